package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Stand-in for NewbieGuide's OnHighlightDrewListener: draws extra decoration after a highlight hole,
 * rectF being the highlighted view's bounds in the guide layer.
 */
public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
