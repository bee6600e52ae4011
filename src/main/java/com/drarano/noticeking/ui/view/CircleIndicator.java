package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器。INSIDE/OUTSIDE 模式下选中点随滑动平移，SOLO 模式下只在换页时跳到新页
 */
public class CircleIndicator extends View {

    public enum Mode {
        INSIDE, OUTSIDE, SOLO
    }

    private ViewPager viewPager;
    private Mode mIndicatorMode = Mode.SOLO;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float margin;
    private float position = 0;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        margin = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.position = viewPager.getCurrentItem();
        invalidate();
    }

    public Mode getmIndicatorMode() {
        return mIndicatorMode;
    }

    public void setIndicatorMode(Mode mode) {
        this.mIndicatorMode = mode;
    }

    /**
     * 移动选中点到 position + positionOffset（0~1）
     */
    public void trigger(int position, float positionOffset) {
        this.position = position + positionOffset;
        invalidate();
    }

    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float total = (count - 1) * margin;
        float startX = getWidth() / 2f - total / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#CCCCCC"));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * margin, cy, radius, paint);
        }
        paint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawCircle(startX + position * margin, cy, radius, paint);
    }
}
