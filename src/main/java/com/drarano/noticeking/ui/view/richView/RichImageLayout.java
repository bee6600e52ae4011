/*
 * Builds one image entry of a rich-content view: a full-width ImageView filled by Glide from the
 * bean's src, followed by an optional caption. Sources ending in ".gif" are loaded as animated
 * GIFs and all others as plain images, both cached on disk with DiskCacheStrategy.ALL. A null bean
 * or empty src leaves the layout empty.
 */
package com.drarano.noticeking.ui.view.richView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.bean.richShowBean.RichImageBean;

public class RichImageLayout extends  RichTextLayout {
    private static final String TAG = "RichImageLayout";

    public RichImageLayout(Context context, RichImageBean richImageBean) {
        super(context);
        initView(richImageBean);
    }

    /**
     * The attribute constructors add no image. Only the bean constructor runs initView.
     */
    public RichImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RichImageLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(final RichImageBean richImageBean) {
        if(richImageBean ==null){
            return;
        }
        if(TextUtils.isEmpty(richImageBean.getSrc())){
            return;
        }
        // The view is added before loading, so Glide fills a view that is already in the layout at
        // match-parent width and wrap-content height.
        ImageView ivShow = new ImageView(context);
        addView(ivShow, -1, -2);
        // The check is case-sensitive, so "a.GIF" takes the plain-image branch.
        if (richImageBean.getSrc().endsWith(".gif")) {
            Glide.with(context).load(richImageBean.getSrc()).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivShow);
        } else {
            Glide.with(context).load(richImageBean.getSrc()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivShow);
        }
        if ("show".equals(richImageBean.getIsShowImgText())) {
            addText(richImageBean.getText());
        }
    }
}
