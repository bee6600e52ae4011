/*
 * Callback for a long press on a notice row, given the pressed view, its Notice, its view holder
 * and its position.
 */
package com.drarano.noticeking.ui.view.clicklistener;

import android.view.View;

import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.BaseSendAndRecieveAdapter;

/**
 * 收发通知列表项长按回调
 */
public interface LongClickListener {
    void onLongClick(View view, Notice notice, BaseSendAndRecieveAdapter.BaseNoticeViewHolder holder, int position);
}
