/*
 * Serves as a load-more footer with three child views, for loading, failure and end of data,
 * inflated from its own layout in place of the base footer's. A load-more request is forwarded to
 * the listener and the loading view is shown. onLoadFinish either hides the footer or shows the
 * end view. onLoadError shows the fail view. The isHasMore flag from the last onLoadFinish decides
 * whether later load-more requests are ignored.
 */
package com.drarano.noticeking.ui.view.recylerview.loadMoreView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.drarano.noticeking.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;

public class QuickLoadMoreView extends DefaultLoadMoreView implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {
    private View mLoadingView, mFailView, mEndView;
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;
    /**
     * Starts true. It is set only by onLoadFinish, so after hasMore=false, onWaitToLoadMore does
     * nothing until a later onLoadFinish passes true.
     */
    private boolean isHasMore = true;

    public QuickLoadMoreView(Context context) {
        super(context);
        // SwipeRecyclerView 1.1.4's DefaultLoadMoreView inflates its own layout: this view shows its own.
        removeAllViews();
        inflate(context, getListLayoutResId(), this);
        init();
    }

    public QuickLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The two-argument constructor repeats init's three lookups inline instead of calling it.
        removeAllViews();
        inflate(context, getListLayoutResId(), this);
        mLoadingView = findViewById(R.id.load_more_loading_view);
        mFailView = findViewById(R.id.load_more_load_fail_view);
        mEndView = findViewById(R.id.load_more_load_end_view);
    }

    public void init() {
        mLoadingView = findViewById(R.id.load_more_loading_view);
        mFailView = findViewById(R.id.load_more_load_fail_view);
        mEndView = findViewById(R.id.load_more_load_end_view);
    }

    public void setLayoutParms() {

    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        this.isHasMore = hasMore;
        // For example, onLoadFinish(false, false) shows the end view and hides loading and fail.
        // onLoadFinish(x, true) hides the whole footer.
        if (!hasMore) {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
            mEndView.setVisibility(VISIBLE);
            mFailView.setVisibility(GONE);

        } else {
            setVisibility(GONE);
        }
    }


    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        // Stops the listener from being called again once the data has ended.
        if (!isHasMore){
            return;
        }
        this.mLoadMoreListener = loadMoreListener;

        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mEndView.setVisibility(GONE);
        mFailView.setVisibility(GONE);

        if (loadMoreListener != null) {
            this.mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        // errorCode and errorMessage are not shown. Only the fail view becomes visible.
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mFailView.setVisibility(VISIBLE);
        mEndView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Retries with the listener saved by the last onWaitToLoadMore. Before that call it is
        // null and a tap does nothing.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    public int getListLayoutResId() {
        return R.layout.quick_view_load_more;
    }
}
