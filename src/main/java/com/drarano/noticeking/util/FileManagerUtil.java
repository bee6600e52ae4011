package com.drarano.noticeking.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * 打开系统文件管理器选择文件，结果在 onActivityResult 的 REQUEST_CODE（1000）中返回
 */
public class FileManagerUtil {

    private static final String TAG = "FileManagerUtil";

    public static final int REQUEST_CODE = 1000;

    public static void OpenFileManager(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            MontLog.e(TAG, "no file manager: " + e);
        }
    }
}
