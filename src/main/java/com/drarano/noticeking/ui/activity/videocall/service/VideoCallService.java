/*
 * Runs as a foreground service during a video call so the call keeps a persistent notification.
 * Each start command reads the call type from the PARAM_TYPE extra and posts the notification
 * under a fixed id. Tapping the notification opens the call screen that matches that type. Binding
 * returns a plain Binder with no call-specific interface.
 */
package com.drarano.noticeking.ui.activity.videocall.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.videocall.activity.MultiReceiveVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.MultiVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PReceiveVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PVideoCallActivity;
import com.drarano.noticeking.util.MontLog;

public class VideoCallService extends Service {
    private static final String TAG = "VideoCallService";

    /**
     * Intent extra key carrying one of the TYPE_ constants. A missing extra or a null restart
     * intent gives 0, which matches no call screen.
     */
    public static final String PARAM_TYPE = "type";

    public static final int TYPE_P2P = 1;
    public static final int TYPE_P2P_RECEIVE = 2;
    public static final int TYPE_MULTI = 3;
    public static final int TYPE_MULTI_RECEIVE = 4;

    /**
     * A fixed notification id, so each later start command replaces the same notification instead
     * of adding another.
     */
    private static final int SERVICE_ID = 1000;
    /**
     * Call type from the latest start command, read by getVideoCallActivity while the notification
     * is built.
     */
    private int type;


    @Override
    public void onCreate() {
        super.onCreate();
        MontLog.d(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MontLog.d(TAG, "onStartCommand");
        type = intent != null ? intent.getIntExtra(PARAM_TYPE, 0) : 0;
        // startForeground runs on every start command, so the notification's tap target follows
        // the type just received.
        startForeground(SERVICE_ID, createNotification());

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 创建系统服务和它对应的常驻通知栏
     *
     * @return 创建出来的通知栏
     */
    private Notification createNotification() {
        Notification.Builder builder = null;
        // From Android O a notification needs a channel, so channel "1" is created and the builder
        // is bound to it. Creating an existing channel id again doesn't add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("1", "Message Service", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                builder = new Notification.Builder(this, "1");
            }
        } else {
            builder = new Notification.Builder(this);
        }

        if (builder != null) {
            builder.setTicker(getString(R.string.video_call_notification_ticker))
                    .setContentTitle(getString(R.string.video_call_notification_title))
                    .setContentText(getString(R.string.video_call_notification_content))
                    .setSmallIcon(R.mipmap.notice_king);

            try {
                // For a type outside 1 to 4 this is null, so the Intent constructor throws and the
                // catch leaves the notification without a tap action.
                Class activityClass = getVideoCallActivity();

                Intent intent = new Intent(this, activityClass);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, 0);
                builder.setContentIntent(pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }

    private Class getVideoCallActivity() {
        Class activityClass = null;
        switch (type) {
            case TYPE_P2P:
                activityClass = P2PVideoCallActivity.class;
                break;
            case TYPE_P2P_RECEIVE:
                activityClass = P2PReceiveVideoCallActivity.class;
                break;
            case TYPE_MULTI:
                activityClass = MultiVideoCallActivity.class;
                break;
            case TYPE_MULTI_RECEIVE:
                activityClass = MultiReceiveVideoCallActivity.class;
                break;
        }
        return activityClass;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MontLog.d(TAG, "视频通话服务onDestroy");
    }
}
