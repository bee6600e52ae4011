/*
 * Base for playback callbacks with empty default bodies, so a subclass overrides only the ones it
 * needs; the STATE_ constants are the values MediaPlayerHolder passes to onStateChanged.
 */
package com.drarano.noticeking.ui.view.audio;

/**
 * 播放状态回调：时长、进度、状态变化和播放完成
 */
public abstract class PlaybackInfoListener {

    public static final int STATE_INVALID = -1;
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_RESET = 2;
    public static final int STATE_COMPLETED = 3;

    /**
     * 状态值对应的名字（PLAYING、PAUSED、RESET、COMPLETED、INVALID），未知为 N/A
     */
    public static String convertStateToString(int state) {
        switch (state) {
            case STATE_COMPLETED:
                return "COMPLETED";
            case STATE_INVALID:
                return "INVALID";
            case STATE_PAUSED:
                return "PAUSED";
            case STATE_PLAYING:
                return "PLAYING";
            case STATE_RESET:
                return "RESET";
            default:
                return "N/A";
        }
    }

    /**
     * 音频时长（毫秒）
     */
    public void onDurationChanged(int duration) {
    }

    /**
     * 播放位置（毫秒），播放中约每秒一次，不在主线程
     */
    public void onPositionChanged(int position) {
    }

    /**
     * state is one of the STATE_ constants; convertStateToString turns it into a readable name.
     */
    public void onStateChanged(int state) {
    }

    /**
     * MediaPlayerHolder calls this right after onStateChanged(STATE_COMPLETED) when the media
     * plays to its end.
     */
    public void onPlaybackCompleted() {
    }
}
