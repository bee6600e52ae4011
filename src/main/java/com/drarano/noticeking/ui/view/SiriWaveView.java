package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音输入时的声波动画：几条相位不同的正弦波，振幅随 setWaveHeight（音量）变化
 */
public class SiriWaveView extends View {

    private static final int WAVE_COUNT = 3;
    private static final long FRAME_DELAY = 30L;
    /**
     * 音量换算成振幅的上限
     */
    private static final float MAX_LEVEL = 600f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase = 0;
    private float level = 0;
    private boolean animating = false;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                phase -= 0.15f;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public SiriWaveView(Context context) {
        this(context, null);
    }

    public SiriWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF1E88E5);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 设置波的高度（音量），0 为一条平线
     */
    public void setWaveHeight(int height) {
        level = Math.max(0f, Math.min(1f, height / MAX_LEVEL));
        invalidate();
    }

    public void startAnimation() {
        if (!animating) {
            animating = true;
            post(frame);
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(frame);
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float mid = height / 2f;
        float maxAmplitude = mid - paint.getStrokeWidth();
        // 最小留一点起伏，静音时也能看出在听
        float amplitude = Math.max(0.05f, level) * maxAmplitude;
        for (int w = 0; w < WAVE_COUNT; w++) {
            float progress = 1f - (float) w / WAVE_COUNT;
            paint.setAlpha((int) (255 * (w == 0 ? 1f : progress * 0.6f)));
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                float scaling = (float) (-Math.pow(2f * x / width - 1f, 2) + 1f);
                float y = (float) (scaling * amplitude * progress
                        * Math.sin(2 * Math.PI * 1.5f * x / width + phase + w)) + mid;
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
