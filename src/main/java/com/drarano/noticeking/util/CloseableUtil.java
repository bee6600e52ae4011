package com.drarano.noticeking.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流等资源，忽略 null，关闭失败只记日志
 */
public class CloseableUtil {

    private static final String TAG = "CloseableUtil";

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            MontLog.e(TAG, "close failed: " + e.getMessage());
        }
    }
}
