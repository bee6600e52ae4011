/*
 * Resizes an Activity's root content view by hand when the soft keyboard opens, for windows where
 * the system does not. It listens to global layout changes and compares the visible window height
 * with the root view height. When more than a quarter is hidden, it shrinks the content to the
 * visible area; otherwise it restores the first measured height. The listener keeps the instance
 * alive, so assistActivity needs no return value.
 */
package com.drarano.noticeking.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式页面弹出软键盘时 adjustResize 不起作用：
 * 监听可见区域的变化，把内容区域的高度改为键盘以上的可见高度。
 */
public class SoftHideKeyBoardUtil {

    private final View mChildOfContent;
    private int usableHeightPrevious;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int contentHeight;
    private boolean isFirst = true;
    private final int statusBarHeight;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        statusBarHeight = SystemUtil.getStatusBarHeight(activity);
        // Must be called after the layout is set, since it reads the first child of
        // android.R.id.content.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout pass records the full height without a keyboard, which is later
                // restored when the keyboard closes.
                if (isFirst) {
                    contentHeight = mChildOfContent.getHeight();
                    isFirst = false;
                }
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first pass always applies a height; after that,
        // only changes in the visible height trigger work.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A hidden part larger than a quarter of the root height is taken as a keyboard. For
            // example, root 1920 and visible 1000 give a difference of 920, which is over 480, so
            // the new height is 1000 plus the status bar height.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference + statusBarHeight;
            } else {
                // 键盘收起
                frameLayoutParams.height = contentHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
