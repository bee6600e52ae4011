package com.drarano.mnrtclib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 使用 Handler 切换主线程的工具类
 */
public class HandlerUtil {

    /**
     * 获取主线程
     */
    public static Thread getMainThread() {
        return Looper.getMainLooper().getThread();
    }

    /**
     * 获取主线程 id
     *
     * @return long 类型的值
     */
    public static long getMainThreadId() {
        return getMainThread().getId();
    }

    /**
     * 保证 Runnable 任务运行在主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        // The runnable is always posted, even when called on the main thread, so it runs later and
        // never inline. A new Handler is created on every call.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
}
