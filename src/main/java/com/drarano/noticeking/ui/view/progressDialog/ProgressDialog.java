/*
 * Shows an indeterminate spinner centered in a padded layout built in code, using the theme given
 * by the caller. Touches outside the dialog leave it open, while the back key cancels it.
 */
package com.drarano.noticeking.ui.view.progressDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 加载中对话框：居中的转圈，点外部不关闭，返回键可关闭
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // 16dp converted to pixels with the screen density and truncated to an int.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }
}
