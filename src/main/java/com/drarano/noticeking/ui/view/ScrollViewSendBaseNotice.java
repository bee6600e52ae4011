package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 通知详情页的 ScrollView：回调每次滚动的位置，以及是否滚到了底部
 */
public class ScrollViewSendBaseNotice extends ScrollView {

    private OnScrollToBottomListener mOnScrollToBottomListener;
    private OnHoldTabScrollViewScrollChanged mOnScrollChanged;

    public ScrollViewSendBaseNotice(Context context) {
        super(context);
    }

    public ScrollViewSendBaseNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewSendBaseNotice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        mOnScrollToBottomListener = listener;
    }

    public void setOnObservableScrollViewScrollChanged(OnHoldTabScrollViewScrollChanged listener) {
        mOnScrollChanged = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onObservableScrollViewScrollChanged(l, t, oldl, oldt);
        }
        if (mOnScrollToBottomListener != null && getChildCount() > 0) {
            View child = getChildAt(0);
            boolean toBottom = t + getHeight() >= child.getMeasuredHeight();
            mOnScrollToBottomListener.onScrollBottomListener(toBottom);
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean toBottom);
    }

    public interface OnHoldTabScrollViewScrollChanged {
        void onObservableScrollViewScrollChanged(int x, int y, int oldX, int oldY);
    }
}
