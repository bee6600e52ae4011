package com.drarano.event.smartRefreshLayout;

import android.support.annotation.NonNull;

/**
 * 下拉刷新的监听（SmartRefreshLayout.setOnRefreshListener）
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
