/*
 * A plain two-value enum; ExpandableStatusFix stores one of these per item.
 */
package com.drarano.noticeking.ui.view.textView.mode;

/**
 * 可展开文字的状态：展开 / 收起
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
