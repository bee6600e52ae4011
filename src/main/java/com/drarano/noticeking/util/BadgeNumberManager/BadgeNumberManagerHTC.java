/*
 * Asks a launcher to show a badge count by broadcasting two intents. One names the app's launch
 * component and the other names its package, and both are sent only after checking that a receiver
 * exists for either.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class BadgeNumberManagerHTC {
    public static void setBadgeNumber(Context context, int count) {
        try {
            Intent intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
            Intent homuIntent = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
            homuIntent.putExtra("packagename",context.getPackageName());
            homuIntent.putExtra("count", count);
            // If the package has no launch intent, this line throws. The catch below prints the
            // error, and nothing is broadcast.
            ComponentName localComponentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
            intent.putExtra("com.htc.launcher.extra.COMPONENT", localComponentName.flattenToShortString());
            intent.putExtra("com.htc.launcher.extra.COUNT", count);

            // If either intent has a receiver, both intents are sent.
            if (canResolveBroadcast(context, intent) || canResolveBroadcast(context, homuIntent)) {
                context.sendBroadcast(intent);
                context.sendBroadcast(homuIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测是否能接收广播
     * @param context
     * @param paramIntent
     * @return 能接收返回true, 不能接收返回false
     */
    public static boolean canResolveBroadcast(Context context, Intent paramIntent)
    {
        // A null or empty result means no receiver would get the broadcast.
        List ResolveInfo = context.getPackageManager().queryBroadcastReceivers(paramIntent, 0);
        return (ResolveInfo != null) && (ResolveInfo.size() > 0);
    }
}
