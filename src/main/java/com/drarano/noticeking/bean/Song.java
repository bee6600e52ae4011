package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;

/**
 * 本地数据库中的铃声表，退出登录时与其他表一起清空（这里只用到表本身）
 */
public class Song extends DataSupport {
}
