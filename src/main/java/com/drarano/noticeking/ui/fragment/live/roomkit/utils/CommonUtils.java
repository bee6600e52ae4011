/*
 * Converts a dp value to whole pixels using the display density.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.utils;

import android.content.Context;

/**
 * 直播间通用工具
 */
public class CommonUtils {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5.0, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
