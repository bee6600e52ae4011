package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 代替 IM 演示模块 com.tencent.qcloud.ui 的 CircleImageView：即应用自己的圆形头像
 */
public class CircleImageView extends com.drarano.noticeking.ui.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
