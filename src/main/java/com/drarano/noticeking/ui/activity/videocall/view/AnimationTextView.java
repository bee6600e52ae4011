/*
 * A TextView that cycles through a list of strings on the main thread, showing the next one after
 * each interval and wrapping back to the first. A single Handler runnable drives the loop:
 * startAnimation posts it, and stopAnimation removes it and shows the first string again. Window
 * attach and detach pause and resume the loop, while isStart records whether it should be running.
 */
package com.drarano.noticeking.ui.activity.videocall.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnimationTextView extends TextView {
    /**
     * Interval in milliseconds between text changes. startAnimation refuses to start when it is
     * zero or less.
     */
    private int duration = 800;
    private boolean isStart;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (duration <= 0) {
                return;
            }
            current++;
            // Wraps to the first string after the last one, so with three strings current goes 1,
            // 2, 0, 1.
            if (texts != null && texts.length != 0 && current >= texts.length) {
                current = 0;
            }
            setTextValue();
            // Re-posts itself, so the loop only ends through stopAnimation, a non-positive
            // duration or detaching the view from its window.
            handler.postDelayed(runnable, duration);
        }
    };
    private String[] texts;
    private int current;

    public AnimationTextView(Context context) {
        super(context);
    }

    public AnimationTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置动画间隔时间
     */
    public void setAnimationDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 动画的前几项相同使用此方法
     *
     * @param common 相同前缀单个样式
     * @param mark   附加的样式
     * @param count  被添加次数
     */
    public void setAnimationText(String common, String mark, int count) {
        if (TextUtils.isEmpty(common) || TextUtils.isEmpty(mark)) {
            return;
        }
        // Builds count + 1 strings, each one mark longer than the last. For example, common
        // "Calling", mark "." and count 3 give "Calling", "Calling.", "Calling.." and
        // "Calling...".
        String[] txt = new String[count + 1];
        StringBuilder append = new StringBuilder();
        for (int i = 0; i < txt.length; i++) {
            txt[i] = common + append.toString();
            append.append(mark);
        }
        setAnimationText(txt);
    }

    /**
     * 设置动画文本字段
     */
    public void setAnimationText(String... texts) {
        // Saves whether the loop was running, because stopAnimation clears isStart, and then
        // restarts it from the first new string.
        boolean isUpdate = isStart;
        stopAnimation();
        current = 0;
        this.texts = texts;
        setTextValue();
        if (isUpdate) {
            startAnimation();
        }
    }

    public void startAnimation() {
        if (texts == null || texts.length == 0 || duration <= 0) {
            return;
        }
        isStart = true;
        handler.postDelayed(runnable, duration);
    }

    public void stopAnimation() {
        current = 0;
        isStart = false;
        // handler is null only if this runs from the TextView constructor, before this class's
        // field initializers have run.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        setTextValue();
    }

    private void setTextValue() {
        if (texts != null && texts.length != 0 && current < texts.length) {
            setText(texts[current]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a loop that was running when the view was detached. The callback is removed
        // first so it isn't posted twice.
        if (isStart && duration > 0) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only removes the callback and keeps isStart, so reattaching the view resumes the loop.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view stops the loop and clears isStart, and making it visible again doesn't
        // restart it.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        }
    }
}
