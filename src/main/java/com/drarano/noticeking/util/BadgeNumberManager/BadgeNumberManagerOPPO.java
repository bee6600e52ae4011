/*
 * Tries a content-provider call first and, only if that throws, sends a broadcast carrying the
 * same count.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class BadgeNumberManagerOPPO {
    /**
     * 设置角标：先用 OPPO 桌面的角标接口，没有时发未读数广播
     */
    public static void setBadgeNumber(Context context, int number) {
        try {
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", number);
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("com.oppo.unsettledevent");
                intent.putExtra("pakeageName", context.getPackageName());
                intent.putExtra("number", number);
                // The count goes out twice, under both number and upgradeNumber.
                intent.putExtra("upgradeNumber", number);
                context.sendBroadcast(intent);
            } catch (Exception e1) {
                // A failing fallback is printed and swallowed; the first failure is not logged at
                // all.
                e1.printStackTrace();
            }
        }
    }
}
