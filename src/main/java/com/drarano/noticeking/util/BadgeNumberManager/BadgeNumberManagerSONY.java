/*
 * Broadcasts a badge update naming this app's package and launcher activity.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.Context;
import android.content.Intent;

public class BadgeNumberManagerSONY {
    /**
     * 设置角标：索尼桌面的 UPDATE_BADGE 广播，0 时隐藏
     */
    public static void setBadgeNumber(Context context, int number) {
        try {
            Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", BadgeUtil.getLauncherClassName(context));
            // A count of 0 or less sets SHOW_MESSAGE to false, while MESSAGE still carries the
            // number as text.
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", number > 0);
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(number));
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
