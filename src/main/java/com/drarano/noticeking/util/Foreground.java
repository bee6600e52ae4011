/*
 * Tracks whether any of the app's activities is in the resumed state by counting resume and pause
 * callbacks in one shared singleton. init must be called with the Application so the callbacks get
 * registered. get only returns the singleton. An instance that get creates before init is never
 * registered, because init then finds it already set, so it always reports background.
 */
package com.drarano.noticeking.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否在前台：有 Activity 处于 resumed 状态即为前台。
 * 由 App 在 onCreate 时 init 注册。
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    /**
     * Number of activities between onResume and onPause. During a switch, the old activity pauses
     * before the new one resumes, so this can briefly read zero.
     */
    private int resumed;

    public static synchronized Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static synchronized Foreground get() {
        if (instance == null) {
            // 未注册时没有任何页面信息，视为在后台
            instance = new Foreground();
        }
        return instance;
    }

    public boolean isForeground() {
        return resumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The guard keeps the count from going negative when a pause arrives without a counted
        // resume, for example for an activity that resumed before registration.
        if (resumed > 0) {
            resumed--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
