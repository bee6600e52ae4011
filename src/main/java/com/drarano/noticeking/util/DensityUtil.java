/*
 * Rescales an activity's display metrics so that the screen width measures 360 dp, while keeping
 * the user's font-size ratio. The first call stores the application's original density and scaled
 * density in static fields. It also registers a callback that refreshes the stored scaled density
 * when the font setting changes. Every call then overwrites the density values of the given
 * activity's resources.
 */
package com.drarano.noticeking.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Android 兼容方案
 * 原理：在activity中修改DisplayMetrics的density值
 */
public class DensityUtil {
    private static float appDensity;
    private static float appScaleDesity;
    private static final float WIDTH = 360;
    private static final String TAG = "DensityUtil";

    public static void setDensity(final Application app, Activity activity) {
        DisplayMetrics appDisplayMetrics = app.getResources().getDisplayMetrics();
        // A zero density means nothing has been recorded yet, so the original values are captured
        // only once.
        if (appDensity == 0){
            appDensity = appDisplayMetrics.density;
            appScaleDesity = appDisplayMetrics.scaledDensity;
            MontLog.e(TAG,"app的displayMetrics:"+appDisplayMetrics.toString());
            // 监听设置中的字体大小是否变化
            app.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0){
                        appScaleDesity = app.getResources().getDisplayMetrics().scaledDensity;
                    }
                }
                @Override
                public void onLowMemory() {

                }
            });
        }

        // Example: a screen 1080 px wide gives a density of 3.0 and a densityDpi of 480.
        float targetDensity = appDisplayMetrics.widthPixels / WIDTH;
        // Keeps the font-scale ratio. Example: an app scaled density of 3.3 over a density of 3.0
        // is 1.1, and with a target density of 3.0 this gives 3.3.
        float targetScaleDensity = ( appScaleDesity / appDensity ) * targetDensity;
        int targetDensityDpi = (int) (160 * targetDensity);
        //修改activity的显示密度
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaleDensity;
        displayMetrics.densityDpi = targetDensityDpi;
        MontLog.e(TAG,"修改后的displayMetrics:"+displayMetrics.toString());
    }
}
