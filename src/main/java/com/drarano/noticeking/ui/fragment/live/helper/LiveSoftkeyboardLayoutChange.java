/*
 * Infers soft-keyboard visibility by listening to global layouts of the content view's first child
 * and comparing the bottom of the visible window frame with the root view height. A check runs
 * only when that bottom changes. The first such change is swallowed, so the initial layout is not
 * reported as a keyboard event.
 */
package com.drarano.noticeking.ui.fragment.live.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹起和收回
 */
public class LiveSoftkeyboardLayoutChange {
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always counts as a change.
     */
    private int usableHeightPrevious;
    private ISoftKeyboardShowListener mListener;
    private boolean isFirstLoading = true;

    public static void assistLayout(Activity activity, ISoftKeyboardShowListener listener) {
        new LiveSoftkeyboardLayoutChange(activity, listener);
    }

    private LiveSoftkeyboardLayoutChange(Activity activity, ISoftKeyboardShowListener listener) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mListener = listener;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootHeight = mChildOfContent.getRootView().getHeight();
            int heightDifference = rootHeight - usableHeightNow;
            boolean isShow = false;
            // A loss of more than a quarter of the root counts as shown: root 2000 with visible
            // bottom 1200 gives 800 > 500, and 1200 is reported.
            if (heightDifference > (rootHeight / 4)) {
                // keyboard probably just became visible
                rootHeight = rootHeight - heightDifference;
                isShow = true;
            } else {
                // keyboard probably just became hidden
                isShow = false;
            }
            usableHeightPrevious = usableHeightNow;
            if(isFirstLoading){
                isFirstLoading = false;
            }else {
                mListener.isSoftKeyboardShow(isShow, rootHeight);
            }

        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom);
    }
}
