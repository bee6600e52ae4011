/*
 * Static device helpers: dp-to-px conversion, status and navigation bar sizes, SIM presence,
 * foreground check and a status-bar-sized colour strip. None of them keep state; each reads the
 * system or resources anew on every call.
 */
package com.drarano.noticeking.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 系统相关工具：尺寸换算、状态栏/导航栏、SIM卡、前后台判断
 */
public class SystemUtil {

    private static final String TAG = "SystemUtil";

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 是否插入了可用的SIM卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        int simState = telephonyManager.getSimState();
        // Only ABSENT and UNKNOWN count as no card, so states such as PIN-locked or not-ready
        // still return true.
        boolean result = simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
        MontLog.i(TAG, "hasSimCard:" + result);
        return result;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform dimen by name; 0 is returned when the resource is not found.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getApplicationContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name counts, and only at
            // IMPORTANCE_FOREGROUND; visible-but-not-foreground states return false.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有虚拟导航栏：整个屏幕高度大于可用高度
     */
    public static boolean navigationBarExist(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // getSize leaves out system decor while getRealSize does not; either axis is compared,
        // because in landscape the bar can sit at the side and shrink the width.
        return realSize.y != size.y || realSize.x != size.x;
    }

    /**
     * 虚拟导航栏高度
     */
    public static int getNavigationHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // This is the platform's configured size and is returned whether or not a bar is actually
        // shown; pair it with navigationBarExist.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 生成一个和状态栏大小相同的矩形条
     */
    public static View createStatusBarView(Activity activity, int color) {
        View statusBarView = new View(activity);
        // LinearLayout.LayoutParams, so the strip is meant to be added to a LinearLayout parent;
        // its height equals getStatusBarHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }
}
