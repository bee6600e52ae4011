/*
 * Plays one URL on the platform MediaPlayer into a TextureView and passes each STATE_* change to
 * the controller; start() prepares when no player is prepared, pause() and resume() follow the
 * host, and release() drops the player. Unlike the library's VideoView, this stub has no choice of
 * player engine and none of the library's full-screen, scale or mute calls.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Stand-in for DKPlayer's VideoView (com.dueeeke.videoplayer), which no registry serves.
 * A player view on the platform's MediaPlayer drawing into a TextureView inside mPlayerContainer,
 * with an optional controller laid over it. setUrl, then start() prepares and plays; pause() /
 * resume() follow the host's lifecycle; release() frees the player (a later start() prepares again).
 * Without an exact height it is 16:9 to its width.
 */
public class VideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "VideoView";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * Only the states -1 to 5 are ever set here. The library also reports buffering states, so a
     * controller written for it never receives them from this stub.
     */
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Holds the video surface and the controller; its background shows until the video draws. */
    protected FrameLayout mPlayerContainer;
    protected BaseVideoController mVideoController;
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    private Surface mSurface;
    private String mUrl;
    private int mCurrentPlayState = STATE_IDLE;
    private boolean mPlayWhenPrepared;
    /** Paused by pause() (the host), so resume() plays again. */
    private boolean mResumable;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitTexture();
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            mPlayerContainer.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.onPlayStateChanged(mCurrentPlayState);
        }
    }

    /** Plays: prepares first when there is no prepared player. */
    public void start() {
        mResumable = false;
        switch (mCurrentPlayState) {
            case STATE_PREPARED:
            case STATE_PAUSED:
                mMediaPlayer.start();
                setPlayState(STATE_PLAYING);
                break;
            case STATE_PLAYBACK_COMPLETED:
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
                setPlayState(STATE_PLAYING);
                break;
            case STATE_PREPARING:
                mPlayWhenPrepared = true;
                break;
            case STATE_PLAYING:
                break;
            default:
                startPrepare();
                break;
        }
    }

    private void startPrepare() {
        if (mUrl == null || mUrl.length() == 0) {
            setPlayState(STATE_ERROR);
            return;
        }
        releasePlayer();
        mPlayWhenPrepared = true;
        ensureTexture();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setPlayState(STATE_PREPARED);
                if (mPlayWhenPrepared) {
                    mp.start();
                    setPlayState(STATE_PLAYING);
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                android.util.Log.e(TAG, "play error " + what + "/" + extra + " for " + mUrl);
                setPlayState(STATE_ERROR);
                return true;
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                fitTexture();
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            setPlayState(STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            android.util.Log.e(TAG, "cannot open " + mUrl, e);
            setPlayState(STATE_ERROR);
        }
    }

    private void ensureTexture() {
        if (mTextureView != null) {
            return;
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mPlayerContainer.addView(mTextureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Sizes the surface to the video's aspect ratio inside the view. */
    private void fitTexture() {
        if (mTextureView == null || mVideoWidth <= 0 || mVideoHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        if ((long) mVideoWidth * h > (long) w * mVideoHeight) {
            h = w * mVideoHeight / mVideoWidth;
        } else {
            w = h * mVideoWidth / mVideoHeight;
        }
        LayoutParams lp = (LayoutParams) mTextureView.getLayoutParams();
        if (lp.width != w || lp.height != h) {
            lp.width = w;
            lp.height = h;
            lp.gravity = Gravity.CENTER;
            mTextureView.setLayoutParams(lp);
        }
    }

    /** Pauses for the host (e.g. on its onPause); resume() plays again. */
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            mResumable = true;
        } else if (mCurrentPlayState == STATE_PREPARING) {
            mPlayWhenPrepared = false;
            mResumable = true;
        }
    }

    /** Plays again after pause(); does nothing after the user paused or before any start. */
    public void resume() {
        if (!mResumable) {
            return;
        }
        mResumable = false;
        if (mCurrentPlayState == STATE_PAUSED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        } else if (mCurrentPlayState == STATE_PREPARING) {
            mPlayWhenPrepared = true;
        }
    }

    /** Play / pause as the controller's button asks (a user pause is not resumed by resume()). */
    public void togglePlay() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            mResumable = false;
        } else {
            start();
        }
    }

    /** Plays from the start (resetPosition) or from where it is. */
    public void replay(boolean resetPosition) {
        mResumable = false;
        if (mMediaPlayer != null && mCurrentPlayState >= STATE_PREPARED) {
            if (resetPosition) {
                mMediaPlayer.seekTo(0);
            }
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        } else {
            startPrepare();
        }
    }

    /** Frees the player; the view keeps its url, and start() prepares anew. */
    public void release() {
        releasePlayer();
        mResumable = false;
        setPlayState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
            } catch (Exception ignored) {
                // released anyway below
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mCurrentPlayState == STATE_PLAYING;
    }

    public long getDuration() {
        return mMediaPlayer != null && mCurrentPlayState >= STATE_PREPARED ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mCurrentPlayState >= STATE_PREPARED ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long pos) {
        if (mMediaPlayer != null && mCurrentPlayState >= STATE_PREPARED) {
            mMediaPlayer.seekTo((int) pos);
        }
    }

    private void setPlayState(int state) {
        mCurrentPlayState = state;
        setKeepScreenOn(state == STATE_PLAYING);
        if (mVideoController != null) {
            mVideoController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // off screen it stops as if the user paused it
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
        mResumable = false;
    }
}
