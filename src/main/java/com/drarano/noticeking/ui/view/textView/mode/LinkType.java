/*
 * A plain two-value enum with no fields or methods.
 */
package com.drarano.noticeking.ui.view.textView.mode;

/**
 * 可展开文字里可点击内容的类型：网址 / 电话号码
 */
public enum LinkType {
    LINK_TYPE,
    PHONE_TYPE
}
