/*
 * Deprecated dialog that only inflates showocr_imagehelp_dialog through BaseDialog, with no view
 * setup and no click handling.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.view.View;

import com.drarano.noticeking.R;

@Deprecated
public class ShowOCRImageHelpDialog extends BaseDialog{
    @Override
    protected int getLayoutResId() {
        return R.layout.showocr_imagehelp_dialog;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onClick(View view) {

    }
}
