/*
 * The operations that listeners may call on the layout they receive. In SmartRefreshLayout every
 * setter and finish method returns the same instance, so calls can be chained.
 */
package com.drarano.event.smartRefreshLayout;

/**
 * 下拉刷新、上拉加载布局对外的操作，回调中以它交给调用方
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * 设置是否已没有更多数据：为 true 时不再触发加载更多，底部显示“没有更多数据了”
     */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /**
     * 结束加载并标记没有更多数据
     */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /**
     * 显示刷新头并触发一次刷新
     */
    boolean autoRefresh();
}
