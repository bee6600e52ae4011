/*
 * Lets a horizontal swipe clear or restore the screen. It takes the raw X at touch-down and at
 * release or cancel. A rightward move beyond criticalValue reports onClearScreen(true), and a
 * leftward move beyond it reports false. isHidden ensures each direction fires only when the state
 * actually changes.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.drarano.noticeking.ui.fragment.live.roomkit.utils.CommonUtils;

/**
 * 直播容器
 */

public class LiveContainerRelativeLayout extends RelativeLayout {

    private OnDispatchListener listener;
    /**
     * Swipe threshold in pixels: 120 dip passed through CommonUtils.dip2px in each constructor.
     */
    private int criticalValue = 0;
    private int downX = 0;
    private int upX = 0;
    private int deltaX = 0;
    private boolean isHidden = false;

    public interface OnDispatchListener {
        void onClearScreen(boolean isHidden);
    }


    public LiveContainerRelativeLayout(Context context) {
        super(context);
        criticalValue = CommonUtils.dip2px(context, 120f);
    }

    public LiveContainerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        criticalValue = CommonUtils.dip2px(context, 120f);
    }

    public LiveContainerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        criticalValue = CommonUtils.dip2px(context, 120f);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the view behaves as a plain RelativeLayout, so swipes do nothing.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is measured like a release, so an interrupted swipe can still
            // toggle the screen.
            case MotionEvent.ACTION_CANCEL:
                upX = (int) event.getRawX();
                deltaX = upX - downX;
                // Example: down at 100 and up at 500 with a threshold of 360 gives deltaX 400,
                // which hides the screen. A later left swipe below -360 restores it.
                if (!isHidden && deltaX > criticalValue) {
                    listener.onClearScreen(true);
                    isHidden = true;
                } else if (isHidden && deltaX < -criticalValue) {
                    listener.onClearScreen(false);
                    isHidden = false;
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what keeps the later UP or CANCEL
        // events coming to this view.
        return true;
    }

    public void setOnDispatchListener(OnDispatchListener listener) {
        this.listener = listener;
    }
}
