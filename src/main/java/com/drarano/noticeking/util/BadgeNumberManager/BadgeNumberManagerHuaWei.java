/*
 * Sets the app icon badge through a launcher content-provider call that carries the package, the
 * launcher class and the count.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class BadgeNumberManagerHuaWei {
    /**
     * 设置角标：华为/荣耀桌面的角标接口
     */
    public static void setBadgeNumber(Context context, int number) {
        // Any failure, including an unknown provider, is caught and only printed, so callers never
        // see an exception.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", BadgeUtil.getLauncherClassName(context));
            bundle.putInt("badgenumber", number);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
