/*
 * Loads an avatar URL into an ImageView with Glide, showing the default head drawable while
 * loading and when loading fails.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.R;

/**
 * 图片加载
 */
public class GlideUtils {

    /**
     * 显示头像，地址为空或加载失败时显示默认头像
     */
    public static void displayHeadImg(Context context, String url, ImageView imageView) {
        // Caches both the source and the resized images on disk, and dontAnimate drops the fade-in
        // so the image appears at once.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.notice_default_head)
                .error(R.drawable.notice_default_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
    }
}
