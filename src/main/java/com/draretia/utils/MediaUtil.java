package com.draretia.utils;

import android.media.MediaPlayer;

import com.drarano.noticeking.util.MontLog;

import java.io.IOException;

/**
 * 语音消息播放，同一时间只播放一条
 */
public class MediaUtil {
    private static final String TAG = "MediaUtil";

    private static MediaUtil instance = new MediaUtil();
    private MediaPlayer player;
    private EventListener eventListener;

    public static MediaUtil getInstance() {
        return instance;
    }

    private MediaUtil() {
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 播放本地音频文件；正在播放的先停止
     */
    public void play(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            MontLog.e(TAG, "play failed: " + e.getMessage());
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
            if (eventListener != null) {
                eventListener.onStop();
                eventListener = null;
            }
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    /**
     * 播放停止（播完或被打断）时通知
     */
    public interface EventListener {
        void onStop();
    }
}
