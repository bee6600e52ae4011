/*
 * Shows or hides the soft keyboard through InputMethodManager; each call does nothing when the
 * service or the view is null.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class InputMethodUtils {

    /**
     * 弹出软键盘，输入焦点落在 view 上
     */
    public static void showSoftwareKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus is requested first because showSoftInput acts on the view that receives input;
            // SHOW_IMPLICIT lets the system decline when the user did not explicitly ask for the
            // keyboard.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void hideSoftwareKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Hiding needs only a window token, so any view attached to the target window will do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 收起界面上当前焦点所在窗口的软键盘，context 不是 Activity 时不处理
     */
    public static void hide(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view still supplies the activity window's token.
        hideSoftwareKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }
}
