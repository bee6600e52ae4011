/*
 * A determinate horizontal progress bar with range 0–100 that draws the current percentage as
 * centered text over the bar. The text is drawn after the platform has drawn the bar. setProgress
 * forces a redraw so the text follows every update.
 */
package com.drarano.noticeking.ui.view.progressDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，进度条右侧/中间显示百分比文字
 */
public class PercentProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PercentProgressBar(Context context) {
        this(context, null);
    }

    public PercentProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public PercentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setMax(100);
        textPaint.setColor(0xFF333333);
        // Scaled density makes the 12-unit text follow the user's font size setting.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 当前进度的百分比文字，如 "35%"
     */
    public String getPercentText() {
        int max = getMax();
        // Integer math truncates: progress 7 of max 20 gives 35%, and 1 of 3 gives 33%. A max of
        // zero or less shows 0% instead of dividing by zero.
        int percent = max <= 0 ? 0 : getProgress() * 100 / max;
        return percent + "%";
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting by half of ascent plus descent centers the glyphs on the view's midline, rather
        // than putting the baseline there.
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(getPercentText(), getWidth() / 2f, y, textPaint);
    }
}
