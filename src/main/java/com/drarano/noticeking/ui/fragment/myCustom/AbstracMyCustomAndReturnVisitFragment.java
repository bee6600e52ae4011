/*
 * Shows a paged, pull-to-refresh list of MyCustomBean rows in a RecyclerView. Subclasses supply
 * loadData(page, pageCount) to request one page and doItemOnclick for row taps. They hand each
 * result back through addNewListData, or call loadFail on failure. The page counter and mIsRefresh
 * are shared between the request paths and addNewListData, and together they decide whether a
 * batch replaces the list or is appended to it. The first load comes from loadDataOnce,
 * pull-to-refresh restarts at page 1, and load-more requests whatever page is current.
 */
package com.drarano.noticeking.ui.fragment.myCustom;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.MyCustomBean;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.adapter.MyCustomAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstracMyCustomAndReturnVisitFragment extends BaseFragment {
    /**
     * Public so subclass response handlers can stop the refresh spinner themselves.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mListView;
    public MyCustomAdapter mAdapter;
    /**
     * The same list object is given to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<MyCustomBean> mDataList;

    /**
     * The next page to request, starting at 1; addNewListData increments it after each batch it
     * receives.
     */
    int page = 1;
    /**
     * Page size; a batch with fewer rows than this is treated as the last page.
     */
    int pageCount = 10;
    /**
     * True while the pending request came from pull-to-refresh, so the next batch clears the old
     * rows first; load-more sets it back to false.
     */
    private boolean mIsRefresh = false;
    public ContactApi mContactApi = new ContactApi(getContext());

    @Override
    protected int bindLayout() {
        return R.layout.layout_refresh_recycle_view;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Views and the adapter must exist before initListener runs, because initListener uses
        // mSwipeRefreshLayout, mAdapter and mListView directly.
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh);
        //设置颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mListView = (RecyclerView) v.findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataList = new ArrayList<>();
        mAdapter = new MyCustomAdapter(mDataList);
        mListView.setAdapter(mAdapter);

        // The adapter is bound first so the empty layout can be inflated from its resource id into
        // this RecyclerView.
        mAdapter.bindToRecyclerView(mListView);
        //设置空界面
        mAdapter.setEmptyView(R.layout.layout_empty_list_view);
        initListener();
    }


    /**
     * Must request page `page` holding up to `pageCount` rows, then report back through
     * addNewListData on success or loadFail on failure.
     */
    protected abstract void loadData(int page, int pageCount);


    /**
     * First load: page is 1 and mIsRefresh is false, so the batch is appended to the empty list.
     */
    @Override
    protected void loadDataOnce() {
        loadData(page, pageCount);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refetch from the first page; mIsRefresh makes addNewListData drop the old rows
                // instead of appending.
                page = 1;
                mIsRefresh = true;
                loadData(page, pageCount);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more waits 500 ms on a new background thread, then hands loadData back to
                // the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                // A pull-to-refresh in progress takes over; its batch replaces the list.
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    return;
                                }
                                mIsRefresh = false;
                                loadData(page, pageCount);
                            }
                        });
                    }
                }).start();
            }
        }, mListView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                doItemOnclick(adapter, view, position);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Of the child views, only the call icon acts: it opens the contact screen with
                // the row's phone and name.
                Object obj = adapter.getData().get(position);
                if (obj instanceof MyCustomBean) {
                    MyCustomBean bean = (MyCustomBean) obj;
                    if (view.getId() == R.id.iv_call_phone) {
                        ActivityUtil.goContactActivity(getContext(), bean.getPhone(), bean.getName(), true);
                    }
                }
            }
        });
    }


    /**
     * Called for a tap on a whole row with the adapter's position.
     */
    protected abstract void doItemOnclick(BaseQuickAdapter adapter, View view, int position);

    /**
     * 添加新数据并进行分页
     *
     * @param newDataList
     */
    public void addNewListData(final List<MyCustomBean> newDataList) {
        // If the fragment is detached, the batch is dropped and page is not advanced.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Runs on the UI thread because mDataList is the list the adapter displays.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                // A null batch stops the spinner but leaves the rows, page and load-more state
                // unchanged.
                if (newDataList == null) {
                    return;
                }
                if (mIsRefresh) {
                    mDataList.clear();
                }
                mDataList.addAll(newDataList);
                // With pageCount 10, a batch of 7 calls loadMoreEnd so no further pages are
                // requested, while a batch of 10 calls loadMoreComplete so load-more can fire
                // again.
                if (newDataList.size() < pageCount) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                mAdapter.notifyDataSetChanged();
                // For example, after a refresh delivers page 1, page becomes 2 for the next
                // load-more.
                page++;
            }
        });
    }

    /**
     * 加载失败后的操作
     */
    public void loadFail() {
        // page and mIsRefresh stay as they were, so a retried load asks for the same page again.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
    }
}
