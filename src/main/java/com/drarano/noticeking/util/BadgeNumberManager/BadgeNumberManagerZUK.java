/*
 * Sets the app badge by calling the setAppBadgeCount method of a content provider at a fixed URI,
 * with the count in a Bundle. Any failure, such as a missing provider, is printed and ignored.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class BadgeNumberManagerZUK {
    /**
     * 设置角标
     */
    public static void setBadgeNumber(Context context, int unReadCount) {
        Uri uri = Uri.parse("content://com.android.badge/badge");
        try {
            Bundle extra = new Bundle();
            extra.putInt("app_badge_count", unReadCount);
            context.getContentResolver().call(uri, "setAppBadgeCount", null, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
