/*
 * Static helpers that start other apps through Intents: sharing a local file, opening a QQ chat,
 * checking whether a package is installed and launching a given Activity of another app. Every
 * Intent gets FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can be passed.
 */
package com.drarano.noticeking.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 分享文件、打开其他应用
 */
public class ShareFileUtils {

    private static final String TAG = "ShareFileUtils";

    /**
     * 用系统分享发送文件
     */
    public static void shareFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            MontLog.e(TAG, "shareFile not exists: " + filePath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setType(OpenFileMimeType(filePath));
        Intent chooser = Intent.createChooser(intent, file.getName());
        // The flag goes on the chooser, because the chooser is the Intent actually started.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static String OpenFileMimeType(String filePath) {
        String lower = filePath.toLowerCase();
        if (lower.endsWith(".csv") || lower.endsWith(".txt")) {
            return "text/plain";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            return "image/*";
        }
        return "*/*";
    }

    /**
     * 打开与某个 QQ 号的会话
     */
    public static void startQQ(Context context, String qqNum) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
        // When no app handles the mqqwpa scheme, startActivity throws, and the failure is only
        // logged.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MontLog.e(TAG, "startQQ: " + e);
        }
    }

    /**
     * 应用是否已安装
     */
    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is missing, and that
            // exception is the "not installed" result.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开其他应用的某个页面
     */
    public static void openOtherApp(Context context, String packageName, String activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // An explicit component is used, so activity must be the full class name inside
        // packageName.
        intent.setComponent(new ComponentName(packageName, activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MontLog.e(TAG, "openOtherApp: " + e);
        }
    }
}
