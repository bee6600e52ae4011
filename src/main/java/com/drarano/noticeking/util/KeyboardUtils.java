/*
 * Shows and hides the soft keyboard through InputMethodManager, and detects it by comparing the
 * window's visible frame with its root view height. getKeyboardHeight is the single measure:
 * isShowSoftInput and the layout listener from observeKeyboardShow both treat a positive height as
 * shown. Every hide overload ends in hideSoftInput(Context, View), which only needs a view for its
 * window token.
 */
package com.drarano.noticeking.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具：显示、隐藏、判断是否显示，以及监听软键盘的弹出与收起
 */
public class KeyboardUtils {

    private static final String TAG = "KeyboardUtils";

    /**
     * 可见区域比窗口根视图矮出这个比例以上时，认为软键盘在显示
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    public interface KeyboardChangeListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view must be focusable and focused before showSoftInput; otherwise the input method
        // has no target.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏当前获得焦点的输入框的软键盘
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // Falls back to the decor view so that a window token is still available when nothing has
        // focus.
        View view = activity.getCurrentFocus();
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view);
    }

    /**
     * 隐藏 view 所在窗口的软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏对话框中输入框的软键盘
     */
    public static void hideSoftInput(Dialog dialog, Activity activity) {
        if (dialog == null || activity == null) {
            return;
        }
        // The dialog has its own window, so the token must come from the dialog's views; the
        // activity only supplies the input method service.
        View view = dialog.getCurrentFocus();
        if (view == null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView();
        }
        hideSoftInput(activity, view);
    }

    /**
     * 以窗口的根视图隐藏软键盘，界面没有焦点（如销毁时）也能收起
     */
    public static void hide2(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        hideSoftInput(activity, activity.getWindow().getDecorView());
    }

    /**
     * 软键盘是否在显示：窗口可见区域比根视图矮出一定比例
     */
    public static boolean isShowSoftInput(Activity activity) {
        return getKeyboardHeight(activity) > 0;
    }

    /**
     * 监听软键盘弹出、收起，状态变化时回调一次
     */
    public static void observeKeyboardShow(final Activity activity, final KeyboardChangeListener listener) {
        if (activity == null || listener == null || activity.getWindow() == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        // The listener is never removed here, so each call adds another one that lives as long as
        // the decor view's tree observer.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so the first callback fires only once the keyboard actually appears.
            private boolean lastShow = false;

            @Override
            public void onGlobalLayout() {
                int height = getKeyboardHeight(activity);
                boolean isShow = height > 0;
                // Layout passes happen often; reporting only changes limits the listener to one
                // call per show or hide.
                if (isShow != lastShow) {
                    lastShow = isShow;
                    MontLog.e(TAG, "keyboard " + (isShow ? "show " : "hide ") + height);
                    listener.onKeyboardChange(isShow, height);
                }
            }
        });
    }

    private static int getKeyboardHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return 0;
        }
        View rootView = window.getDecorView().getRootView();
        int rootHeight = rootView.getHeight();
        // A root view that is not laid out yet has height 0, which counts as no keyboard.
        if (rootHeight <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // rect.bottom is the lowest visible pixel of the window, and the root height below it
        // counts as covered. A root of 2000 with bottom 1200 gives 800, which is above 300, so 800
        // is returned; a bottom of 1900 gives 100, so 0 is returned.
        int height = rootHeight - rect.bottom;
        return height > rootHeight * KEYBOARD_MIN_RATIO ? height : 0;
    }
}
