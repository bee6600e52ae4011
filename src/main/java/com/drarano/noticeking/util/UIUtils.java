/*
 * Converts sizes from a 1080x1920 design into pixels for the current screen. The first
 * getInstance(Context) call reads the display size once and caches it in a static instance, which
 * every later call reuses. getInstance() therefore throws until the context version has run.
 * Widths scale by the short side over 1080, and heights by the long side over 1920.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 按设计稿尺寸（1080x1920）换算成当前屏幕的像素
 */
public class UIUtils {

    /**
     * 设计稿宽高（像素）
     */
    public static final float STANDARD_WIDTH = 1080f;
    public static final float STANDARD_HEIGHT = 1920f;

    private static UIUtils instance;

    private int displayWidth;
    private int displayHeight;

    private UIUtils(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        // 竖屏为准：宽取短边，高取长边
        displayWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        displayHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 第一次调用时按 context 取屏幕尺寸
     */
    public static UIUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UIUtils(context);
        }
        return instance;
    }

    /**
     * 已由 getInstance(Context) 初始化后使用（BaseActivity 创建时初始化）
     */
    public static UIUtils getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UIUtils.getInstance(Context) has not been called");
        }
        return instance;
    }

    public float getHorizontalScale() {
        return displayWidth / STANDARD_WIDTH;
    }

    public float getVerticalScale() {
        return displayHeight / STANDARD_HEIGHT;
    }

    /**
     * 设计稿上的宽度换算成屏幕像素
     */
    public int getWidth(int width) {
        // Rounds to the nearest pixel. On a 720x1280 screen the scale is 720/1080 ≈ 0.667, so
        // getWidth(300) gives 200 and getWidth(100) gives round(66.7) = 67.
        return Math.round(width * getHorizontalScale());
    }

    /**
     * 设计稿上的高度换算成屏幕像素
     */
    public int getHeight(int height) {
        return Math.round(height * getVerticalScale());
    }
}
