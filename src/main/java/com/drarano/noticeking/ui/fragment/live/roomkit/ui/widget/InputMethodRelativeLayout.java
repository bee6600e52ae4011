/*
 * Reports the soft keyboard appearing and disappearing to an OnKeyboardListener by comparing the
 * view's edges before and after each layout pass. A shrink of the bottom edge by more than
 * specHeight counts as shown, and a growth counts as dismissed. Outside portrait, any positive top
 * also counts as dismissed. Nothing is reported while no listener is set.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 自定义布局，用来获取软键盘状态
 */
public class InputMethodRelativeLayout extends FrameLayout {
    /**
     * 记录处理
     */
    private int specHeight = 0;
    private boolean isPortrait = false;

    private OnKeyboardListener listener;

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public InputMethodRelativeLayout(Context context) {
        super(context);
        init();
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutChangeListener();
    }

    /**
     * 布局改变监听器
     */
    private void setLayoutChangeListener() {
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                {
                    if (listener != null) {
                        // A bottom moving up means the layout shrank. For example, oldBottom 1920
                        // and bottom 1100 give 820, above specHeight 0, so it reports shown. Zero
                        // values skip the first layout.
                        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > specHeight) {
                            listener.onKeyboardShow();
                        } else if (oldBottom != 0 && (bottom - oldBottom) > specHeight) {
                            listener.onKeyboardDismiss();
                        } else if (!isPortrait && top > 0) {//TODO 如果输入法自定义有透明的地方，则top值需要调整到每个像素，目前先用0为判断标准
                            listener.onKeyboardDismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * 监听键盘状态
     */
    public interface OnKeyboardListener {
        /**
         * 键盘弹出
         */
        void onKeyboardShow();

        /**
         * 键盘消失
         */
        void onKeyboardDismiss();
    }
}
