/*
 * Drives one lazily created MediaPlayer for one audio source at a time and reports duration, state
 * and position to an optional PlaybackInfoListener. loadMedia resets the player and prepares the
 * new source synchronously; a non-null mPath marks a source that loaded, and play, seekTo and
 * isPlaying need it. While playing, a single-thread scheduled executor reports the position every
 * second; pause, reset, completion and release shut it down, and play creates a new one.
 */
package com.drarano.noticeking.ui.view.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.drarano.noticeking.util.MontLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用 MediaPlayer 播放音频，播放中每秒回报一次进度
 */
public class MediaPlayerHolder implements PlayerControler {

    private static final String TAG = "MediaPlayerHolder";
    private static final int PLAYBACK_POSITION_REFRESH_INTERVAL_MS = 1000;

    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private String mPath;
    private PlaybackInfoListener mPlaybackInfoListener;
    private ScheduledExecutorService mExecutor;

    public MediaPlayerHolder(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setPlaybackInfoListener(PlaybackInfoListener listener) {
        mPlaybackInfoListener = listener;
    }

    /**
     * The player and its completion listener are created once and reused across loads until
     * release sets the player to null.
     */
    private void initializeMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // On completion the ticker stops and position 0 is reported before
                    // STATE_COMPLETED and onPlaybackCompleted.
                    stopUpdatingCallbackWithPosition(true);
                    if (mPlaybackInfoListener != null) {
                        mPlaybackInfoListener.onStateChanged(PlaybackInfoListener.STATE_COMPLETED);
                        mPlaybackInfoListener.onPlaybackCompleted();
                    }
                }
            });
        }
    }

    /**
     * 同一个地址已载入时不重复载入（保留暂停的位置）
     */
    @Override
    public void loadMedia(String path) {
        // A null path never counts as already loaded.
        if (path != null && path.equals(mPath) && mMediaPlayer != null) {
            return;
        }
        if (mMediaPlayer != null) {
            // reset() returns the existing player to its idle state, which setDataSource requires
            // before a new source.
            mMediaPlayer.reset();
        }
        mPath = path;
        initializeMediaPlayer();
        try {
            mMediaPlayer.setDataSource(path);
            // prepare() blocks the calling thread until the source is ready or fails, which for a
            // network address can take a while.
            mMediaPlayer.prepare();
        } catch (Exception e) {
            MontLog.e(TAG, "loadMedia: " + e.getMessage());
            // Clearing mPath after a failure makes play and seekTo ignore the player and lets a
            // later loadMedia of the same path try again.
            mPath = null;
            if (mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onStateChanged(PlaybackInfoListener.STATE_INVALID);
            }
            return;
        }
        if (mPlaybackInfoListener != null) {
            mPlaybackInfoListener.onDurationChanged(mMediaPlayer.getDuration());
            mPlaybackInfoListener.onPositionChanged(0);
        }
    }

    @Override
    public void release() {
        // The ticker stops without a position reset; nulling the player and path makes the next
        // loadMedia build a new player.
        stopUpdatingCallbackWithPosition(false);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPath = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mPath != null && mMediaPlayer.isPlaying();
    }

    @Override
    public void play() {
        // Starting only when not already playing keeps a second call from scheduling a second
        // position task.
        if (mMediaPlayer != null && mPath != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            if (mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onStateChanged(PlaybackInfoListener.STATE_PLAYING);
            }
            startUpdatingCallbackWithPosition();
        }
    }

    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            stopUpdatingCallbackWithPosition(true);
            // Unlike release, the player object is kept and reused by the next loadMedia.
            mMediaPlayer.reset();
            mPath = null;
            if (mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onStateChanged(PlaybackInfoListener.STATE_RESET);
            }
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // The ticker stops without resetting the position, so the listener keeps the last one
            // it was given.
            mMediaPlayer.pause();
            stopUpdatingCallbackWithPosition(false);
            if (mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onStateChanged(PlaybackInfoListener.STATE_PAUSED);
            }
        }
    }

    @Override
    public void seekTo(int position) {
        if (mMediaPlayer != null && mPath != null) {
            // Position is in milliseconds; the listener hears the new position only from the next
            // tick while playing.
            mMediaPlayer.seekTo(position);
        }
    }

    private void startUpdatingCallbackWithPosition() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        // First report at delay 0, then one every 1000 ms at a fixed rate.
        mExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                updateProgressCallbackTask();
            }
        }, 0, PLAYBACK_POSITION_REFRESH_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private void stopUpdatingCallbackWithPosition(boolean resetUIPlaybackPosition) {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
            if (resetUIPlaybackPosition && mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onPositionChanged(0);
            }
        }
    }

    private void updateProgressCallbackTask() {
        // The field is read once into a local because this runs on the executor thread while other
        // threads may set it to null.
        MediaPlayer player = mMediaPlayer;
        if (player != null && player.isPlaying() && mPlaybackInfoListener != null) {
            mPlaybackInfoListener.onPositionChanged(player.getCurrentPosition());
        }
    }
}
