/*
 * Declares a getter and setter pair holding one StatusType value per item.
 */
package com.drarano.noticeking.ui.view.textView.mode;

/**
 * 列表数据项实现它，用来保存可展开文字的展开/收起状态，行被复用重新绑定时状态不丢
 */
public interface ExpandableStatusFix {

    void setStatus(StatusType status);

    StatusType getStatus();
}
