package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Stand-in for DKPlayer's BaseVideoController: a layer over a VideoView that drives it and hears
 * its play state (VideoView.STATE_*).
 */
public abstract class BaseVideoController extends FrameLayout {

    protected VideoView mControlWrapper;

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(VideoView player) {
        mControlWrapper = player;
    }

    public abstract void onPlayStateChanged(int playState);
}
