/*
 * Callback for a tap on an attachment row's re-upload button.
 */
package com.drarano.noticeking.ui.view.clicklistener;

import android.view.View;

/**
 * 附件列表"重新上传"按钮的点击回调
 */
public interface OnReUploadClickListener {
    void onReUploadClick(View view);
}
