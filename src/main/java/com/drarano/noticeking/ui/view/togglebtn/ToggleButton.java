/*
 * Draws a pill-shaped switch and flips its on/off state on each click. The constructor installs
 * its own click listener that calls toggle(), and the overridden setOnClickListener wraps any
 * outside listener so the toggle still happens first. toggle() routes to toggleOn or toggleOff,
 * which change the state through setToggleOn or setToggleOff and then notify the OnToggleChanged
 * listener. onDraw reads only the toggleOn flag, so each state change must go through a method
 * that calls invalidate().
 */
package com.drarano.noticeking.ui.view.togglebtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关并回调 OnToggleChanged；setToggleOn/Off 只改状态不回调
 */
public class ToggleButton extends View {

    private static final int ON_COLOR = Color.parseColor("#4EBB7F");
    private static final int OFF_BORDER_COLOR = Color.parseColor("#DADBDA");
    private static final int OFF_COLOR = Color.WHITE;

    private boolean toggleOn = false;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Calls super directly; going through the overriding setOnClickListener below would wrap
        // this listener and toggle twice per click.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * 切换开关状态并回调
     */
    public void toggle() {
        if (toggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    /**
     * 打开并回调
     */
    public void toggleOn() {
        setToggleOn();
        if (listener != null) {
            listener.onToggle(true);
        }
    }

    /**
     * 关闭并回调
     */
    public void toggleOff() {
        setToggleOff();
        if (listener != null) {
            listener.onToggle(false);
        }
    }

    /**
     * 设置为打开，不回调
     */
    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    /**
     * 设置为关闭，不回调
     */
    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean getToggle() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.listener = onToggleChanged;
    }

    /**
     * 外部设置点击监听时仍保留切换，监听在切换之后调用
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Replaces the constructor's listener; passing null still leaves a listener that toggles.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50x30 dp, so at a density of 2.0 it asks for 100x60 px unless the parent's
        // measure spec forces another size.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height gives fully rounded ends and a knob that fills the track
        // height.
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleOn ? ON_COLOR : OFF_BORDER_COLOR);
        canvas.drawRoundRect(rect, r, r, paint);
        // Off state: painting a white track inset by 2 px over the grey fill leaves a 2 px grey
        // ring.
        if (!toggleOn) {
            float border = 2;
            rect.set(border, border, w - border, h - border);
            paint.setColor(OFF_COLOR);
            canvas.drawRoundRect(rect, r - border, r - border, paint);
        }
        // The knob centre sits r from the right end when on and r from the left when off; for
        // example, w=100 and h=60 give cx=70 or 30.
        float cx = toggleOn ? w - r : r;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r, r - 2, paint);
        // A second pass outlines the white knob in the grey border colour; the style stays STROKE
        // until the next onDraw sets FILL again.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(OFF_BORDER_COLOR);
        canvas.drawCircle(cx, r, r - 2, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
