/*
 * Shared helpers for the per-launcher badge classes. One resolves the launcher activity's class
 * name; the other sends the common badge-count broadcast that the default, LG and Samsung handlers
 * use.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 角标的公共方法：启动页类名、通用角标广播
 */
class BadgeUtil {

    /**
     * 本应用启动页的类名，取不到时为 ""
     */
    static String getLauncherClassName(Context context) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // is why the empty-string fallback exists.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return "";
        }
        ComponentName componentName = launchIntent.getComponent();
        return componentName == null ? "" : componentName.getClassName();
    }

    /**
     * 通用的 BADGE_COUNT_UPDATE 广播（三星、LG 等桌面）
     */
    static void sendBadgeCountUpdate(Context context, int number) {
        // Catches and prints any failure, so a badge update never throws into the caller.
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", number);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", getLauncherClassName(context));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
