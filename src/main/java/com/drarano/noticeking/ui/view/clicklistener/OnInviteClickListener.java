/*
 * Callback for a tap on a list row's invite button.
 */
package com.drarano.noticeking.ui.view.clicklistener;

import android.view.View;

/**
 * 列表项"邀请"按钮的点击回调
 */
public interface OnInviteClickListener {
    void onInviteClick(View view);
}
