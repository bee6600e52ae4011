/*
 * Wraps ViewPager with one switch that turns off swipe paging. The flag starts false, so the pager
 * behaves normally until setNoScroll(true); page changes made in code still work.
 */
package com.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手指左右滑动翻页的 ViewPager（仍可用 setCurrentItem 切页）
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param noScroll true 时不能滑动翻页
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // The && short-circuits, so with noScroll true the ViewPager handler never runs and the
        // event is reported as unhandled.
        return !noScroll && super.onTouchEvent(arg0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning false here lets child views keep every touch while swiping is off.
        return !noScroll && super.onInterceptTouchEvent(arg0);
    }
}
