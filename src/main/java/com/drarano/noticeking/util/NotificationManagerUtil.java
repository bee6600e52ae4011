/*
 * Lazily created singleton that posts status-bar notifications on a single channel and opens the
 * notification settings. Each notification gets the next id from a counter, so new ones stack
 * instead of replacing earlier ones. Tapping any of them brings MainActivity to the front. reset
 * clears every shown notification and restarts the counter, and the counter is shared by all
 * callers of getInstance.
 */
package com.drarano.noticeking.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.MainActivity;

/**
 * 状态栏通知（推送、聊天消息在后台时提示），点击打开主页
 */
public class NotificationManagerUtil {

    private static final String TAG = "NotificationManagerUtil";

    private static final String CHANNEL_ID = "notice_message";

    private static NotificationManagerUtil instance;

    private final Context mContext;
    private final NotificationManager notificationManager;

    /**
     * 每条通知一个 id，reset 后从头开始
     */
    private int notifyId = 0;

    private NotificationManagerUtil(Context context) {
        // Holds the application context so the singleton keeps no Activity alive.
        mContext = context.getApplicationContext();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification must name an existing channel, so the channel is registered
        // before any notify call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static synchronized NotificationManagerUtil getInstance() {
        if (instance == null) {
            instance = new NotificationManagerUtil(App.getContext());
        }
        return instance;
    }

    /**
     * 显示一条通知
     *
     * @param title   标题
     * @param content 内容
     * @param ticker  状态栏滚动提示
     */
    public void CustomNotify(String title, String content, String ticker) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one PendingIntent;
        // this works because every one opens the same screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_im)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        // The counter is increased before use, so ids start at 1 after construction or reset;
        // posting with an id still on screen would replace that notification.
        notifyId++;
        notificationManager.notify(notifyId, builder.build());
        MontLog.i(TAG, "CustomNotify " + notifyId + " " + ticker);
    }

    /**
     * 通知权限是否打开
     */
    public boolean isPermissionOpen() {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页
     */
    public void openPermissionSetting() {
        Intent intent = new Intent();
        // API 26 and later has a per-app notification settings screen; older versions fall back to
        // the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        }
        // Needed because the stored context is an application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 清除已显示的通知
     */
    public void reset() {
        notificationManager.cancelAll();
        notifyId = 0;
    }
}
