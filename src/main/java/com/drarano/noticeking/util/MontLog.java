/*
 * Routes error, info and debug logs to android.util.Log only while the shared static DEBUG switch
 * is true; a null message is logged as the text "null".
 */
package com.drarano.noticeking.util;

import android.util.Log;

/**
 * 日志工具：统一的日志出口，DEBUG 为 false 时不输出。
 */
public class MontLog {

    /**
     * 是否输出日志
     */
    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
