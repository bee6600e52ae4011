/*
 * Callback for a tap on a list row's detail button.
 */
package com.drarano.noticeking.ui.view.clicklistener;

import android.view.View;

/**
 * 列表项"详情"按钮的点击回调
 */
public interface OnDetailClickListener {
    void onDetailClick(View view);
}
