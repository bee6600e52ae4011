/*
 * A RecyclerView whose items slide left to uncover a menu. On ACTION_DOWN, onInterceptTouchEvent
 * records the item under the finger and its menu width. It claims the gesture once horizontal
 * movement passes the touch slop. onTouchEvent then scrolls that item with the finger. On release
 * it starts mScroller, which computeScroll plays out frame by frame to snap the item open or shut.
 * mOpenedView is the one item left open; a later ACTION_DOWN on another item closes it.
 */
package com.drarano.noticeking.ui.view.recylerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可左滑出菜单的 RecyclerView：每项根布局里第一个子 View 是内容，其后的子 View 是菜单（如删除），
 * 向左滑动露出菜单，松手后按滑过的距离展开或收起；同一时间只展开一项
 */
public class SlideReyclerView extends RecyclerView {

    private final int mTouchSlop;
    private final Scroller mScroller;
    private boolean mSlideEnable = true;
    private boolean mEnableInScrollView = false;

    /**
     * The item under the last ACTION_DOWN. It is null when the touch misses every item or lands on
     * an item that is not a ViewGroup.
     */
    private ViewGroup mFlingView;
    private ViewGroup mOpenedView;
    private int mMenuWidth;
    private float mFirstX;
    private float mFirstY;
    private float mLastX;
    /**
     * Set once a drag is claimed as a slide; until then touches get normal RecyclerView handling.
     */
    private boolean mIsSlide;

    public SlideReyclerView(Context context) {
        this(context, null);
    }

    public SlideReyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideReyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /**
     * 是否允许左滑出菜单
     */
    public void setSlideEnable(boolean slideEnable) {
        mSlideEnable = slideEnable;
        if (!slideEnable) {
            // Closed at once, because with sliding off an open menu could not be slid shut.
            closeMenuNow();
        }
    }

    /**
     * 放在 ScrollView 里时按全部内容展开高度
     */
    public void setEnableInScollerView(boolean enable) {
        mEnableInScrollView = enable;
        setNestedScrollingEnabled(!enable);
        requestLayout();
    }

    /**
     * 立即收起已展开的菜单
     */
    public void closeMenuNow() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (mOpenedView != null) {
            mOpenedView.scrollTo(0, 0);
            mOpenedView = null;
        }
        if (mFlingView != null) {
            mFlingView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mEnableInScrollView) {
            // A huge AT_MOST height lets every row be measured instead of being bounded by the
            // parent. The shift by two keeps the size within what MeasureSpec can hold.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!mSlideEnable) {
            return super.onInterceptTouchEvent(e);
        }
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstX = mLastX = x;
                mFirstY = y;
                mIsSlide = false;
                View child = findChildViewUnder(x, y);
                ViewGroup target = child instanceof ViewGroup ? (ViewGroup) child : null;
                if (mOpenedView != null && mOpenedView != target) {
                    // 点到别处先收起已展开的项
                    mOpenedView.scrollTo(0, 0);
                    mOpenedView = null;
                }
                mFlingView = target;
                // Measured from the laid-out children at touch-down. A width of 0 means no slide
                // is ever claimed for this touch.
                mMenuWidth = menuWidth(mFlingView);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - mFirstX);
                float dy = Math.abs(y - mFirstY);
                // Only a horizontal-dominant drag past the slop, on an item that has a menu,
                // becomes a slide; vertical drags keep scrolling the list.
                if (mMenuWidth > 0 && dx > mTouchSlop && dx > dy) {
                    mIsSlide = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mIsSlide && mFlingView != null) {
            float x = e.getX();
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left raises scrollX and uncovers the menu. The value is
                    // clamped to the range 0 to the menu width.
                    int scrollX = mFlingView.getScrollX() + (int) (mLastX - x);
                    mFlingView.scrollTo(Math.max(0, Math.min(mMenuWidth, scrollX)), 0);
                    mLastX = x;
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 滑过一半就展开，否则收起
                    int current = mFlingView.getScrollX();
                    // With a menu width of 200, a release at 120 snaps to 200 (open) and a release
                    // at 90 snaps to 0.
                    int target = current >= mMenuWidth / 2 ? mMenuWidth : 0;
                    mScroller.startScroll(current, 0, target - current, 0, 200);
                    mOpenedView = target == 0 ? null : mFlingView;
                    mIsSlide = false;
                    invalidate();
                    return true;
                default:
                    // Other actions during a slide are consumed so the list itself does not
                    // scroll.
                    return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset() && mFlingView != null) {
            // Each draw moves the item to the scroller's position and invalidates again until
            // computeScrollOffset returns false.
            mFlingView.scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * 菜单宽度：第一个子 View 之后各子 View 宽度之和
     */
    private static int menuWidth(ViewGroup item) {
        if (item == null || item.getChildCount() < 2) {
            return 0;
        }
        int width = 0;
        // Starts at 1 because child 0 is the content; menus that are GONE add no width.
        for (int i = 1; i < item.getChildCount(); i++) {
            View menu = item.getChildAt(i);
            if (menu.getVisibility() != View.GONE) {
                width += menu.getWidth();
            }
        }
        return width;
    }
}
