/*
 * The single callback for a load-more trigger; SmartRefreshLayout passes itself, so the handler
 * can call finishLoadMore on it.
 */
package com.drarano.event.smartRefreshLayout;

import android.support.annotation.NonNull;

/**
 * 上拉加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
