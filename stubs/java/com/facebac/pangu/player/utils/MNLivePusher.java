package com.facebac.pangu.player.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebac.pangu.player.bean.MNLivePushConfig;
import com.facebac.pangu.player.listener.IMNLivePushListener;

import nativeInterface.CameraSurfaceView;

/**
 * Stand-in for the live push SDK's pusher (the vendor SDK and its streaming servers are not here).
 * init() opens the camera preview in the bound CameraSurfaceView at the configured orientation;
 * start(url) checks the push URL (rtmp://host/...) and that the pusher was initialised, keeps the URL
 * and reports INFO_PUSH_START (1) — or INFO_PUSH_ERROR (-1) — through IMNLivePushListener.onInfo on
 * the main thread; no stream is sent. switchCamera flips the camera and answers through
 * SwitchCameraListener; destory() stops and closes everything.
 */
public class MNLivePusher {
    public static final int INFO_PUSH_START = 1;
    public static final int INFO_PUSH_STOP = 2;
    public static final int INFO_PUSH_ERROR = -1;

    public interface SwitchCameraListener {
        void onPostSwitchCamera(boolean success);

        void switchCamera();

        void doAfterSwitch(boolean hasCamera);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MNLivePushConfig mConfig = new MNLivePushConfig();
    private IMNLivePushListener mListener;
    private CameraSurfaceView mSurfaceView;
    private boolean mUseDefaultTouchFunc = true;
    private boolean mInitialized = false;
    private String mPushUrl;

    public MNLivePusher(Context context) {
        mContext = context;
    }

    public MNLivePusher setMNLivePushConfig(MNLivePushConfig config) {
        mConfig = config;
        return this;
    }

    public MNLivePusher setIMNLivePushListener(IMNLivePushListener listener) {
        mListener = listener;
        return this;
    }

    public MNLivePusher setSurfaceView(CameraSurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        return this;
    }

    public MNLivePusher setUseDefaultTouchFunc(boolean useDefaultTouchFunc) {
        mUseDefaultTouchFunc = useDefaultTouchFunc;
        return this;
    }

    public void init() {
        if (mSurfaceView != null) {
            mSurfaceView.startPreview(mConfig.getPicOrientation());
        }
        mInitialized = true;
    }

    public void start(String url) {
        boolean valid = mInitialized && url != null && url.startsWith("rtmp://")
                && url.indexOf('/', "rtmp://".length()) > "rtmp://".length();
        if (valid) {
            mPushUrl = url;
        }
        notifyInfo(valid ? INFO_PUSH_START : INFO_PUSH_ERROR);
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    public void switchCamera(final SwitchCameraListener listener) {
        listener.switchCamera();
        final boolean success = mSurfaceView != null && mSurfaceView.switchCamera();
        final boolean hasCamera = mSurfaceView != null && mSurfaceView.hasCamera();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPostSwitchCamera(success);
                listener.doAfterSwitch(hasCamera);
            }
        });
    }

    public void destory() {
        boolean wasPushing = mPushUrl != null;
        mPushUrl = null;
        mInitialized = false;
        if (mSurfaceView != null) {
            mSurfaceView.release();
        }
        if (wasPushing) {
            notifyInfo(INFO_PUSH_STOP);
        }
        mListener = null;
    }

    private void notifyInfo(final int code) {
        final IMNLivePushListener listener = mListener;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInfo(code);
                }
            }
        });
    }
}
