/*
 * Reads the screen size in pixels from the context's current DisplayMetrics on every call, so
 * width and height follow the resources' current orientation.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 手机屏幕尺寸
 */
public class PhoneUtils {

    /**
     * 屏幕宽高（像素），x 为宽，y 为高
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }
}
