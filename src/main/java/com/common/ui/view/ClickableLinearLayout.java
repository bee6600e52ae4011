/*
 * Provides a LinearLayout that acts as a single touch target; its short constructors chain down to
 * the three-argument platform constructor.
 */
package com.common.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that intercepts all touch events, so its children never receive them.
 */

public class ClickableLinearLayout extends LinearLayout {

    public ClickableLinearLayout(Context context) {
        this(context, null);
    }

    public ClickableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClickableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event, ACTION_DOWN included, sends the whole gesture to this
        // layout's own onTouchEvent, so click listeners set on the layout fire instead of
        // children's.
        return true;
    }
}
