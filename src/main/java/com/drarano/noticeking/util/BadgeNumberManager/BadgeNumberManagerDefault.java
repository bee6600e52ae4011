/*
 * Delegates entirely to BadgeUtil.sendBadgeCountUpdate, which sends the package and launcher class
 * extras.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.Context;

public class BadgeNumberManagerDefault {
    /**
     * 设置角标：其他桌面，发通用的 BADGE_COUNT_UPDATE 广播，不支持的桌面忽略它
     */
    public static void setBadgeNumber(Context context, int number) {
        BadgeUtil.sendBadgeCountUpdate(context, number);
    }
}
