package com.drarano.noticeking.bean.richShowBean;

/**
 * 文本元素（type 为 "text"），内容在 text 中。
 */
public class RichTextBean extends RichBaseBean {
}
