package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 放在 ScrollView 里的 ViewPager：高度跟随当前页内容，且不小于可见区域的高度。
 * 各页（fragment）创建时用 setObjectForPosition 登记自己的根 View。
 */
public class ScrollViewPager extends ViewPager {

    private final Map<Integer, View> mChildrenViews = new HashMap<>();
    private int mCurrentPosition = 0;
    private int mMinHeight = 0;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 切到第 position 页时调用：高度改为这一页内容的高度，至少 minHeight
     */
    public void resetHeight(int position, int minHeight) {
        mCurrentPosition = position;
        mMinHeight = minHeight;
        requestLayout();
    }

    /**
     * 登记第 position 页的根 View
     */
    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    /**
     * 注销第 position 页登记的根 View（该页销毁时）
     */
    public void removeObjectForPositionView(int position) {
        mChildrenViews.remove(position);
    }

    /**
     * 释放登记的各页 View
     */
    public void destoryObjectForPositionView() {
        mChildrenViews.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mMinHeight;
        View child = mChildrenViews.get(mCurrentPosition);
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height > 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
