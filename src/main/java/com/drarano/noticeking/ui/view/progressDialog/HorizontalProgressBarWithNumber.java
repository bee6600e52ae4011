/*
 * Adds no behavior. Each constructor passes straight to PercentProgressBar, so this class draws
 * the same horizontal bar with a centered percentage.
 */
package com.drarano.noticeking.ui.view.progressDialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 附件上传的横向进度条，带百分比数字
 */
public class HorizontalProgressBarWithNumber extends PercentProgressBar {

    public HorizontalProgressBarWithNumber(Context context) {
        super(context);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
