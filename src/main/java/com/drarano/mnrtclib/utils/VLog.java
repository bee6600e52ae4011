/*
 * Wraps android.util.Log so that a call writes only when the current environment in
 * MNRequestConstants is not ENV_RELEASE or the static enableLog switch is true. Each call repeats
 * that check, so changing either one takes effect at once. The methods without a tag use the
 * shared static sTag, and setTag changes it for all later calls in the process. all() splits long
 * text into numbered chunks so each log entry stays within LOG_MAXLENGTH characters, and the
 * Throwable and printStackTrace variants log stack traces at error level.
 */
package com.drarano.mnrtclib.utils;

import android.util.Log;

import com.drarano.mnrtclib.config.MNRequestConstants;

public class VLog {

    /**
     * Default tag for the methods without a tag argument, and the prefix of each chunk tag in
     * all(). It is public and mutable, so any caller may change it.
     */
    public static String sTag = "http";
    /**
     * Chunk size in characters used by all(). It is not final, so callers can change it.
     */
    public static int LOG_MAXLENGTH = 2000;//log输出字节

    /**
     * Logs at error level in pieces: with 4500 characters and the default 2000, it writes [0,2000)
     * under "http0", [2000,4000) under "http1" and [4000,4500) under "http2". Text of
     * LOG_MAXLENGTH characters or fewer gives a single chunk, an empty string gives one empty
     * entry, and a null argument throws NullPointerException at json.length() when logging is on.
     */
    public static void all(String json) {
        String log = sTag;//tag
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (!Log_ENABLE) {
            return;
        }
        int strLength = json.length();//log的长度
        int start = 0;
        int end = LOG_MAXLENGTH;

        // At most 100 chunks are written, so text longer than 100 * LOG_MAXLENGTH (200000
        // characters by default) stops after the hundredth chunk.
        for (int i = 0; i < 100; i++) {
            //剩下的文本还是大于规定长度则继续重复截取并输出
            if (strLength > end) {
                Log.e(log + i, json.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            } else {
                android.util.Log.e(log + i, json.substring(start, strLength));
                break;
            }
        }
    }

    /**
     * Returns the message text unchanged; every level method passes its message through here.
     */
    public static String buildMsg(String msg) {
        StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[4];
        StringBuilder builder = new StringBuilder();
        builder.append(msg);
        return builder.toString();
    }

    /**
     * When true, logging stays on even in the release environment.
     */
    public static boolean enableLog = false;

    public static boolean enableRTCInfo = false;

    public static void d(String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.d(sTag, buildMsg(msg));
        }
    }

    public static void e(String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.e(sTag, buildMsg(msg));
        }
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    public static String getTag() {
        return sTag;
    }

    public static void i(String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.i(sTag, buildMsg(msg));
        }
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void v(String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.v(sTag, buildMsg(msg));
        }
    }

    public static void w(String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.w(sTag, buildMsg(msg));
        }
    }

    public static void d(String tag, String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.d(tag, buildMsg(msg));
        }
    }

    public static void e(String tag, String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.e(tag, buildMsg(msg));
        }
    }

    public static void i(String tag, String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.i(tag, buildMsg(msg));
        }
    }

    public static void v(String tag, String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.v(tag, buildMsg(msg));
        }
    }

    public static void w(String tag, String msg) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.w(tag, buildMsg(msg));
        }
    }

    /**
     * Logs the full stack trace text of tr at error level under sTag.
     */
    public static void e(Throwable tr) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.e(sTag, buildMsg(getStackTraceString(tr)));
        }
    }


    /**
     * Creating a new Exception captures the current call path, so the entry shows how execution
     * reached this call. It is logged at error level under the given tag, not under sTag.
     */
    public static void printStackTrace(String tagname) {
        boolean Log_ENABLE = !(MNRequestConstants.getInstance().mCurEnv == MNRequestConstants.ENV.ENV_RELEASE) || enableLog;
        if (Log_ENABLE) {
            android.util.Log.e(tagname, buildMsg(getStackTraceString(new Exception())));
        }
    }

}
