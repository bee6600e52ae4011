/*
 * Delegates to the shared BADGE_COUNT_UPDATE broadcast in BadgeUtil, like the default and LG
 * handlers.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.Context;

public class BadgeNumberManagerSamsumg {
    /**
     * 设置角标：三星桌面的 BADGE_COUNT_UPDATE 广播
     */
    public static void setBadgeNumber(Context context, int number) {
        BadgeUtil.sendBadgeCountUpdate(context, number);
    }
}
