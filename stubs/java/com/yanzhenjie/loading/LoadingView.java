package com.yanzhenjie.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for com.yanzhenjie:loading's LoadingView, which the served SwipeRecyclerView 1.1.4's
 * DefaultLoadMoreView inflates and colours with setCircleColors: a small view drawing an arc that
 * spins while the view is shown, taking the three colours in turn, one per turn.
 */
public class LoadingView extends View {

    private static final int DEFAULT_SIZE_DP = 30;
    private static final long TURN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {Color.GRAY, Color.GRAY, Color.GRAY};
    private long startTime = -1;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dp(2.5f));
    }

    public void setCircleColors(int color1, int color2, int color3) {
        colors = new int[]{color1, color2, color3};
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        int turn = (int) (elapsed / TURN_MS);
        float progress = (elapsed % TURN_MS) / (float) TURN_MS;
        float inset = paint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        oval.set(left, top, left + side, top + side);
        paint.setColor(colors[turn % colors.length]);
        // the arc grows to 270 degrees and shrinks again while it turns
        float sweep = 30 + 240 * (progress < 0.5f ? progress * 2 : (1 - progress) * 2);
        canvas.drawArc(oval, 360 * progress - 90, sweep, false, paint);
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
