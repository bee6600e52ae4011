/*
 * Writes the badge count as a row into a launcher content provider, keyed by a
 * package/launcher-class tag.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class BadgeNumberManagerNOVA {
    /**
     * 设置角标：Nova 桌面的未读数表
     */
    public static void setBadgeNumber(Context context, int number) {
        try {
            ContentValues values = new ContentValues();
            // The tag joins the package and launcher class with a slash; if the class is unknown,
            // it ends in a bare slash.
            values.put("tag", context.getPackageName() + "/" + BadgeUtil.getLauncherClassName(context));
            values.put("count", number);
            context.getContentResolver().insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
