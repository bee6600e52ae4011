package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 本地可存库（LitePal）且可经 Intent 传递的 bean 的基类。
 */
public class BaseBean extends DataSupport implements Serializable {
}
