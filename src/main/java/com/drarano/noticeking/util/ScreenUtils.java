/*
 * Singleton giving screen width and height in pixels. It keeps one context for its whole life and
 * reads the metrics again on every call.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（像素）
 */
public class ScreenUtils {

    private static ScreenUtils instance;
    private final Context mContext;

    private ScreenUtils(Context context) {
        // The first caller's context wins and later arguments are ignored; the application context
        // is preferred so no Activity is held.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ScreenUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtils(context);
        }
        return instance;
    }

    //每次读取当前的显示尺寸，转屏后也准确
    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }
}
