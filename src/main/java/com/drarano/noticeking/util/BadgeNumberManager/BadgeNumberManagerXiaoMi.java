package com.drarano.noticeking.util.BadgeNumberManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.util.StrUtil;

import java.lang.reflect.Method;

public class BadgeNumberManagerXiaoMi {
    /**
     * Read from resources when the class first loads, so App.getContext() must already return a
     * context by then; these values are not refreshed afterwards.
     */
    public static String title = App.getContext().getString(R.string.app_name);
    public static String content = App.getContext().getString(R.string.system_message);
    public static int unReadNumber = 0;

    /**
     * Sets the count on a notification the caller already has, through the extraNotification
     * field. Where that field or method is absent, the exception is printed and the notification
     * is left unchanged.
     */
    public static void setBadgeNumber(Notification notification, int number) {
        try {
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE);
            method.invoke(miuiNotification, number);//设置角标未读数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count is attached to a posted notification rather than sent on its own; the context
     * argument is used only for the builder and the notification service.
     */
    public static void setBadgeNumber(Context context, int number) {
        Intent intent = new Intent(App.getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call here and in the other overload
        // shares one PendingIntent.
        PendingIntent mPendingIntent = PendingIntent.getActivity(App.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification localNotification;
        Notification.Builder localBuilder1 = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.logo_im)
                .setContentIntent(mPendingIntent);

        localNotification = localBuilder1.build();

        try {
            Object miuiNotification = localNotification.getClass().getDeclaredField("extraNotification").get(localNotification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE);
            method.invoke(miuiNotification, number);//设置角标未读数
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Id 1 is shared with the other overload, so each call replaces the previous notification
        // instead of adding another.
        mNotificationManager.notify(1, localNotification);
    }

    /**
     * Posts only when the manufacturer string matches and the count is positive; zero or a
     * negative count returns without posting anything.
     */
    public static void setBadgeNumber(String title,String content,int number){
        String MANUFACTURER = Build.MANUFACTURER;
        if(!MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            return;
        }
        if(number <=0){
            return;
        }
        // If either text is empty, both are replaced, so the title and content always come from
        // the same pair.
        if(StrUtil.isEmpty(title) || StrUtil.isEmpty(content)){
            title = App.getContext().getString(R.string.app_name);
            content = App.getContext().getString(R.string.system_unread);
        }
        Intent intent = new Intent(App.getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent mPendingIntent = PendingIntent.getActivity(App.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager)
                App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification localNotification;
        Notification.Builder localBuilder1 = new Notification.Builder(App.getContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.logo_im)
                .setContentIntent(mPendingIntent);

        localNotification = localBuilder1.build();

        try {
            Object miuiNotification = localNotification.getClass().getDeclaredField("extraNotification").get(localNotification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE);
            method.invoke(miuiNotification, number);//设置角标未读数
        } catch (Exception e) {
            e.printStackTrace();
        }

        mNotificationManager.notify(1, localNotification);
    }
}
