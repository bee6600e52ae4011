/*
 * Callback for a tap on an attachment row's delete button.
 */
package com.drarano.noticeking.ui.view.clicklistener;

import android.view.View;

/**
 * 附件列表"删除"按钮的点击回调
 */
public interface OnClearClickListener {
    void onClearClick(View view);
}
