package nativeInterface;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the live SDK's player view (nativeInterface.playerView; the vendor SDK is not served).
 * A SurfaceView that plays the URL the app gives it with Android's MediaPlayer and reports its status
 * through NetPlayListener.onPlay on the main thread: STATUS_BUFFERING (52) while opening or
 * buffering, STATUS_MEDIA_INFO (53) once the duration is known, STATUS_PLAYING (54) when playback
 * (re)starts, STATUS_END (55) when it ends or cannot play (e.g. a stream type MediaPlayer can't
 * open). Times (start position, seekTo, getDuration, getCurrentTime) are in milliseconds. Scale
 * type SCALE_FIT (1) keeps the video's aspect ratio inside the view; 0 fills the view.
 */
public class playerView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "playerView";

    public static final int STATUS_BUFFERING = 52;
    public static final int STATUS_MEDIA_INFO = 53;
    public static final int STATUS_PLAYING = 54;
    public static final int STATUS_END = 55;
    public static final int SCALE_FILL = 0;
    public static final int SCALE_FIT = 1;

    public interface NetPlayListener {
        void onPlay(int status);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private NetPlayListener mListener;
    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    private String mUrl;
    private int mScaleType = SCALE_FILL;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mPrepared = false;

    public playerView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public playerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public playerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
        requestLayout();
    }

    public void setPlayListener(NetPlayListener listener) {
        mListener = listener;
    }

    /**
     * @param url        播放地址
     * @param startMs    开始位置（毫秒）
     * @param bufferTime 缓冲时长（毫秒），此处不用
     */
    public void start(String url, final int startMs, int bufferTime) {
        releasePlayer();
        mUrl = url;
        notifyStatus(STATUS_BUFFERING);
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mPlayer) {
                    return;
                }
                mPrepared = true;
                notifyStatus(STATUS_MEDIA_INFO);
                if (startMs > 0) {
                    mp.seekTo(startMs);
                }
                mp.start();
                notifyStatus(STATUS_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mPlayer) {
                    notifyStatus(STATUS_END);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra + ": " + mUrl);
                if (mp == mPlayer) {
                    notifyStatus(STATUS_END);
                }
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    notifyStatus(STATUS_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    notifyStatus(STATUS_PLAYING);
                }
                return false;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
            }
        });
        try {
            player.setDataSource(url);
            if (mHolder != null) {
                player.setDisplay(mHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "can not open " + url, e);
            releasePlayer();
            notifyStatus(STATUS_END);
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            notifyStatus(STATUS_PLAYING);
        }
    }

    public void seekTo(int positionMs) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(positionMs);
        }
    }

    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentTime() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    /**
     * 停止播放（停止下载），之后可以再次 start
     */
    public void stop() {
        releasePlayer();
    }

    /**
     * 释放播放器；clearListener 为 true 时同时解除监听
     */
    public void release(boolean clearListener) {
        releasePlayer();
        if (clearListener) {
            mListener = null;
        }
    }

    private void releasePlayer() {
        mPrepared = false;
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;
            mPlayer = null;
            try {
                player.reset();
            } catch (IllegalStateException ignored) {
            }
            player.release();
        }
    }

    private void notifyStatus(final int status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlay(status);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mScaleType == SCALE_FIT && mVideoWidth > 0 && mVideoHeight > 0) {
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
