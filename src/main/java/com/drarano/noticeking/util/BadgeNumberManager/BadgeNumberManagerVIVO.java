/*
 * Broadcasts the count with this app's package and launcher class name; failures are caught and
 * printed.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.Context;
import android.content.Intent;

public class BadgeNumberManagerVIVO {
    /**
     * 设置角标：vivo 桌面的未读数广播
     */
    public static void setBadgeNumber(Context context, int number) {
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", BadgeUtil.getLauncherClassName(context));
            // The number is sent as an int extra, unlike Sony's text message.
            intent.putExtra("notificationNum", number);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
