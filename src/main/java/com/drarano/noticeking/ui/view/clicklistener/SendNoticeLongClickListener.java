/*
 * Callback for a long press on a sent-notice row, given its Notice.
 */
package com.drarano.noticeking.ui.view.clicklistener;

import android.view.View;

import com.drarano.noticeking.bean.Notice;

/**
 * 发送通知列表项长按回调
 */
public interface SendNoticeLongClickListener {
    void onLongClick(View view, Notice notice);
}
