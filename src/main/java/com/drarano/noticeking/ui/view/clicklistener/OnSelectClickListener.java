/*
 * Callback for a tap on a list row's select button.
 */
package com.drarano.noticeking.ui.view.clicklistener;

import android.view.View;

/**
 * 列表项"选择"按钮的点击回调
 */
public interface OnSelectClickListener {
    void onSelectClick(View view);
}
