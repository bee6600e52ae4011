/*
 * Shows a paged ranking list of RankBean rows in a swipe-menu RecyclerView, with pull-to-refresh
 * and a load-more footer. The page counter pageIndex is shared by onRefresh, onLoadMore and
 * getData: refresh resets it to 1, load-more increments it, and getData clears the list only when
 * it is 1 before appending. No request is issued from these methods; rows arrive only through
 * getData, an EventBus subscriber on the main thread that receives QueryInviteChartsResponse. The
 * footer is removed after an empty page and re-attached on the next load-more.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.RankBean;
import com.drarano.noticeking.bean.response.QueryInviteChartsResponse;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.CharsAdapter;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请排行榜
 */

@Deprecated
public class InviteChartsActivity extends BaseActivity implements View.OnClickListener, SwipeMenuRecyclerView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "InviteChartsActivity";
    private SwipeMenuRecyclerView recycle_view_main;
    private CharsAdapter adapter;
    /**
     * Page counter read by getData, where 1 means the next response replaces the list and larger
     * values append to it; initData and onRefresh reset it and onLoadMore increments it.
     */
    private int pageIndex = 1;
    /**
     * One instance serves as both footer and load-more view, so getData and onLoadMore can remove
     * and re-add it by reference.
     */
    private DefaultLoadMoreView defaultLoadMoreView;
    SwipeRefreshLayout swipeRefreshLayout;
    //延迟加载时间
    private int delayMillis = 3000;

    @Override
    protected void initView() {
        findViewById(R.id.linear_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("邀请排行榜");
        initRecycleView();
        initSwipeRefresh();
    }

    private void initRecycleView() {
        recycle_view_main = getView(R.id.recycle_view_main);
        recycle_view_main.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view_main.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.color_line)));
        recycle_view_main.setItemViewSwipeEnabled(false);
        defaultLoadMoreView = new DefaultLoadMoreView(mContext);
        recycle_view_main.addFooterView(defaultLoadMoreView);
        recycle_view_main.setLoadMoreView(defaultLoadMoreView);
        recycle_view_main.setLoadMoreListener(this);
        // Loading more is not triggered automatically by scrolling.
        recycle_view_main.setAutoLoadMore(false);
        recycle_view_main.setLongPressDragEnabled(true);
        recycle_view_main.setItemViewSwipeEnabled(false);
        recycle_view_main.setOnItemMoveListener(null);
        List<RankBean> rankBeans = new ArrayList<>();
        // The adapter starts with an empty list, which getData fills through adapter.getData().
        adapter = new CharsAdapter(mContext,rankBeans);
        recycle_view_main.setAdapter(adapter);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiper_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    protected void initData() {
        pageIndex = 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.invite_charts_activity;
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onLoadMore() {
        // The footer is gone after an empty page, so it is re-attached here and the load-more
        // view shows again.
        if (recycle_view_main.getFooterItemCount() == 0) {
            recycle_view_main.setLoadMoreView(defaultLoadMoreView);
            recycle_view_main.addFooterView(defaultLoadMoreView);
        }
        // Stops a running pull-to-refresh spinner before the next page is counted.
        swipeRefreshLayout.setRefreshing(false);
        // Example: after the first page pageIndex is 1, and one load-more makes it 2, so the next
        // response is appended instead of replacing the list.
        pageIndex++;
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden on a fixed timer of delayMillis (3000 ms), not when data arrives,
        // so it can stop before or after the response comes in.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, delayMillis);
        // Back to 1 so that the next getData call clears the old rows first.
        pageIndex = 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryInviteChartsResponse response) {
        // Page 1 replaces the list, and every other page appends to it.
        if (pageIndex == 1) {
            adapter.getData().clear();
        }
        List<RankBean> rankBeans = response.getRanks();
        // A null ranks list is treated as an empty page, so the addAll and size() calls below
        // never see null.
        if (rankBeans == null) {
            rankBeans = new ArrayList<>(0);
        }
        adapter.getData().addAll(rankBeans);
        adapter.notifyDataSetChanged();
        // The second argument marks whether more data may follow, and it is true only when this
        // page had at least one row.
        recycle_view_main.loadMoreFinish(false, rankBeans.size() > 0);
        // The footer is removed only after an empty page, which is why onLoadMore adds it back before
        // asking for the next page.
        if (rankBeans.size() == 0) {
            recycle_view_main.removeFooterView(defaultLoadMoreView);
        }
    }

}
