/*
 * Shows a paged, pull-to-refresh list of sent notices with a per-row swipe delete and a long-press
 * batch-delete mode that has select-all and cancel. loadDataOnce first fills the list from local
 * storage through the subclass, then creates the NoticeManager and NoticeApi and asks the server
 * for page 1. Server answers arrive as EventBus events on the main thread; the handlers drop
 * answers that don't match the last request's seqid or this screen's sync type. The handlers and
 * the batch bar share several values: pageIndex, the isLoad guard, the last request and the
 * adapter's selected-notice list. Subclasses supply the adapter, notice type, local loading,
 * delete target, row swapping and refresh-by-id. onViewCreated needs the adapter that initView
 * builds, and queries or deletes need the managers that loadDataOnce creates.
 */
package com.drarano.noticeking.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.DeleteNoticeRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
import com.drarano.noticeking.bean.response.BatchDeleteNoticeResponse;
import com.drarano.noticeking.bean.response.CancelSendingNoticeResponse;
import com.drarano.noticeking.bean.response.ReceiveNoticeResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.CancelAndReturnEvent;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.event.SelectedNoticeCountEvent;
import com.drarano.noticeking.ui.activity.notice.create.CreateMeetingNoticeNewActivity;
import com.drarano.noticeking.ui.adapter.NewSendBaseNoticeAdapter;
import com.drarano.noticeking.ui.adapter.NewSendListNoticeAdapter;
import com.drarano.noticeking.ui.view.clicklistener.SendNoticeLongClickListener;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NoticeDbUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for sent-notice list screens; it drives paging, deletion and the batch-selection bar, while
 * subclasses supply data-specific hooks.
 */
public abstract class BaseNewSendNoticeFragment extends BaseFragment implements SwipeItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "BaseNewSendNoticeFragment";
    /**
     * Last query sent; the ReceiveNoticeResponse handler compares its seqid with each answer's so
     * that answers to older queries are ignored.
     */
    protected QueryNoticeByParamRequest request;
    protected DefaultLoadMoreView defaultLoadMoreView;
    protected NewSendListNoticeAdapter newSendNoticeAdapter;
    private NoticeApi noticeApi;
    private NoticeManager noticeManager;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected SwipeMenuRecyclerView recycle_view_main;
    private View ll_empty_view;
    protected View ll_del;
    protected TextView tv_del_count;
    protected ImageView iv_del;
    protected List<? extends Notice> mData;
    protected NewSendBaseNoticeAdapter baseNoticeAdapter;
    protected View ll_select_all;
    protected ImageView iv_select_all;
    protected TextView tv_select_all;
    protected View ll_cancel;
    protected DeleteNoticeRequest delNoticeRequest;
    /**
     * Adapter position of the row whose swipe-menu delete was last sent, recorded before the
     * request goes out.
     */
    protected int willDelPosition;
    /**
     * One-based page of the last query. Load-more increments it, refresh and the refresh event
     * reset it to 1, and an empty later page rolls it back.
     */
    protected int pageIndex = 1;
    /**
     * Sync type for queries and swipe deletes unless getSyncType is overridden; batch delete and
     * its response filter use this constant directly.
     */
    private final String SYNC_TYPE = "1";
    protected View ll_batch_del;
    /**
     * Load-more guard: set when a load-more query goes out and cleared on every
     * ReceiveNoticeResponse, so repeated callbacks don't skip pages.
     */
    protected boolean isLoad = false;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ll_empty_view = view.findViewById(R.id.ll_empty_view);
        ll_batch_del = view.findViewById(R.id.ll_batch_del);
        ll_del = ll_batch_del.findViewById(R.id.ll_del);
        ll_cancel = ll_batch_del.findViewById(R.id.ll_cancel);
        ll_select_all = ll_batch_del.findViewById(R.id.ll_select_all);
        iv_select_all = (ImageView) ll_select_all.findViewById(R.id.iv_select_all);
        tv_select_all = (TextView) ll_select_all.findViewById(R.id.tv_select_all);
        tv_del_count = (TextView) ll_del.findViewById(R.id.tv_del_count);
        iv_del = (ImageView) ll_del.findViewById(R.id.iv_del);
        // Starts at a zero count; setDelCount and recountDelNum later rewrite it in the same
        // "delete(n)" form.
        tv_del_count.setText(getString(R.string.delete) + "(0)");
        ImageView iv_no_news = (ImageView) view.findViewById(R.id.iv_no_news);
        iv_no_news.setImageResource(R.drawable.icon_template_empty);
        TextView tv_no_news = (TextView) view.findViewById(R.id.tv_no_news);
        tv_no_news.setText(getString(R.string.no_notice_send));
        ll_empty_view = (View) view.findViewById(R.id.ll_empty_view);
        // Tapping the empty placeholder opens the notice-creation screen.
        ll_empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward(CreateMeetingNoticeNewActivity.class);
            }
        });

        // initRecycleView builds baseNoticeAdapter, which onViewCreated relies on.
        initSwipeRefresh();
        initRecycleView();
    }

    /**
     * Called once from initRecycleView; the result holds selection state and the batch-delete mode
     * flag used throughout.
     */
    protected abstract NewSendBaseNoticeAdapter createAdapter() ;

    private void initRecycleView() {
        mData = new ArrayList<>();
        recycle_view_main = (SwipeMenuRecyclerView) getView(R.id.recycle_view_main);
        recycle_view_main.setLayoutManager(new LinearLayoutManager(getContext()));
        int color = ContextCompat.getColor(mContext, R.color.color_f6f6f6);
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(color, 2, 25, -1);
        recycle_view_main.addItemDecoration(defaultItemDecoration);
        recycle_view_main.setSwipeItemClickListener(this);
        // Rows don't swipe away; swiping only reveals the right-hand menu.
        recycle_view_main.setItemViewSwipeEnabled(false);
        recycle_view_main.setSwipeMenuCreator(swipeMenuCreator);
        recycle_view_main.setSwipeMenuItemClickListener(mMenuItemClickListener);
        defaultLoadMoreView = new DefaultLoadMoreView(getContext());
        recycle_view_main.setLoadMoreView(defaultLoadMoreView);
        // The footer is added up front; a non-empty page removes it, and onLoadMore adds it back.
        recycle_view_main.addFooterView(defaultLoadMoreView);
        recycle_view_main.setLoadMoreListener(mLoadMoreListener);
        recycle_view_main.setAutoLoadMore(false);
        recycle_view_main.setLongPressDragEnabled(false);

        // The adapter is created only after the list is configured, then attached in the next
        // step.
        baseNoticeAdapter = createAdapter();

        recycle_view_main.setAdapter(baseNoticeAdapter);
    }

    /**
     * Receives data indices, already shifted by the header count.
     */
    protected abstract void swapData(int fromPosition, int toPosition) ;

    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Only rows of the same view type may swap places.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
                    return false;
                // Subtracts headers to get a data index: with one header, adapter position 3
                // becomes index 2.
                int fromPosition = srcHolder.getAdapterPosition() - recycle_view_main.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - recycle_view_main.getHeaderItemCount();
                swapData(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            }
        };
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu menu, SwipeMenu rightMenu, int viewType) {
            // Each view type gets the same single delete item on the right, sized from a dimension
            // resource.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.drawable.selector_red)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };


    /**
     * Plain row taps do nothing here.
     */
    @Override
    public void onItemClick(View itemView, int position) {
    }

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu closes first so the row returns to its normal state before the request goes
            // out.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int position = menuBridge.getPosition();
            // first item of the right-side menu: delete
            if (direction == -1 && position == 0) {
                willDelPosition = adapterPosition;
                Notice delNotice = getDelNotice(adapterPosition);
                // Needs noticeManager and noticeApi, which loadDataOnce creates.
                delNoticeRequest = noticeManager.getDelNoticeRequest(delNotice, getSyncType());
                noticeApi.deleteNotice(delNoticeRequest);
            }
        }
    };

    /**
     * Overridable; queries and swipe deletes use it, but batch delete uses SYNC_TYPE.
     */
    protected String getSyncType() {
        return SYNC_TYPE;
    }

    /**
     * Receives the raw adapter position from the menu bridge, with no header adjustment.
     */
    protected abstract Notice getDelNotice(int adapterPosition) ;

    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The footer is gone after a non-empty page arrives, so it is restored before the next
            // load.
            if (recycle_view_main.getFooterItemCount()==0){
                recycle_view_main.setLoadMoreView(defaultLoadMoreView);
                recycle_view_main.addFooterView(defaultLoadMoreView);
            }
            // For example, pageIndex 2 with no load in flight becomes 3 and page 3 is requested; a
            // second call before the answer does nothing.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                MontLog.e(TAG, "send load more pageIndex = " + pageIndex);
                queryNoticeList(pageIndex);
            }
        }
    };


    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swiper_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    protected int bindLayout() {
        return R.layout.include_recycler_view_fragment;
    }


    @Override
    protected void loadDataOnce() {
        // Cached notices appear first, then page 1 is requested from the server.
        getDataFromLocal(1, getNoticeType());
        // The managers are created here, so the query and delete paths work only after this method
        // has run.
        noticeManager = new NoticeManager(mContext);
        noticeApi = new NoticeApi(mContext);
        pageIndex = 1;
        queryNoticeList(pageIndex);
    }

    private void queryNoticeList(int optpageIndex) {
        // Page size is fixed at "10"; the request is kept so its seqid can be matched against the
        // answer.
        request = noticeManager.getQueryNoticeRequest(optpageIndex, "10", getSyncType(), getNoticeType());
        noticeApi.queryNoticeList(request);
    }

    protected abstract void getDataFromLocal(int noticeNum, String noticeType);

    @Override
    public void onRefresh() {
        // In batch mode a refresh drops the current selection, because page 1 will replace the
        // rows.
        List<Notice> selectedNotices = baseNoticeAdapter.getSelectedNotices();
        if (baseNoticeAdapter.isDisplayDelBtn()) {
            selectedNotices.clear();
            setDelCount(baseNoticeAdapter);
            switchDelIcon(selectedNotices.size());
        }
        pageIndex = 1;
        queryNoticeList(pageIndex);
        // Forces the spinner off after 3000 ms even if no answer arrives; a matching answer stops
        // it sooner.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);

            }
        }, 3000);
    }

    protected abstract String getNoticeType();

    /**
     * Called from the response handler with the adapter's full current list.
     */
    protected void saveIntoDb(List<Notice> noticeList) {
        NoticeDbUtil.saveNoticesWithThread(noticeList, 1, getNoticeType());
    }

    /**
     * INVISIBLE hides the list but keeps its layout space, so the placeholder shows in its place.
     */
    protected void showEmptyView() {
        ll_empty_view.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
    }

    protected void hideEmptyView() {
        ll_empty_view.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    protected void switchEmptyView(List<Notice> dataList) {

        // The list must not be null; an empty list shows the placeholder.
        if (dataList.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CancelSendingNoticeResponse response) {

        // Only success updates the list through the subclass; a failure is only logged.
        if (response.isSuccess()) {
            refreshNoticeListById(response);
        } else {
            MontLog.e(TAG, "取消通知失败: ret : " + response.getRet() + "  desc : " + response.getDesc());
        }

    }

    protected abstract void refreshNoticeListById(CancelSendingNoticeResponse response);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(RefreshNoticeFragmentEvent event) {
        // An external refresh restarts at page 1 but, unlike onRefresh, leaves the selection and
        // isLoad as they are.
        pageIndex = 1;
        request = noticeManager.getQueryNoticeRequest(pageIndex, "10", getSyncType(), getNoticeType());
        noticeApi.queryNoticeList(request);
    }

    protected void switchDelIcon(int selectedNoticeCount) {
        // Any positive count shows the pressed icon; zero restores the normal look.
        if (selectedNoticeCount > 0) {
            iv_del.setImageResource(R.drawable.notice_delete_press);
            tv_del_count.setTextColor(Color.parseColor("#1296db"));
        } else {
            iv_del.setImageResource(R.drawable.notice_delete_dormal);
            tv_del_count.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchDelIcon(SelectedNoticeCountEvent event) {
        switchDelIcon(event.selectedNoticeCount);
        // Compares counts, e.g. 5 selected of 5 rows turns select-all on; an empty list with
        // nothing selected also counts as all selected.
        if (baseNoticeAdapter.getSelectedNotices().size() == baseNoticeAdapter.getData().size()) {
            switchSelectAll(true, getString(R.string.select_not_all), R.drawable.queding);
        } else {
            switchSelectAll(false, getString(R.string.select_all), R.drawable.notice_selected_normal);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelAndReturn(CancelAndReturnEvent event) {
        cancelAndReturn();
    }

    protected void cancelAndReturn() {
        // Works on the adapter the menu list wraps, fetched from the view rather than from the
        // field.
        NewSendBaseNoticeAdapter newSendBaseNoticeAdapter = ((NewSendBaseNoticeAdapter) recycle_view_main.getOriginAdapter());
        for (Notice data : newSendBaseNoticeAdapter.getData()) {
            data.setChecked(false);
        }
        // Clearing the flags and the selected list together keeps row checkmarks and the count in
        // step.
        newSendBaseNoticeAdapter.getSelectedNotices().clear();
        newSendBaseNoticeAdapter.setDisplayDelBtn(false);
        newSendBaseNoticeAdapter.notifyDataSetChanged();
        // Hides the batch bar; a later long press shows it again.
        ll_batch_del.setVisibility(View.GONE);
        setDelCount(newSendBaseNoticeAdapter);
        iv_select_all.setSelected(false);
        iv_select_all.setImageResource(R.drawable.notice_selected_normal);
        tv_select_all.setText(getString(R.string.select_all));
        tv_select_all.setTextColor(Color.parseColor("#000000"));
    }

    protected void setDelCount(NewSendBaseNoticeAdapter newSendBaseNoticeAdapter) {
        // Produces the same label as recountDelNum, but takes the adapter as a parameter.
        tv_del_count.setText(getString(R.string.delete) + "(" + newSendBaseNoticeAdapter.getSelectedNotices().size() + ")");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets the count view so it can update the label itself.
        baseNoticeAdapter.setTv_del_count(tv_del_count);
        baseNoticeAdapter.setLongClickListener(new SendNoticeLongClickListener() {
            @Override
            public void onLongClick(View view, Notice notice) {
                // A long press enters batch mode: checkboxes show on rows and the bar appears.
                baseNoticeAdapter.setDisplayDelBtn(true);
                baseNoticeAdapter.notifyDataSetChanged();
                ll_batch_del.setVisibility(View.VISIBLE);
                // The delete handler is set again on each long press; with nothing selected it
                // returns without opening the dialog.
                ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseNoticeAdapter.getSelectedNotices().size() == 0) {
                            return;
                        }
                        new CustomDialog.Builder(getActivity()).setTitle(R.string.is_delete).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                                showProgressDialog();
                                // The progress dialog closes after 5000 ms as a fallback; the
                                // BatchDeleteNoticeResponse handler closes it earlier.
                                ll_del.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                    }
                                }, 5000);
                                List<Notice> selectedNotices = baseNoticeAdapter.getSelectedNotices();
                                NoticeManager noticeManager = new NoticeManager(mContext);
                                // Sent with SYNC_TYPE, the same value the batch response handler
                                // filters on.
                                noticeManager.batchDelNotice(mContext, selectedNotices, SYNC_TYPE);


                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).create().show();
                    }
                });
                recountDelNum();
                switchDelIcon(baseNoticeAdapter.getSelectedNotices().size());
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAndReturn();
            }
        });
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of iv_select_all, kept by switchSelectAll, decides whether
                // this tap selects or clears all rows.
                if (iv_select_all.isSelected()) {
                    switchSelectAll(false, getString(R.string.select_all), R.drawable.notice_selected_normal);
                    for (Notice data : baseNoticeAdapter.getData()) {
                        data.setChecked(false);
                    }
                    baseNoticeAdapter.getSelectedNotices().clear();
                } else {
                    switchSelectAll(true, getString(R.string.select_not_all), R.drawable.queding);
                    for (Notice data : baseNoticeAdapter.getData()) {
                        data.setChecked(true);
                    }
                    // Clearing before addAll stops rows from being added to the selection twice.
                    baseNoticeAdapter.getSelectedNotices().clear();
                    baseNoticeAdapter.getSelectedNotices().addAll(baseNoticeAdapter.getData());
                }
                baseNoticeAdapter.notifyDataSetChanged();
                recountDelNum();
                switchDelIcon(baseNoticeAdapter.getSelectedNotices().size());
            }
        });

    }

    /**
     * Keeps the icon's selected state, label, text color and image in step; that selected state
     * later drives isSelectAll and the select-all toggle.
     */
    private void switchSelectAll(boolean select, String str, int iv_select_all_mipmap) {
        iv_select_all.setSelected(select);
        tv_select_all.setText(str);
        if (select) {
            tv_select_all.setTextColor(Color.parseColor("#1296db"));
        } else {
            tv_select_all.setTextColor(Color.parseColor("#000000"));
        }
        iv_select_all.setImageResource(iv_select_all_mipmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(BatchDeleteNoticeResponse response) {
        // The dialog closes before the sync-type check, so an answer for another sync type still
        // closes it.
        hideProgressDialog();
        if (!SYNC_TYPE.equals(response.getSynctype())) {
            return;
        }
        if (response.isSuccess()) {
            List<Notice> selectedNotices = baseNoticeAdapter.getSelectedNotices();
            // Removes the deleted rows by Notice equality; the selection is then emptied, so the
            // count and icon reset to zero.
            baseNoticeAdapter.getData().removeAll(selectedNotices);
            selectedNotices.clear();
            baseNoticeAdapter.notifyDataSetChanged();
            recountDelNum();
            switchDelIcon(selectedNotices.size());
            switchSelectAll(false, getString(R.string.select_all), R.drawable.notice_selected_normal);
        } else {
            MontLog.e(TAG, "response : " + response.getRet());
            // Falls back to a built-in message when the server gives no description.
            String errorMsg = StrUtil.isEmpty(response.getDesc()) ? getString(R.string.delete_show) : response.getDesc();
            ToolToast.showToast(mContext, errorMsg);
        }
    }

    protected void recountDelNum() {
        tv_del_count.setText(getString(R.string.delete) + "(" + baseNoticeAdapter.getSelectedNotices().size() + ")");
    }

    protected void resetDelBtn() {
        // Only acts in batch mode; otherwise there is no selection to reset.
        if (baseNoticeAdapter.isDisplayDelBtn()) {
            List<Notice> selectedNotices = baseNoticeAdapter.getSelectedNotices();
            selectedNotices.clear();
            recountDelNum();
            switchDelIcon(selectedNotices.size());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ReceiveNoticeResponse response) {
        // Cleared before any check, so even ignored or null answers re-enable load-more.
        isLoad = false;
        if (response == null) {
            return;
        }
        String seqid = response.getSeqid();
        // Drops stale answers, e.g. a page-2 answer that arrives after a refresh has sent a new
        // page-1 query.
        if (!seqid.equals(request.getSeqid())) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        List<Notice> noticeList = response.getNotices();
        if (noticeList == null || noticeList.size() == 0) {
            // Tells the list there is no data and no more pages.
            recycle_view_main.loadMoreFinish(true, false);
            // If page 3 comes back empty, pageIndex returns to 2, so the next load-more asks for
            // page 3 again.
            if (pageIndex > 1) {
                pageIndex--;
            } else if ("0".equals(response.getRet())) {
                // An empty page 1 that the server answered means no notices remain, so the old
                // list is cleared. A failed request keeps the list.
                newSendNoticeAdapter.getData().clear();
                resetDelBtn();
                newSendNoticeAdapter.notifyDataSetChanged();
            }
        } else {
            // Data arrived and more may follow; the footer is removed until onLoadMore adds it
            // back.
            recycle_view_main.loadMoreFinish(false, true);
            recycle_view_main.removeFooterView(defaultLoadMoreView);
            List<Notice> dataList = newSendNoticeAdapter.getData();
            // Page 1 replaces the list and drops any batch selection; later pages are appended.
            if (pageIndex == 1) {
                dataList.clear();
                List<Notice> selectedNotices = baseNoticeAdapter.getSelectedNotices();
                if (baseNoticeAdapter.isDisplayDelBtn()) {
                    selectedNotices.clear();
                    setDelCount(baseNoticeAdapter);
                    switchDelIcon(selectedNotices.size());
                }
            }
            dataList.addAll(noticeList);
            newSendNoticeAdapter.notifyDataSetChanged();
        }
        // Checked after every path, so the placeholder follows the list's final size.
        switchEmptyView(newSendNoticeAdapter.getData());
        // Notice type "0" isn't cached; the other types save the whole current list.
        if (!getNoticeType().equals("0")) {
            saveIntoDb(newSendNoticeAdapter.getData());
        }
        // If select-all is on, the new rows are selected as well.
        isSelectAll();
    }

    /**
     * Reselects every row, including ones just appended, so select-all stays true after paging;
     * for example, 10 selected plus 10 new rows gives a count of 20.
     */
    private void isSelectAll() {
        if (iv_select_all.isSelected()) {
            for (Notice data : baseNoticeAdapter.getData()) {
                data.setChecked(true);
            }
            baseNoticeAdapter.getSelectedNotices().clear();
            baseNoticeAdapter.getSelectedNotices().addAll(baseNoticeAdapter.getData());
            baseNoticeAdapter.notifyDataSetChanged();
            setDelCount(baseNoticeAdapter);
            switchDelIcon(baseNoticeAdapter.getSelectedNotices().size());
        }
    }


}
