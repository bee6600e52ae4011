/*
 * Draws a vertical strip of the letters in SideBar.DEFAULT_LETTERS, each centred in an equal slice
 * of the view's height, and turns touches into letter picks. A press or drag maps the touch's y to
 * a slot through SideBar.letterIndexAt, highlights that letter and tells the listener; any other
 * action clears the highlight.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * 列表右侧的 A-Z# 字母条：按住/滑动到某个字母时回调它
 */
public class SlideBar extends View {

    private final List<String> letters = SideBar.DEFAULT_LETTERS;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when none; onDraw gives this slot the highlight
     * colour.
     */
    private int selectIndex = -1;
    private OnTouchAssortListener onTouchAssortListener;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 12 times scaledDensity is 12sp in pixels, so the letters follow the user's font scale.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        this.onTouchAssortListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selectIndex ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
            // ascent is negative and descent positive, so subtracting their half-sum puts the
            // glyph's middle on the slot centre; e.g. a 540 px bar with 27 letters has 20 px
            // slots, and letter 3 is centred at 70 px.
            float y = singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = SideBar.letterIndexAt(event.getY(), getHeight(), letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the slot changes, so dragging within one letter
                // reports it once, and an index of -1 is skipped.
                if (index != -1 && index != selectIndex) {
                    selectIndex = index;
                    if (onTouchAssortListener != null) {
                        onTouchAssortListener.onTouchAssortListener(letters.get(index));
                    }
                    invalidate();
                }
                // Returning true on DOWN makes the view receive the MOVE and UP events that
                // follow.
                return true;
            default:
                selectIndex = -1;
                invalidate();
                return true;
        }
    }

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String s);
    }
}
