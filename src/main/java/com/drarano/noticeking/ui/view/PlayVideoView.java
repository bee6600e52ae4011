/*
 * Video view that calls an optional RichMediaResetListener with itself before each start or
 * replay. It can also show a bitmap as the background of the player container, for a first frame.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;
import com.drarano.noticeking.ui.view.richView.RichMediaResetListener;

/**
 * 视频播放
 */

public class PlayVideoView extends VideoView {
    private RichMediaResetListener listener;

    public PlayVideoView(Context context) {
        super(context);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFirstFrame(Bitmap bitmap) {
        // mPlayerContainer is a field inherited from VideoView; the bitmap stays as its background
        // until something replaces it.
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        mPlayerContainer.setBackground(drawable);
    }
    public void setRichMediaResetListener(RichMediaResetListener listener){
        this.listener=listener;
    }

    @Override
    public void start() {
        // The listener runs before super.start(), so all of its work finishes before this view
        // begins playback.
        if (listener!=null){
            listener.onReset(this);
        }
        super.start();
    }

    @Override
    public void replay(boolean resetPosition) {
        // Replay gets the same notice before the superclass restarts playback.
        if (listener!=null){
            listener.onReset(this);
        }
        super.replay(resetPosition);
    }
}
