/*
 * Runs a paged, pull-to-refresh notice list with a swipe delete item, counters for batch selection
 * and focus, and a toggle between hiding and showing history. User gestures and EventBus events
 * call the controller's getListData with pageIndex, page size "10", the subclass's sync and notice
 * types, mScanModel and mStateShowHistory. The controller answers through the three listeners set
 * in initListener. The shared fields pageIndex, isLoadMore, isRefreshing and mStateShowHistory
 * decide whether a request fetches a first page, a next page or a history reload. Refresh and
 * load-more each switch off the other's trigger while they run.
 */
package com.drarano.noticeking.ui.fragment.recv;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.DeleteNoticeRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByParamRequest;
import com.drarano.noticeking.bean.response.ReceiveNoticeResponse;
import com.drarano.noticeking.bean.response.UploadMeetingSummaryResponse;
import com.drarano.noticeking.controler.base.BaseOptionButtonController;
import com.drarano.noticeking.controler.notice.RecieveAndSendNoticeListController;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.event.RefreshReceiveAffairEvent;
import com.drarano.noticeking.event.RefreshReceiveMeetingEvent;
import com.drarano.noticeking.event.recivenotice.RefreshMeetingSummaryReadEvent;
import com.drarano.noticeking.event.recivenotice.RefreshNoticeAlterTimeEvenet;
import com.drarano.noticeking.event.recivenotice.RefreshNoticeHasReadEvent;
import com.drarano.noticeking.event.sendNotice.RefreshToSendListEvent;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.BaseSendAndRecieveAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.recylerview.loadMoreView.LoadMoreHistoryView;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SystemUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for list fragments. Subclasses supply the adapter, the notice and sync types, the notice a
 * swipe deletes, the handling of each list response, and item swapping. mScanModel must be
 * non-null before initView runs, because changeViewByModle and createLayoutManager call equals on
 * it.
 */
public abstract class BaseReceiveNoticeFragment extends BaseFragment implements SwipeItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "BaseReceiveNoticeFragment";
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected SwipeMenuRecyclerView recycle_view_main;
    protected View ll_batch_del;
    protected View ll_del, ll_cancel;
    protected View ll_select_all;
    protected TextView tv_del_count;
    protected ImageView iv_select_all, iv_del;
    protected TextView tv_select_all;
    protected DeleteNoticeRequest delNoticeRequest;
    private View ll_empty_view;
    protected RecyclerView.LayoutManager mLayoutManager;

    protected BaseSendAndRecieveAdapter receiveAdapter;
    protected List<? extends Notice> mData;
    /**
     * One-based page number sent with every list request. It is reset to 1 by loadDataOnce,
     * onRefresh and the refresh event, and raised only by a plain load-more.
     */
    protected int pageIndex = 1;
    protected QueryNoticeByParamRequest request;
    protected int willDelPosition;//即将要删除的position
    /**
     * True while a next-page request is in flight. onRefresh and onLoadMore return early while it
     * is set, and pull-to-refresh is disabled.
     */
    protected boolean isLoadMore = false;
    protected List<Notice> localNotices;
    protected DefaultLoadMoreView defaultLoadMoreView;
    public boolean isRefreshing = false;
    public LinearLayout mLlFocus;
    public ImageView mIvFocus;
    public TextView mTvFocusCount;
    public RecieveAndSendNoticeListController mNoticeBussinessController;
    protected View mButtonEditList;
    protected View mOptionContainer;
    /**
     * Defaults to "0". A subclass must set it before initView for the "99" variants of the empty
     * text and the delete and focus bar to take effect.
     */
    public String noticeType = "0";
    protected View mLayoutAddAndOption;

    public ImageView mIvAddNoticeButton;
    private Handler mHandler;


    public LoadMoreHistoryView histroyLoadMoreView;
    /**
     * Starts in the settled show-history state. "10" and "11" are short-lived transition values
     * that the next request turns back into "2" or "1".
     */
    public String mStateShowHistory = STATE_HISTORY_SHOW_HISTORY;
    public Notice mNoticeFromLasePage;

    public String mScanModel;
    private DefaultItemDecoration mDefaultItemDecoration;
    private ImageView mIvHistory;
    private TextView mTvHideHistory;
    //不显示历史
    public static String STATE_HISTORY_HIDE_HISTORY = "1";
    //显示历史
    public static String STATE_HISTORY_SHOW_HISTORY = "2";
    //由显示历史变为不现实
    public static String STATE_HISTORY_CHANGE_SHOW_TO_HIDE = "11";
    //由不显示历史变为显示历史
    public static String STATE_HISTORY_CHANGE_HIDE_TO_SHOW = "10";
    /**
     * Held softly, so the garbage collector may clear the listener unless the caller keeps its own
     * strong reference to it.
     */
    SoftReference<OnChangePageListener> softOnChangePageListener;

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // The controller is created first because initListener, at the end of this sequence,
        // registers callbacks on it. The swipe layout is set up before the recycler view because
        // changeViewByModle reads its layout params. The handler exists before any refresh event
        // can post to it.
        mNoticeBussinessController = new RecieveAndSendNoticeListController(mContext);
        initEmptyView(contentView);
        initDeletAndFoucsView(contentView);
        initSwipeRefresh();
        initRecycleView();
        mHandler = new Handler();
        // Must follow initRecycleView, since the history footer it wires up is only created there.
        initListener();
    }

    private void initEmptyView(View contentView) {
        ll_empty_view = contentView.findViewById(R.id.ll_empty_view);
        ImageView empty_iv = (ImageView) contentView.findViewById(R.id.iv_no_news);
        TextView empty_tv = (TextView) contentView.findViewById(R.id.tv_no_news);
        empty_iv.setImageResource(R.drawable.pic_no_notice);
        // Type "99" gets the no-focus message. Every other type gets the generic no-notice text.
        if ("99".equals(noticeType)) {
            empty_tv.setText(getString(R.string.text_has_no_focus));
        } else {
            empty_tv.setText(getActivity().getString(R.string.text_no_notice));
        }
    }

    private void initDeletAndFoucsView(View contentView) {
        ll_batch_del = contentView.findViewById(R.id.ll_batch_del);
        ll_del = contentView.findViewById(R.id.ll_del);
        ll_cancel = contentView.findViewById(R.id.ll_cancel);
        ll_select_all = contentView.findViewById(R.id.ll_select_all);
        iv_select_all = (ImageView) ll_select_all.findViewById(R.id.iv_select_all);
        tv_select_all = (TextView) ll_select_all.findViewById(R.id.tv_select_all);
        tv_del_count = (TextView) ll_del.findViewById(R.id.tv_del_count);
        iv_del = (ImageView) ll_del.findViewById(R.id.iv_del);
        // Both counters start at zero selected. setDelCount and setFocusSelectNum rewrite them
        // later in the "label(n)" form.
        tv_del_count.setText(getString(R.string.delete) + "(" + 0 + ")");

        mLlFocus = (LinearLayout) contentView.findViewById(R.id.ll_focus);
        mIvFocus = (ImageView) mLlFocus.findViewById(R.id.iv_foucs);
        mTvFocusCount = (TextView) mLlFocus.findViewById(R.id.tv_foucs_count);
        // For type "99" the delete action is hidden and the focus action becomes cancel-focus with
        // the pressed icon. Other types show delete and an unselected focus icon.
        if (noticeType.equals("99")) {
            ll_del.setVisibility(View.GONE);
            mIvFocus.setImageResource(R.drawable.icon_notice_focus_press);
            mTvFocusCount.setText(getString(R.string.cancel_focus) + 0);

        } else {
            ll_del.setVisibility(View.VISIBLE);
            mTvFocusCount.setText(getString(R.string.focus) + 0);
            mIvFocus.setImageResource(R.drawable.icon_focus_unselect);

        }
        initOptionButton(contentView);
    }

    private void initOptionButton(View contentView) {
        // The controller toggles mOptionContainer from the add button. Both handlers below reuse
        // this one local instance to close the panel.
        BaseOptionButtonController baseOptionButtonController = new BaseOptionButtonController(getActivity());
        mLayoutAddAndOption = contentView.findViewById(R.id.layout_add_and_option);
        mOptionContainer = contentView.findViewById(R.id.layout_option_container);
        View layoutHideHistory = contentView.findViewById(R.id.layout_hide_history);
        mButtonEditList = contentView.findViewById(R.id.layout_edit_list);
        View viewCloseOption = contentView.findViewById(R.id.view_close_option);
        mTvHideHistory = (TextView) contentView.findViewById(R.id.tv_hide_history);
        mIvHistory = (ImageView) contentView.findViewById(R.id.iv_hide_history);
        mOptionContainer.setVisibility(View.GONE);
        mIvAddNoticeButton = (ImageView) contentView.findViewById(R.id.iv_button_add_right_bottom);
        baseOptionButtonController.bindOptionButton(mIvAddNoticeButton, mOptionContainer);
        // Toggles history and then closes the option panel, so the menu does not stay open over
        // the reloading list.
        layoutHideHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeHistoryStateOnClick();
                baseOptionButtonController.setOptionLayoutVisible(false);

            }
        });

        viewCloseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseOptionButtonController.setOptionLayoutVisible(false);
            }
        });
    }


    private void initRecycleView() {

        // The list starts empty. setListAdapter clears it again whenever the adapter is rebuilt.
        mData = new ArrayList<>();
        recycle_view_main = (SwipeMenuRecyclerView) getView(R.id.recycle_view_main);
        setLsitLayoutManager();
        // A white spacing decoration 10dp each way, kept in a field so changeViewByModle can
        // remove the same instance before adding it again.
        mDefaultItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.white),
                SystemUtil.dip2px(mContext, 10), SystemUtil.dip2px(mContext, 10), -1);
        changeViewByModle();
        recycle_view_main.setSwipeItemClickListener(this);
        recycle_view_main.setItemViewSwipeEnabled(false);
        // The two-column model uses a plain load-more footer. Every other model uses
        // LoadMoreHistoryView, which doubles as defaultLoadMoreView so the footer code below
        // handles both the same way. changeScanModel does not rebuild it, so the footer chosen
        // here stays for the fragment's life.
        if ("model_list_second".equals(mScanModel)) {
            defaultLoadMoreView = new DefaultLoadMoreView(getContext());
        } else {
            histroyLoadMoreView = new LoadMoreHistoryView(getContext());
            defaultLoadMoreView = histroyLoadMoreView;
        }

        recycle_view_main.setLoadMoreView(defaultLoadMoreView);
        recycle_view_main.setLoadMoreListener(mLoadMoreListener);
        // Loading is not triggered automatically, and drag reordering is off. Paging happens only
        // through mLoadMoreListener, which setRefresh detaches and reattaches.
        recycle_view_main.setAutoLoadMore(false);
        recycle_view_main.setLongPressDragEnabled(false);
        setListAdapter();
    }

    /**
     * Three cases get the spaced look (decoration plus 10dp side margins on the swipe layout): the
     * two-column model, the image model, and the list model when the sync type is "1". Every other
     * case removes the decoration and zeroes the margins.
     */
    private void changeViewByModle() {
        if (mScanModel.equals("model_list_second")) {
            // Removing before adding keeps repeated calls from changeScanModel from stacking the
            // same decoration twice.
            recycle_view_main.removeItemDecoration(mDefaultItemDecoration);
            recycle_view_main.addItemDecoration(mDefaultItemDecoration);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            layoutParams.setMargins(SystemUtil.dip2px(App.getContext(), 10), 0, SystemUtil.dip2px(App.getContext(), 10), 0);
            swipeRefreshLayout.setLayoutParams(layoutParams);
        } else if (mScanModel.equals("model_image")) {
            recycle_view_main.removeItemDecoration(mDefaultItemDecoration);
            recycle_view_main.addItemDecoration(mDefaultItemDecoration);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            layoutParams.setMargins(SystemUtil.dip2px(App.getContext(), 10), 0, SystemUtil.dip2px(App.getContext(), 10), 0);
            swipeRefreshLayout.setLayoutParams(layoutParams);
        } else if (getSyncType().equals("1") && mScanModel.equals("model_list")) {
            recycle_view_main.removeItemDecoration(mDefaultItemDecoration);
            recycle_view_main.addItemDecoration(mDefaultItemDecoration);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            layoutParams.setMargins(SystemUtil.dip2px(App.getContext(), 10), 0, SystemUtil.dip2px(App.getContext(), 10), 0);
            swipeRefreshLayout.setLayoutParams(layoutParams);
        } else {
            recycle_view_main.removeItemDecoration(mDefaultItemDecoration);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            swipeRefreshLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * Clears mData and installs a fresh subclass adapter, so a model switch shows nothing until
     * loadDataOnce returns.
     */
    private void setListAdapter() {
        mData.clear();
        receiveAdapter = createAdapter();
        recycle_view_main.setAdapter(receiveAdapter);
    }

    private void setLsitLayoutManager() {
        mLayoutManager = createLayoutManager();
        recycle_view_main.setLayoutManager(mLayoutManager);
    }

    /**
     * A repeated model is ignored. Otherwise the layout manager, spacing and adapter are rebuilt
     * in that order, batch delete mode is hidden, listeners are set again, and page 1 is fetched.
     */
    public void changeScanModel(String scanModel) {
        if (this.mScanModel.equals(scanModel)) {
            return;
        }
        this.mScanModel = scanModel;
        setLsitLayoutManager();
        changeViewByModle();
        setListAdapter();
        ll_batch_del.setVisibility(View.GONE);
        initListener();
        loadDataOnce();
    }


    public void initListener() {
        // The history footer's click flips the history state. It exists only outside the
        // two-column model.
        if (!"model_list_second".equals(mScanModel)) {
            if (histroyLoadMoreView != null) {
                histroyLoadMoreView.setOnViewClickListener(new LoadMoreHistoryView.OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeHistoryStateOnClick();
                    }
                });
            }

        }
        // Refresh completion stops the spinner and reattaches load-more. Load-more completion
        // re-enables pull-to-refresh. The data itself goes to the subclass through
        // returnNoticeResonpse.
        mNoticeBussinessController.setOnRefreshListener(new RecieveAndSendNoticeListController.OnRefreshListener() {
            @Override
            public void onRefreshData(boolean isSuccess) {
                setRefresh(false);
            }
        });
        mNoticeBussinessController.setOnLoadMoreDataListener(new RecieveAndSendNoticeListController.OnLoadMoreDataListener() {
            @Override
            public void onLoadMore(boolean isSuccess) {
                setLoadMoreState(false);
            }
        });
        mNoticeBussinessController.setOnDateResponseListener(new RecieveAndSendNoticeListController.OnDateResponseListener() {
            @Override
            public void retunListResponse(ReceiveNoticeResponse response) {
                returnNoticeResonpse(response);
            }
        });
    }

    /**
     * Hide to show: the state becomes "10". With fewer than 10 items (one partial page) the pull
     * spinner shows, otherwise the footer spinner. mLoadMoreListener then settles the state to "2"
     * and reloads the current page. Show to hide: the state becomes "11" and loadDataOnce settles
     * it to "1" and fetches page 1.
     */
    private void changeHistoryStateOnClick() {
        if (mStateShowHistory.equals(STATE_HISTORY_HIDE_HISTORY)) {
            //由不显示历史变为显示历史记录
            setStateShowHistory(STATE_HISTORY_CHANGE_HIDE_TO_SHOW);
            if (histroyLoadMoreView != null) {
                histroyLoadMoreView.setStateShowHistory(STATE_HISTORY_SHOW_HISTORY);
            }
            if (mData.size() < 10) {
                swipeRefreshLayout.setRefreshing(true);
            } else {
                defaultLoadMoreView.onLoading();
            }
            // Called directly, so the history fetch starts without waiting for a scroll to the
            // bottom.
            mLoadMoreListener.onLoadMore();


        } else if (mStateShowHistory.equals(STATE_HISTORY_SHOW_HISTORY)) {
            //由显示历史变为不显示历史记录
            setStateShowHistory(STATE_HISTORY_CHANGE_SHOW_TO_HIDE);
            if (histroyLoadMoreView != null) {
                histroyLoadMoreView.setStateShowHistory(STATE_HISTORY_HIDE_HISTORY);
            }
            loadDataOnce();
        }
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swiper_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Single spinner colour, given in RGB components.
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Pull-to-refresh is disabled for the whole next-page request. That way a refresh cannot reset
     * pageIndex while a later page is still arriving.
     */
    public void setLoadMoreState(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    protected abstract BaseSendAndRecieveAdapter createAdapter();


    protected abstract String getNoticeType();

    protected abstract String getSyncType();

    /**
     * Two spans for the two-column model and one for the rest. Every position takes one span, so
     * the two-column grid places items side by side in pairs.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager manager;
        if (mScanModel.equals("model_list_second")) {
            manager = new GridLayoutManager(getContext(), 2);
        } else {
            manager = new GridLayoutManager(getContext(), 1);
        }
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });


        return manager;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.color_line));
    }


    /**
     * Always restarts at page 1 with the spinner on. A pending show-to-hide state is settled to
     * "1" before the request, so the server sees the final value.
     */
    @Override
    protected void loadDataOnce() {
        pageIndex = 1;
        setRefresh(true);
        if (mStateShowHistory.equals(STATE_HISTORY_CHANGE_SHOW_TO_HIDE)) {
            setStateShowHistory(STATE_HISTORY_HIDE_HISTORY);
        }
        mNoticeBussinessController.getListData(pageIndex, "10", getSyncType(), getNoticeType(), mScanModel, mStateShowHistory, mNoticeFromLasePage);

    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        MontLog.i(TAG, "position : " + adapterPosition);
    }


    /**
     * Builds a single right-side delete item, 70dp wide and as tall as the row. That is why the
     * click handler below only checks right direction and position 0.
     */
    protected SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.drawable.selector_red)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 各种文字和图标属性设置。
            rightMenu.addMenuItem(deleteItem); // 添加菜单到右侧。
        }
    };

    /**
     * The menu is closed before deleting. The position is kept in willDelPosition for later use,
     * while the subclass picks the notice through getDelNotice and the controller builds the
     * delete request.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 菜单所在方向。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                willDelPosition = adapterPosition;

                Notice notice = getDelNotice(adapterPosition);
                delNoticeRequest = mNoticeBussinessController.deleteNotice(notice, getSyncType());
            }
        }
    };
    /**
     * Two paths. After a hide-to-show click it reloads the current pageIndex with history
     * included. Otherwise it advances pageIndex by one and requests the next page. Both end in the
     * same controller call with the current history state.
     */
    public SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // A request already in flight wins, and this call is dropped.
            if (isLoadMore) return;
            if (mStateShowHistory.equals(STATE_HISTORY_CHANGE_HIDE_TO_SHOW)) {
                //显示的加载历史数据时候.
                setStateShowHistory(STATE_HISTORY_SHOW_HISTORY);

                //去掉最后不满一页的数据
                int dataSize = receiveAdapter.getData().size();
                // Drops the trailing partial page so the history reload can refill it. With 23
                // items, 23 % 10 = 3, so indices 22, 21 and 20 are removed in that order, leaving
                // 20. Removing from the end keeps the lower indices valid during the loop.
                int dataNum = dataSize % 10;
                for (int i = 0; i < dataNum; i++) {
                    receiveAdapter.getData().remove(dataSize - 1 - i);
                }
                receiveAdapter.notifyDataSetChanged();
                // On page 1 the reload uses the pull spinner and removes the footer. On later
                // pages it ensures exactly one footer and shows it loading.
                if (pageIndex == 1) {
                    setRefresh(true);
                    if (recycle_view_main.getFooterItemCount() == 1) {
                        recycle_view_main.removeFooterView(defaultLoadMoreView);
                    }
                } else {
                    if (recycle_view_main.getFooterItemCount() == 0) {
                        recycle_view_main.addFooterView(defaultLoadMoreView);
                    }
                    defaultLoadMoreView.onLoading();
                    setLoadMoreState(true);
                }
            } else {
                // The footer is added only when none is present, so repeated loads never attach it
                // twice.
                if (recycle_view_main.getFooterItemCount() == 0) {
                    recycle_view_main.addFooterView(defaultLoadMoreView);
                }
                pageIndex++;
                setLoadMoreState(true);
            }
            MontLog.e(TAG, "load more pageIndex = " + pageIndex);

            mNoticeBussinessController.getListData(pageIndex, "10", getSyncType(), getNoticeType(), mScanModel, mStateShowHistory, mNoticeFromLasePage);
        }
    };

    /**
     * 获取要删除的通知
     */
    protected abstract Notice getDelNotice(int position);


    @Override
    public void onRefresh() {
        // Ignored while a next page loads, so pageIndex is not reset under an in-flight request.
        if (isLoadMore) return;
        setRefresh(true);
        List<Notice> select = receiveAdapter.getSelectedNotices();
        // In batch delete mode the selection is emptied and both counters and icons are reset to
        // zero, since the reloaded list may no longer contain the selected notices.
        if (receiveAdapter.isDisplayDelBtn()) {
            select.clear();
            setDelCount();
            switchDelIcon(select.size());
        }
        pageIndex = 1;
        mNoticeBussinessController.getListData(pageIndex, "10", getSyncType(), getNoticeType(), mScanModel, mStateShowHistory, mNoticeFromLasePage);
        // Fallback: after 3 seconds the spinner stops and load-more is reattached, even if the
        // controller has not answered.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                setRefresh(false);
            }
        }, 3 * 1000);

    }

    /**
     * While refreshing, the load-more listener is detached so reaching the bottom cannot start a
     * page request. Clearing the flag restores it.
     */
    public void setRefresh(boolean refresh) {
        isRefreshing = refresh;
        if (refresh) {
            swipeRefreshLayout.setRefreshing(true);
            recycle_view_main.setLoadMoreListener(null);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            recycle_view_main.setLoadMoreListener(mLoadMoreListener);
        }
    }

    /**
     * Swaps the list area for the empty placeholder. INVISIBLE keeps the layout's space reserved.
     */
    protected void showEmptyView() {
        ll_empty_view.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
    }

    protected void hideEmptyView() {
        ll_empty_view.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    protected abstract void returnNoticeResonpse(ReceiveNoticeResponse response);

    protected void setDelCount() {
        // Delete and focus counters always show the same selection size, e.g. "label(3)" for three
        // selected notices.
        tv_del_count.setText(getString(R.string.delete) + "(" + receiveAdapter.getSelectedNotices().size() + ")");
        setFocusSelectNum(receiveAdapter.getSelectedNotices().size());
    }

    /**
     * 设置选中的条数
     */
    public void setFocusSelectNum(int num) {
        if (noticeType.equals("99")) {
            mTvFocusCount.setText(getString(R.string.cancel_focus) + "(" + num + ")");
        } else {
            mTvFocusCount.setText(getString(R.string.focus) + "(" + num + ")");
        }
    }

    /**
     * 通过选中的数量大于0设置图片
     */
    protected void switchDelIcon(int select_num) {
        // Any selection highlights both actions in blue. Zero selected greys them out. The focus
        // icon reverts to the unselected image for every notice type.
        if (select_num > 0) {
            iv_del.setImageResource(R.drawable.notice_delete_press);
            tv_del_count.setTextColor(Color.parseColor("#4f89ff"));
        } else {
            iv_del.setImageResource(R.drawable.notice_delete_dormal);
            tv_del_count.setTextColor(Color.parseColor("#bfbfbf"));
        }
        if (select_num > 0) {
            mIvFocus.setImageResource(R.drawable.icon_notice_focus_press);
            mTvFocusCount.setTextColor(Color.parseColor("#4f89ff"));
        } else {
            if (noticeType.equals("99")) {
                mIvFocus.setImageResource(R.drawable.icon_focus_unselect);
            } else {
                mIvFocus.setImageResource(R.drawable.icon_focus_unselect);
            }
            mTvFocusCount.setTextColor(Color.parseColor("#bfbfbf"));
        }

    }

    /**
     * 刷新通知列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(final RefreshNoticeFragmentEvent event) {
        // Runs after a one-second delay on the fragment handler. Tag 101 reloads page 1 only when
        // the sync type is "2", and tag 100 only when it is "1". Any other tag or type pairing
        // does nothing.
        if (event == null) return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                if (event.getRefreshTag() == 101 && getSyncType().equals("2")) {
                    // An empty event type fetches by this fragment's own type. A non-empty one is
                    // passed as an extra argument to narrow the reload.
                    if (TextUtils.isEmpty(event.getNoticeType())) {
                        MontLog.e(TAG, "refresh receive noticetype all type = " + getNoticeType());
                        mNoticeBussinessController.getListData(pageIndex, "10", getSyncType(), getNoticeType(), mScanModel, mStateShowHistory, mNoticeFromLasePage);
                    } else {
                        MontLog.e(TAG, "refresh receive noticetype array = " + event.getNoticeType());
                        mNoticeBussinessController.getListData(pageIndex, "10", getSyncType(), getNoticeType(), mScanModel, mStateShowHistory, mNoticeFromLasePage, event.getNoticeType());
                    }
                } else if (event.getRefreshTag() == 100 && getSyncType().equals("1")) {
                    if (TextUtils.isEmpty(event.getNoticeType())) {
                        MontLog.e(TAG, "refresh send noticetype all type = " + getNoticeType());
                        mNoticeBussinessController.getListData(pageIndex, "10", getSyncType(), getNoticeType(), mScanModel, mStateShowHistory, mNoticeFromLasePage);
                    } else {
                        MontLog.e(TAG, "refresh send noticetype array = " + event.getNoticeType());
                        mNoticeBussinessController.getListData(pageIndex, "10", getSyncType(), getNoticeType(), mScanModel, mStateShowHistory, mNoticeFromLasePage, event.getNoticeType());
                    }

                }
            }
        }, 1000);
    }

    /**
     * 刷新会议纪要未读状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMeetingSummaryRedPoint(RefreshMeetingSummaryReadEvent event) {
        // Uses the position the adapter last recorded, not a search by id. The row must still be
        // at that index and be of type "1" for its summary to be marked read.
        int adapterPosition = receiveAdapter.getmAdapterPosition();
        if (getSyncType().equals("2")) {
            if ("1".equals(receiveAdapter.getData().get(adapterPosition).getNoticetype())) {
                receiveAdapter.getData().get(adapterPosition).setRecordrd(Notice.STATE_HAS_READ);
                receiveAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 刷新修改状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNoticeAlterState(RefreshNoticeAlterTimeEvenet event) {
        // Skipped for sync type "1". Each row with a matching id gets the event's alter bean
        // prepended at index 0 of its receiver list, so the newest change comes first.
        if (getSyncType().equals("1")) {
            return;
        }
        String id = event.getNoticeId();
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < receiveAdapter.getData().size(); i++) {
                if (id.equals(receiveAdapter.getData().get(i).getNoticeid())) {
                    receiveAdapter.getData().get(i).getReceiverAlms().add(0, event.getAlterBean());
                    receiveAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 刷新阅读状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNoticeHasReadEvent(RefreshNoticeHasReadEvent event) {
        if (getSyncType().equals("1")) {
            return;
        }
        // Every row with a matching id is marked read. When the fragment's noticeType field is "0"
        // the whole list is then refetched from page 1.
        String id = event.getNoticeId();
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < receiveAdapter.getData().size(); i++) {
                if (id.equals(receiveAdapter.getData().get(i).getNoticeid())) {
                    receiveAdapter.getData().get(i).setIsreaded(Notice.STATE_HAS_READ);
                    receiveAdapter.notifyDataSetChanged();
                }
            }
        }
        if ("0".equals(noticeType)) {
            onRefresh();
        }
    }

    /**
     * 刷新事项的回执状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(RefreshReceiveAffairEvent event) {
        if (getSyncType().equals("1")) {
            return;
        }
        // Marks each matching row's affair state as read. A full refresh follows only when
        // getNoticeType() returns "0".
        String id = event.getNoticeId();
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < receiveAdapter.getData().size(); i++) {
                if (id.equals(receiveAdapter.getData().get(i).getNoticeid())) {
                    receiveAdapter.getData().get(i).setAffairReadState(Notice.STATE_HAS_READ);
                    receiveAdapter.notifyDataSetChanged();
                }
            }
        }
        if (getNoticeType().equals("0")) {
            onRefresh();
        }
    }

    /**
     * 刷新会议的回执状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(RefreshReceiveMeetingEvent event) {
        if (getSyncType().equals("1")) {
            return;
        }
        // Copies the event's join tag onto each matching row. Then, as above, only the "0" type
        // list is refreshed.
        String id = event.getNoticeId();
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < receiveAdapter.getData().size(); i++) {
                if (id.equals(receiveAdapter.getData().get(i).getNoticeid())) {
                    receiveAdapter.getData().get(i).setIsjoin(event.joinTag);
                    receiveAdapter.notifyDataSetChanged();
                }
            }
        }
        if (getNoticeType().equals("0")) {
            onRefresh();
        }

    }


    /**
     * 更新会议纪要的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(UploadMeetingSummaryResponse response) {
        // For sync type "1" and notice types "1", "0" or "99", the row at the adapter's recorded
        // position gets isrecode "2".
        int adapterPosition = receiveAdapter.getmAdapterPosition();
        if (getSyncType().equals("1")) {
            if (getNoticeType().equals("1") || getNoticeType().equals("0") || getNoticeType().equals("99")) {
                receiveAdapter.getData().get(adapterPosition).setIsrecode("2");
                receiveAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 刷新发送列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshToSendListEvent event) {
        // A send-list refresh request reloads only the fragment whose sync type is "1" and notice
        // type is "0".
        if ("1".equals(getSyncType())) {
            if ("0".equals(getNoticeType())) {
                onRefresh();
            }
        }
    }

    /**
     * @param stateShowHistory 设置获得“显示加载历史记录”和“不显示历史记录”在两种状态改变中变化的状态
     */
    public void setStateShowHistory(String stateShowHistory) {
        // The label and icon change only for the settled values "1" and "2". The transition values
        // "10" and "11" leave them as they were until the state settles.
        mStateShowHistory = stateShowHistory;
        changeTvHideHistory(mStateShowHistory);
    }

    private void changeTvHideHistory(String stateShowHistory) {
        // While history is hidden the control offers to load it, and while it is shown the control
        // offers to hide it.
        if (STATE_HISTORY_HIDE_HISTORY.equals(stateShowHistory)) {
            //不显示历史记录
            mTvHideHistory.setText(R.string.load_history);
            mIvHistory.setImageResource(R.drawable.icon_show_history);
        } else if (STATE_HISTORY_SHOW_HISTORY.equals(stateShowHistory)) {
            mTvHideHistory.setText(R.string.hide_history);
            mIvHistory.setImageResource(R.drawable.icon_hide_history);
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.include_recycler_view_fragment;
    }

    /**
     * 交换数据
     */
    protected abstract void swapData(int fromPosition, int toPosition);

    public void setOnChangePageListener(OnChangePageListener listener) {
        // Wraps the listener in a new SoftReference each call, replacing any earlier one.
        softOnChangePageListener = new SoftReference<>(listener);
    }

    public interface OnChangePageListener {
        /**
         * Receives the target page index and whether the user started the change.
         */
        void changPageTo(int pageIndex, boolean fromUser);

    }
}
