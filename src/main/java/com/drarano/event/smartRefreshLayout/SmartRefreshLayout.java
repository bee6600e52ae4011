/*
 * Arranges three children: a header tip and a footer tip created here, plus the first other child
 * as content. Touch handling turns vertical finger travel into mHeaderOffset or mFooterOffset, and
 * onLayout shifts the content and tips by those offsets, so every state change ends with
 * requestLayout. Releasing past mTriggerHeight, or a scroll that leaves the content at its bottom,
 * sets the refreshing or loading flag and calls the listener. While either flag is set no new drag
 * starts, until the matching finish method clears it and resets the offset.
 */
package com.drarano.event.smartRefreshLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局：包住一个内容视图（如 RecyclerView）。
 * 内容在顶部时下拉超过刷新头高度松手回调 OnRefreshListener；
 * 内容滚到底部或在底部上拉超过加载尾高度松手回调 OnLoadMoreListener。
 * 回调后保持刷新/加载状态，直到调用 finishRefresh / finishLoadMore。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final String TAG = "SmartRefreshLayout";

    /**
     * Half of the finger travel becomes offset, so showing a tip fully takes twice mTriggerHeight
     * of movement.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Tells which tip the current gesture is pulling; it is reset to DRAG_NONE on every
     * ACTION_DOWN and when the gesture ends.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD = 2;

    private final TextView mHeaderView;
    private final TextView mFooterView;
    /**
     * 60dp in pixels, used both as each tip's fixed height and as the pull needed to trigger; at
     * density 2 this is 120px.
     */
    private final int mTriggerHeight;
    /**
     * The minimum travel before a move counts as a drag, so taps and small jitters still reach the
     * content.
     */
    private final int mTouchSlop;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    /**
     * Stays set until setNoMoreData(false); while true, neither a release nor a scroll starts a
     * load.
     */
    private boolean mNoMoreData = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;

    /**
     * 刷新头、加载尾当前露出的高度
     */
    private int mHeaderOffset = 0;
    private int mFooterOffset = 0;
    /**
     * Every move measures dy from this value, and dy is positive when the finger has moved down.
     */
    private float mDownY;
    private int mDragMode = DRAG_NONE;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Registered only while attached, and it fires for any scroll in the window, so it rechecks
     * the content each time. canScrollVertically(-1) must be true, so content short enough to need
     * no scrolling never auto-loads.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // 内容滚到底部时自动加载更多
            View content = getContentView();
            if (isEnabled() && mEnableLoadMore && !mNoMoreData && !mLoading && !mRefreshing
                    && mLoadMoreListener != null && content != null
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTriggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = createTipView(context);
        mFooterView = createTipView(context);
        // The tips are added first, so children inflated from XML come after them, and
        // getContentView finds the content by skipping these two.
        addView(mHeaderView);
        addView(mFooterView);
        updateHeaderText();
        updateFooterText();
    }

    private TextView createTipView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    /**
     * 内容视图：刷新头、加载尾之外的第一个子视图
     */
    private View getContentView() {
        // Returns null when only the two tips are present, and every caller checks for that.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        int contentWidth = 0;
        int contentHeight = 0;
        // The layout's wanted size follows the content; a missing or GONE content wants 0, which
        // resolveSize then adjusts to the spec.
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            contentWidth = content.getMeasuredWidth();
            contentHeight = content.getMeasuredHeight();
        }
        int width = resolveSize(contentWidth, widthMeasureSpec);
        int height = resolveSize(contentHeight, heightMeasureSpec);
        // Both tips are forced to the full width and exactly mTriggerHeight tall, whatever their
        // text.
        int tipWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int tipHeightSpec = MeasureSpec.makeMeasureSpec(mTriggerHeight, MeasureSpec.EXACTLY);
        mHeaderView.measure(tipWidthSpec, tipHeightSpec);
        mFooterView.measure(tipWidthSpec, tipHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (content != null) {
            // The content moves down by the header offset or up by the footer offset; outside a
            // drag or a pending state, both are 0.
            int top = mHeaderOffset - mFooterOffset;
            content.layout(0, top, content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // The header's bottom edge follows the offset, so at 0 it sits fully above the top and is
        // clipped, and at mTriggerHeight it is fully shown.
        mHeaderView.layout(0, mHeaderOffset - mTriggerHeight, width, mHeaderOffset);
        // The footer mirrors this below the bottom edge.
        mFooterView.layout(0, height - mFooterOffset, width, height - mFooterOffset + mTriggerHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    /**
     * 根据手指移动方向与内容位置决定是否开始拖动刷新头或加载尾
     */
    private boolean startDragIfNeeded(float dy) {
        View content = getContentView();
        // Blocking drags while a callback is pending means only one refresh or load runs until its
        // finish method is called.
        if (!isEnabled() || content == null || mRefreshing || mLoading) {
            return false;
        }
        // A downward pull needs the content at its top, and an upward pull needs it at its bottom.
        // With a slop of 16px, dy 20 at the top starts a refresh drag, while dy 10 does nothing
        // yet.
        if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
            mDragMode = DRAG_REFRESH;
            return true;
        }
        if (dy < -mTouchSlop && mEnableLoadMore && !content.canScrollVertically(1)) {
            mDragMode = DRAG_LOAD;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The stored Y is what later moves measure from, because an intercepted gesture
                // does not replay its DOWN to onTouchEvent.
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                // Returning false lets the children receive the gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts, returning true takes the rest of the gesture from the child.
                return mDragMode != DRAG_NONE || startDragIfNeeded(ev.getY() - mDownY);
            default:
                return mDragMode != DRAG_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                // This is reached only when no child took the DOWN; claiming it while enabled
                // keeps the later events coming here.
                return isEnabled();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                // Until a drag starts, moves are consumed but change nothing.
                if (mDragMode == DRAG_NONE && !startDragIfNeeded(dy)) {
                    return true;
                }
                if (mDragMode == DRAG_REFRESH) {
                    // The offset is half the travel, clamped at 0 if the finger returns past its
                    // start. At a trigger of 120px, 150px of travel gives 75 and the pull hint
                    // stays; 240px reaches the release hint.
                    mHeaderOffset = Math.max(0, (int) (dy * DRAG_RATE));
                    updateHeaderText();
                } else {
                    mFooterOffset = Math.max(0, (int) (-dy * DRAG_RATE));
                    updateFooterText();
                }
                requestLayout();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A CANCEL never triggers anything; it only snaps the tip back.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mDragMode == DRAG_REFRESH) {
                    if (release && mHeaderOffset >= mTriggerHeight) {
                        startRefresh();
                    } else {
                        mHeaderOffset = 0;
                        updateHeaderText();
                    }
                } else if (mDragMode == DRAG_LOAD) {
                    // Unlike a refresh, a load also needs a listener and more data, or the footer
                    // snaps back however far it was pulled.
                    if (release && !mNoMoreData && mLoadMoreListener != null && mFooterOffset >= mTriggerHeight) {
                        startLoadMore();
                    } else {
                        mFooterOffset = 0;
                        updateFooterText();
                    }
                }
                // Clearing the mode ensures the next gesture must pass the slop again.
                mDragMode = DRAG_NONE;
                requestLayout();
                return true;
            }
            default:
                return true;
        }
    }

    /**
     * Pins the header at exactly mTriggerHeight and calls the listener synchronously on this
     * thread.
     */
    private void startRefresh() {
        mRefreshing = true;
        mHeaderOffset = mTriggerHeight;
        updateHeaderText();
        requestLayout();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /**
     * Also entered from the scroll listener with no drag at all; mLoading stays true until
     * finishLoadMore.
     */
    private void startLoadMore() {
        mLoading = true;
        mFooterOffset = mTriggerHeight;
        updateFooterText();
        requestLayout();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void updateHeaderText() {
        if (mRefreshing) {
            mHeaderView.setText("正在刷新...");
        } else if (mHeaderOffset >= mTriggerHeight) {
            mHeaderView.setText("释放立即刷新");
        } else {
            mHeaderView.setText("下拉可以刷新");
        }
    }

    private void updateFooterText() {
        // No-more text takes priority over loading, so it stays even while a load runs.
        if (mNoMoreData) {
            mFooterView.setText("没有更多数据了");
        } else if (mLoading) {
            mFooterView.setText("正在加载...");
        } else if (mFooterOffset >= mTriggerHeight) {
            mFooterView.setText("释放立即加载");
        } else {
            mFooterView.setText("上拉加载更多");
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        // Changing the flag only updates the text; it does not end a load that is already running.
        mNoMoreData = noMoreData;
        updateFooterText();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Resets without checking the current state, so calling it when no refresh is running just
        // keeps the header hidden.
        mRefreshing = false;
        mHeaderOffset = 0;
        updateHeaderText();
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        mFooterOffset = 0;
        updateFooterText();
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // finishLoadMore clears mLoading and the offset, then setNoMoreData sets the flag and
        // supplies the returned instance.
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public boolean autoRefresh() {
        // Returns false when refresh is disabled or busy; true only means that a start was posted.
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again because a refresh or load may have begun between the post and the
                // run, in which case this does nothing.
                if (!mRefreshing && !mLoading) {
                    startRefresh();
                }
            }
        });
        return true;
    }
}
