/*
 * Provides an AppCompatTextView that ignores touches; its short constructors chain to the
 * three-argument super constructor.
 */
package com.common.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * TextView that never consumes touch events.
 */

public class MontnetTextView extends AppCompatTextView {

    public MontnetTextView(Context context) {
        this(context, null);
    }

    public MontnetTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MontnetTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false even for ACTION_DOWN means no later events of the gesture are delivered
        // here, so the parent's onTouchEvent handles them and the parent's click listeners fire.
        return false;
    }

}
