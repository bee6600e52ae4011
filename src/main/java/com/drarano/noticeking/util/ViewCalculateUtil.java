/*
 * Scales view sizes, margins and text sizes given in 1080-wide design pixels to the current
 * screen, then writes them back onto the view. Each public setter picks a LayoutParams class and
 * reuses the view's own params when they already have that type, making new ones otherwise. It
 * then hands them to apply, which scales all six values and calls setLayoutParams. The scale
 * factor is recomputed from the application's display metrics on every call.
 */
package com.drarano.noticeking.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;

/**
 * 按设计稿（宽 1080 像素）换算控件大小、边距和字号。
 * 参数顺序：宽、高、上、下、左、右；MATCH_PARENT / WRAP_CONTENT 不换算。
 */
public class ViewCalculateUtil {

    /**
     * 设计稿宽度
     */
    private static final float STANDARD_WIDTH = 1080f;

    private static float getScale() {
        DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
        // Using the short side makes portrait and landscape give the same factor. On a
        // 720-pixel-wide screen the factor is 720/1080 ≈ 0.667.
        return Math.min(dm.widthPixels, dm.heightPixels) / STANDARD_WIDTH;
    }

    private static int scale(int value) {
        // MATCH_PARENT and WRAP_CONTENT are the constants -1 and -2, and scaling -1 by 0.667 would
        // truncate to 0, so both pass through unchanged. The same test runs on margins, so a
        // margin of -1 or -2 is also left unscaled.
        if (value == ViewGroup.LayoutParams.MATCH_PARENT || value == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return value;
        }
        // The cast truncates: 100 at a factor of 0.667 gives 66, not 67.
        return (int) (value * getScale());
    }

    private static void apply(View view, ViewGroup.MarginLayoutParams params, int width, int height,
                              int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        params.width = scale(width);
        params.height = scale(height);
        params.topMargin = scale(topMargin);
        params.bottomMargin = scale(bottomMargin);
        params.leftMargin = scale(leftMargin);
        params.rightMargin = scale(rightMargin);
        // Assigning the params back makes the view request a new layout; changing the fields of
        // the existing params object alone would not.
        view.setLayoutParams(params);
    }

    /**
     * 字号（设计稿像素）
     */
    public static void setTextSize(TextView view, int size) {
        // COMPLEX_UNIT_PX treats the scaled value as raw pixels, so size 48 becomes 32 px at
        // 0.667, with no sp conversion and no user font scaling.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * getScale());
    }

    /**
     * 沿用控件原有的 LayoutParams 类型
     */
    public static void setViewLayoutParam(View view, int width, int height, int topMargin, int bottomMargin,
                                          int leftMargin, int rightMargin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams params = lp instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(width, height);
        apply(view, params, width, height, topMargin, bottomMargin, leftMargin, rightMargin);
    }

    /**
     * 父布局为 LinearLayout
     */
    public static void setViewLinearLayoutParam(View view, int width, int height, int topMargin, int bottomMargin,
                                                int leftMargin, int rightMargin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LinearLayout.LayoutParams params = lp instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) lp : new LinearLayout.LayoutParams(width, height);
        apply(view, params, width, height, topMargin, bottomMargin, leftMargin, rightMargin);
    }

    /**
     * 父布局为 LinearLayout 的正方形（圆形）控件：宽高按同一比例换算
     */
    public static void setCircelLinearLayoutParam(View view, int width, int height, int topMargin, int bottomMargin,
                                                  int leftMargin, int rightMargin) {
        // Behaves exactly like setViewLinearLayoutParam. The view stays square only if the caller
        // passes equal width and height, since both use the one factor.
        setViewLinearLayoutParam(view, width, height, topMargin, bottomMargin, leftMargin, rightMargin);
    }

    /**
     * 父布局为 FrameLayout 的正方形（圆形）控件
     */
    public static void setCircelFrameLayoutParam(View view, int width, int height, int topMargin, int bottomMargin,
                                                 int leftMargin, int rightMargin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        FrameLayout.LayoutParams params = lp instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) lp : new FrameLayout.LayoutParams(width, height);
        apply(view, params, width, height, topMargin, bottomMargin, leftMargin, rightMargin);
    }
}
