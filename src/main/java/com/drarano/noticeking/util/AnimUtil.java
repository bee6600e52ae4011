/*
 * Static animation helpers. ValueAnimators step a view's rotation, X translation, background alpha
 * or Y scale from one value to another over a given number of milliseconds, setting the property
 * on every frame. The other helpers override the activity transition with the app's fade, open and
 * close animations, or with none.
 */
package com.drarano.noticeking.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.drarano.noticeking.R;

public class AnimUtil {
    private final static String TAG = "AnimUtil";

    /**
     * Rotates between the two angles in degrees over num milliseconds, starting at once.
     */
    public static void rotate(final View view, int fromt, int to, int num) {
        ValueAnimator toWhite = ValueAnimator.ofFloat(fromt, to);
        toWhite.setDuration(num);
        toWhite.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setRotation((Float) animation.getAnimatedValue());
            }
        });
        toWhite.start();
    }

    /**
     * Slides the view horizontally between the two X offsets in pixels.
     */
    public static void translation(final View view, int fromt, int to, int num) {
        ValueAnimator toWhite = ValueAnimator.ofFloat(fromt, to);
        toWhite.setDuration(num);
        toWhite.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        toWhite.start();
    }

    /**
     * Uses an int animator because Drawable.setAlpha takes 0 to 255. The view must have a
     * background, or getBackground returns null and the update throws.
     */
    public static void transparent(final View view, int fromt, int to, int num) {
        ValueAnimator toWhite = ValueAnimator.ofInt(fromt, to);
        toWhite.setDuration(num);
        toWhite.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getBackground().setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        toWhite.start();
    }

    /**
     * Parses the string SDK level and applies the fade-in only at level 5 or above. Like every
     * overridePendingTransition call, it must follow startActivity or finish.
     */
    public static void anim_fade_in(Activity context) {
        if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
            context.overridePendingTransition(R.anim.activity_fade_in, 0);
        }
    }

    public static void anim_fade_out(Activity context) {
        if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
            context.overridePendingTransition(0, R.anim.activity_fade_out);
        }
    }

    /**
     * Sets only an exit animation; the incoming screen gets none.
     */
    public static void fromUpToDown(Activity context) {
        context.overridePendingTransition(0, R.anim.activity_close);
    }


    public static void fromDownToUp(Activity context) {
        context.overridePendingTransition(R.anim.activity_open, 0);
    }


    /**
     * Scales the view vertically and logs each frame's value.
     */
    public static void scaleY(final View view, int fromt, int to, int num) {
        ValueAnimator toWhite = ValueAnimator.ofFloat(fromt, to);
        toWhite.setDuration(num);
        toWhite.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MontLog.e(TAG, "to1 : " + (Float) animation.getAnimatedValue());
                view.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        toWhite.start();
    }


    /**
     * Passing 0 for both disables the enter and exit animations.
     */
    public static void fromCloseNUll(Activity context) {
        context.overridePendingTransition(0, 0);

    }
}
