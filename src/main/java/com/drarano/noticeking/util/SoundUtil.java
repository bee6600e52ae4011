/*
 * Lazily created singleton that alerts the user to a new message. It rereads the sound and
 * vibration switches on every play call, plays the default notification sound and vibrates for a
 * fixed time. The Ringtone is cached across calls until release, which also drops the singleton.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.drarano.noticeking.App;

/**
 * 新消息提示：按"新消息提醒"设置（trun_sound 声音、trun_vibration 振动，默认都开）播放通知声音和振动
 */
public class SoundUtil {
    private static final String TAG = "SoundUtil";
    private static final long VIBRATE_MILLIS = 300;

    private static SoundUtil instance;
    private Ringtone ringtone;

    public static synchronized SoundUtil getInstance() {
        if (instance == null) {
            instance = new SoundUtil();
        }
        return instance;
    }

    private SoundUtil() {
    }

    public void play() {
        Context context = App.getContext();
        ToolSharedPreference preference = new ToolSharedPreference(context);
        if (preference.getBooleanData("trun_sound", true)) {
            try {
                // The Ringtone is created once and reused; getRingtone may return null, which the
                // next check handles.
                if (ringtone == null) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(context, uri);
                }
                // A sound already playing is not restarted, so quick bursts of messages do not
                // stack sounds.
                if (ringtone != null && !ringtone.isPlaying()) {
                    ringtone.play();
                }
            } catch (Exception e) {
                // Sound failures are only logged, so vibration still runs.
                MontLog.e(TAG, "play failed: " + e.getMessage());
            }
        }
        if (preference.getBooleanData("trun_vibration", true)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VIBRATE_MILLIS);
            }
        }
    }

    /**
     * 退出时释放，下次 getInstance 重新创建
     */
    public void release() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        // Clearing the instance makes the next getInstance build a fresh object.
        instance = null;
    }
}
