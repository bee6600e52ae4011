/*
 * The single callback for a pull-to-refresh trigger; SmartRefreshLayout passes itself, so the
 * handler can call finishRefresh on it.
 */
package com.drarano.event.smartRefreshLayout;

import android.support.annotation.NonNull;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
