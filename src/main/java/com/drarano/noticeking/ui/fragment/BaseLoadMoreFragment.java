/*
 * Adds page-based loading to BaseFragment. pageIndex starts at 1, onRefresh returns it to 1 and
 * onLoadingMore advances it, while the list view shows its top or footer to match. initView finds
 * the list and no-data views and takes the view pager from the host activity, which must be a
 * SendNewBaseNoticeDetailActivity, and onDestroy tears that pager down.
 */
package com.drarano.noticeking.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.notice.send.SendNewBaseNoticeDetailActivity;
import com.drarano.noticeking.ui.view.LoadMoreListViewForScrollView;
import com.drarano.noticeking.ui.view.ScrollViewPager;
import com.drarano.noticeking.util.MontLog;

public abstract class BaseLoadMoreFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private String TAG = "BaseLoadMoreFragment";

    protected int index = 1;
    /**
     * 分页操作
     */
    protected int pageCount = 10;//每页的条数
    protected int pageIndex = 1;//当前的页数

    protected LoadMoreListViewForScrollView lv_main;
    protected View ll_no_data;
    protected ScrollViewPager pager;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lv_main = (LoadMoreListViewForScrollView) view.findViewById(getListViewRid());
        // getView works here because BaseFragment assigns contentView before it calls initView.
        ll_no_data = getView(R.id.ll_no_data);
        initSwipeRefresh();
        pager = ((SendNewBaseNoticeDetailActivity) getActivity()).getViewPager();
    }

    protected abstract int getListViewRid();

    protected abstract int getSwipeRefreshRid();

    @Override
    public void onRefresh() {
        lv_main.hideFootView();
        lv_main.showTop();
        pageIndex = 1;// 刷新将当前页设置为第一页
    }

    private void initSwipeRefresh() {

    }

    /**
     * 如果希望在加载更多的时候设置一些状态，请重写此方法
     */
    public void onLoadingMore() {
        if (lv_main != null) {
            // E.g. page 1 becomes 2; when lv_main is null the index stays unchanged.
            pageIndex = pageIndex + 1;// 加载更多调用页面加1
            lv_main.showFootView();// 显示底部的显示更多的视图
        }
        MontLog.i(TAG,"pageIndex : "+pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after BaseFragment's cleanup, and pager is still null if initView never ran, so the
        // check skips teardown.
        if (pager != null) {
            pager.destoryObjectForPositionView();
            pager.removeAllViews();
            pager = null;
        }
    }
}
