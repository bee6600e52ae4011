/*
 * Plays looping ring tones from the app's assets and repeats phone vibration during a call. Each
 * tone is prepared asynchronously on a fresh MediaPlayer and replayed from its completion listener
 * until a stop call sets isStopPlayer. Vibration restarts on every Handler tick until stopVibrate
 * clears isVibrate and removes the pending tick. The tone loop and the vibration loop are
 * independent, so each needs its own stop call.
 */
package com.drarano.noticeking.ui.activity.videocall.controller;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;

/**
 * 视频通话铃声与震动控制
 */
public class RingVideoCallController {

    //播放
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private static final String MEDIO_CALL_PATH = "video/video_call.mp3";
    private static final String MEDIO_RECEIVE_PATH = "video/video_receive.mp3";
    private Context context;
    /**
     * Checked in both listeners, so a stop that arrives before preparation ends, or as a play
     * finishes, keeps the tone from starting again.
     */
    private boolean isStopPlayer;
    private Vibrator vibrator;
    private boolean isVibrate;
    /**
     * Built without a looper argument, so it runs the vibration runnable on the thread that
     * created this controller, and that thread must have a Looper.
     */
    private Handler handler = new Handler();
    /**
     * Re-posts itself after each buzz while isVibrate is true. stopVibrate removes the pending
     * post, and the flag ends a run that was already dequeued.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isVibrate) {
                startVibrateLoops();
                handler.postDelayed(runnable, DELAY_LOOP_TIME);
            }
        }
    };
    private static final int DELAY_LOOP_TIME = 11000;//循环震动时间

    public RingVideoCallController(Context context) {
        this.context = context;
    }

    //主动方播放彩铃
    public void startCallRingtone() {
        isStopPlayer = false;
        playMedia(MEDIO_CALL_PATH);
    }

    public void stopCallRingtone() {
        isStopPlayer = true;
        releaseMediaPlayer();
    }

    //接收方播放来电铃声
    public void startReceiveRingtone() {
        isStopPlayer = false;
        playMedia(MEDIO_RECEIVE_PATH);
    }

    public void stopReceiveRingtone() {
        isStopPlayer = true;
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Releases any earlier player first so only one tone is active. Errors such as a missing asset
     * are printed and leave silence.
     */
    private void playMedia(final String medioPath) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            AssetFileDescriptor afd = context.getAssets().openFd(medioPath);
            //设置音频源
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!isStopPlayer) {
                        //准备完成后就播放
                        mp.start();
                    }
                }
            });
            //播放完成后
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each loop uses a new player: the finished one is released, then playMedia
                    // builds and prepares another for the same path.
                    releaseMediaPlayer();
                    if (!isStopPlayer) {
                        playMedia(medioPath);
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVibrate() {
        isVibrate = true;
        startVibrateLoops();
        handler.postDelayed(runnable, DELAY_LOOP_TIME);
    }

    private void startVibrateLoops() {
        // Cancels the running buzz before starting another so that cycles never overlap.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);///获取系统震动服务
        // Buzzes for 10000 ms (11000 - 1000) of each 11000 ms cycle, which leaves a 1 s pause
        // before the runnable starts the next buzz.
        vibrator.vibrate(DELAY_LOOP_TIME - 1000);
    }

    public void stopVibrate() {
        isVibrate = false;
        handler.removeCallbacks(runnable);
        if (vibrator != null) {
            vibrator.cancel();
        }
        vibrator = null;
    }
}
