/*
 * Searches received notices by a typed keyword and shows the matches in a paged, swipeable list,
 * with a swipe-menu delete. Intent extras set the sync type (default "2") and the notice type
 * (default empty), and both go to the adapter and into every query. A search action or a
 * pull-to-refresh resets pageIndex to 1 and sends a query through meetingApi. Load-more raises
 * pageIndex before it queries. The EventBus subscribers, when this object is registered, take the
 * query and delete responses on the main thread. The shared fields pageIndex, delNoticeRequest and
 * willDelPosition decide how each response is applied to the adapter's data.
 */
package com.drarano.noticeking.ui.activity.notice.recv;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.DeleteNoticeRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByTypeRequest;
import com.drarano.noticeking.bean.response.DeleteNoticeResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.SearchNoticeMainPageResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.NoticeImageModleAdapter;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索消息的受件箱
 */
@Deprecated
public class SearchNoticeReceiveActivity extends BaseActivity implements
        View.OnClickListener,
        TextView.OnEditorActionListener,
        SwipeRefreshLayout.OnRefreshListener{
    private final static String TAG = SearchNoticeReceiveActivity.class.getSimpleName();
    private TextView tv_empty_info;
    private EditText edit_text_search_content;

    /**
     * 通知管理器
     */
    private NoticeManager noticeManager;
    /**
     * 会议接口
     */
    private NoticeApi meetingApi;
    /**
     * 通知接口
     */
    private NoticeApi noticeApi;
    private DefaultLoadMoreView defaultLoadMoreView;

    /**
     * 新收件列表适配器
     */
    private NoticeImageModleAdapter newReceiveNoticeAdapter;

    protected SwipeMenuRecyclerView recycle_view_main;

    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 通知类型
     */
    private String noticeType;
    private View rl_empty_view;
    private View layout_sender;
    private View space_send;
    private View fl_can_search;
    private View ll_search_tag;
    private View list_container;
    private String mSyncType;
    // 本地缓存的通知
    protected List<Notice> localNotices;
    /**
     * The list given to the adapter when it is created; later code reads and changes rows through
     * newReceiveNoticeAdapter.getData() instead of this field.
     */
    protected List<? extends Notice> mData;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * 删除请求实体类
     */
    protected DeleteNoticeRequest delNoticeRequest;
    /**
     * Adapter position of the row whose delete request was last sent; the delete response uses it
     * only for the removal animation, so it assumes the rows have not shifted in between.
     */
    protected int willDelPosition;
    /**
     * 当前页码
     */
    protected int pageIndex = 1;

    /**
     * Starts noticeType as an empty string so it is non-null before the intent is read.
     */
    public SearchNoticeReceiveActivity() {
        noticeType                  = new String();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_search_notice;
    }

    @Override
    protected void initView() {
        // Must run before initRecycleView, because createAdapter passes mSyncType and noticeType
        // to the adapter at construction.
        handlerIntent();
        getView(R.id.iv_clear).setOnClickListener(this);
        fl_can_search = findViewById(R.id.fl_can_search);
        ll_search_tag = findViewById(R.id.ll_search_tag);
        rl_empty_view = findViewById(R.id.rl_empty_view);
        tv_empty_info = (TextView) findViewById(R.id.tv_empty_info);
        tv_empty_info.setTextColor(getResources().getColor(R.color.white));
        // 隐藏右下角
        View viewById = findViewById(R.id.iv_button_add_right_bottom);
        if (viewById !=null){
            viewById.setVisibility(View.GONE);
        }

        findViewById(R.id.image_view_back).setOnClickListener(this);
        findViewById(R.id.text_view_notice_subject).setOnClickListener(this);
        findViewById(R.id.layout_notice_content).setOnClickListener(this);
        findViewById(R.id.layout_sender).setOnClickListener(this);

        edit_text_search_content = (EditText) getView(R.id.edit_text_search_content);
        edit_text_search_content.setHint(R.string.please_input_title_content1);
        edit_text_search_content.setOnEditorActionListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.text_view_cancel).setOnClickListener(this);
        layout_sender = getView(R.id.layout_sender);
        space_send = getView(R.id.space_send);
        initSwipeRefresh();
        initRecycleView();
        // The results container stays hidden until a response brings at least one notice.
        list_container = findViewById(R.id.list_container);
        list_container.setBackgroundResource(R.color.color_f5f6f6);
        list_container.setVisibility(View.GONE);
    }

    private void handlerIntent() {
        // A null or empty sync type becomes "2", and a null notice type becomes an empty string.
        mSyncType = getIntent().getStringExtra("KEY_SYNC_TYPE_DRARANO");
        noticeType = getIntent().getStringExtra("KEY_NOTICE_TYPE_DRARANO");
        if (noticeType == null) {
            noticeType = new String();
        }
        if(TextUtils.isEmpty(mSyncType)){
            mSyncType = "2";
        }
    }

    private void initSwipeRefresh(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiper_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * 初始化列表
     */
    private void initRecycleView() {
        recycle_view_main = (SwipeMenuRecyclerView) getView(R.id.recycle_view_main);
        // The cast assumes the refresh layout sits inside a FrameLayout; any other parent would
        // throw ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
        layoutParams.setMargins(SystemUtil.dip2px(mContext, 10), 0, SystemUtil.dip2px(mContext, 10), 0);
        swipeRefreshLayout.setLayoutParams(layoutParams);
        mLayoutManager = createLayoutManager();
        createItemDecoration();
        mData = new ArrayList<>();
        recycle_view_main.setLayoutManager(mLayoutManager);
        recycle_view_main.setItemViewSwipeEnabled(false);
        recycle_view_main.setSwipeMenuCreator(swipeMenuCreator);
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.color_f5f6f6),
                SystemUtil.dip2px(mContext, 10), SystemUtil.dip2px(mContext, 10), -1);
        recycle_view_main.addItemDecoration(itemDecoration);
        recycle_view_main.setSwipeMenuItemClickListener(mMenuItemClickListener);
        defaultLoadMoreView = new DefaultLoadMoreView(mContext);
        recycle_view_main.setLoadMoreView(defaultLoadMoreView);
        // The footer is added once here; managerLoadMoreView removes it after a non-empty page,
        // and onLoadMore adds it back when the footer count is zero.
        recycle_view_main.addFooterView(defaultLoadMoreView);
        recycle_view_main.setLoadMoreListener(mLoadMoreListener);
        // With auto load-more off, scrolling to the end does not by itself start the next page.
        recycle_view_main.setAutoLoadMore(false);
        recycle_view_main.setLongPressDragEnabled(true);
        recycle_view_main.setAdapter(createAdapter());
        // Copies cached notices into the adapter only when localNotices is non-null; otherwise the
        // list starts empty.
        initRecyclerView();
    }

    protected void initRecyclerView() {
        if (localNotices != null) {
            newReceiveNoticeAdapter.getData().clear();
            newReceiveNoticeAdapter.getData().addAll(localNotices);
            newReceiveNoticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建列表适配器
     *
     * @return
     */
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is built over mData, so its getData() list is the one every later add, clear
        // and remove works on.
        newReceiveNoticeAdapter = new NoticeImageModleAdapter(this, mData, mSyncType, noticeType);
        return newReceiveNoticeAdapter;
    }


    /**********
     * listview功能的添加
     *******************/
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Only the first item of the right-hand menu deletes; it saves the position and the
            // request so that the later response can be matched and animated.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                willDelPosition = adapterPosition;
                Notice delNotice = getDelNotice(adapterPosition);
                // getSyncType always returns "2" here, whatever sync type the intent gave.
                delNoticeRequest = noticeManager.getDelNoticeRequest(delNotice, getSyncType());
                noticeApi.deleteNotice(delNoticeRequest);
            }
        }
    };
      /**
     * 获取当前删除对象
     *
     * @param position
     * @return
     */
    protected Notice getDelNotice(int position) {
        // Uses the position as a direct index into the data, with no header offset subtracted,
        // unlike the drag listener.
        return newReceiveNoticeAdapter.getData().get(position);
    }

    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // An empty list ends load-more at once without changing pageIndex; otherwise the
            // footer is restored if needed and the next page is requested.
            if (newReceiveNoticeAdapter.getData().size() > 0) {
                if (recycle_view_main.getFooterItemCount() == 0) {
                    recycle_view_main.setLoadMoreView(defaultLoadMoreView);
                    recycle_view_main.addFooterView(defaultLoadMoreView);
                }
                // Raised before the request, so after the first page a load-more asks for page 2.
                pageIndex++;
                searchNotices(pageIndex);
            } else {
                recycle_view_main.loadMoreFinish(false, false);
            }
        }
    };
    /**
     * 侧滑菜单创建器
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            getResources().getDimensionPixelSize(R.dimen.dp_70);
        }
    };
    /**
     * 交换位置的方法，用于拖动
     *
     * @param fromPosition 要交换的位置
     * @param toPosition   准备放在那个为职
     */
    protected void swapData(int fromPosition, int toPosition) {
        Collections.swap(newReceiveNoticeAdapter.getData(), fromPosition, toPosition);// 交换数据。
        newReceiveNoticeAdapter.notifyItemMoved(fromPosition, toPosition);// 更新UI。
    }
    /**
     * 设置长按监听独立的方法
     *
     * @return
     */
    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // A drag only swaps rows of the same view type; returning false refuses the move.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) { // 不支持不同Type相互移动。
                    return false;
                }
                // 真实的Position：通过ViewHolder拿到的position都需要减掉HeadView的数量。
                int fromPosition = srcHolder.getAdapterPosition() - recycle_view_main.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - recycle_view_main.getHeaderItemCount();
                swapData(fromPosition, toPosition);
                return true;
            }
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
    }
    /**
     * 设置布局管理器，用于之后网格显示的处理
     *
     * @return
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A grid of one span, where every item takes one span, lays out as a single vertical
        // column.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1); // 生成一个网格布局管理器。
        layoutManager.setOrientation(OrientationHelper.VERTICAL); // 设置排列方向，默认是纵向的。
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() { // 设置某一个Item占用的网格数量。
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }
    /**
     * ItemDecoration 用户自行通过创建DefaultItemDecoration修改大小
     *
     * @return
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.color_line));
    }

    @Override
    protected void initData() {
        // Queries go through meetingApi and deletes through noticeApi; both are separate NoticeApi
        // instances on the same context.
        noticeManager = new NoticeManager(mContext);
        meetingApi                          = new NoticeApi(mContext);
        noticeApi = new NoticeApi(mContext);
        // Reads the notice type from the intent again, with the same fallback to an empty string
        // for null.
        noticeType       =  getIntent().getStringExtra("KEY_NOTICE_TYPE_DRARANO");
        if (noticeType == null) {
            noticeType = new String();
        }
        // The sender row and its spacer are hidden on this screen.
        layout_sender.setVisibility(View.GONE);
        space_send.setVisibility(View.GONE);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // The other ids given this listener in initView (subject, content, sender, cancel) reach
        // the default branch and do nothing.
        switch (v.getId()) {
            case R.id.iv_clear:
                edit_text_search_content.setText("");
                break;
            case R.id.image_view_back:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Handles only the IME search action. Trimmed empty input shows a tip and consumes the
        // event. Otherwise the list is cleared, pageIndex is reset to 1 and a query is sent, and
        // false is returned.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
            if (StrUtil.isEmpty(edit_text_search_content.getText().toString().trim())) {
                ToolToast.showToast(mContext, getString(R.string.search_content_tip));
                return true;
            } else {
                newReceiveNoticeAdapter.getData().clear();
                newReceiveNoticeAdapter.notifyDataSetChanged();
                pageIndex = 1;
                searchNotices(pageIndex);

            }
        }
        return false;
    }

    protected String getSyncType(){
        return "2";
    }

    private void searchNotices(int pageIndex) {
        QueryNoticeByTypeRequest queryNoticeRequest = getQueryNoticeRequest(pageIndex);
        meetingApi.queryNoticeByCondition(queryNoticeRequest);
    }
   /**
     * 当加载更多时对尾部的加载视图进行处理
     *
     * @param data
     */
    protected void managerLoadMoreView(List<Notice> data) {
        // A null or empty page ends load-more with both flags false. A non-empty page ends it with
        // the second flag true and drops the footer, which onLoadMore puts back before the next
        // page.
        if ((data == null || data.size() == 0)) {
            recycle_view_main.loadMoreFinish(false, false);
        } else {
            recycle_view_main.loadMoreFinish(false, true);
            recycle_view_main.removeFooterView(defaultLoadMoreView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SearchNoticeMainPageResponse response) {
        // Page 1 replaces the list and later pages append; null notices add nothing. If the merged
        // list is empty, the trimmed keyword is formatted into the empty message, and otherwise
        // the list and not the hint is shown.
        List<Notice> data = response.getNotices();
        managerLoadMoreView((data));
        List<Notice> notices = newReceiveNoticeAdapter.getData();
        if (pageIndex == 1) {
            notices.clear();
        }
        if (data != null) {
            notices.addAll(data);
        }
        newReceiveNoticeAdapter.notifyDataSetChanged();
        if (newReceiveNoticeAdapter.getData().size() == 0) {
            tv_empty_info.setText(String.format(getString(R.string.search_toast), edit_text_search_content.getText().toString().trim()));
            rl_empty_view.setVisibility(View.VISIBLE);
            list_container.setVisibility(View.GONE);
        } else {
            hideIndicate();
            rl_empty_view.setVisibility(View.GONE);
            list_container.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onRefresh() {
        /**
         * 设置小圆点消失
         */
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 250L);
        if (StrUtil.isEmpty(edit_text_search_content.getText().toString().trim())) {
            ToolToast.showToast(mContext, getString(R.string.search_content_tip));
        } else {
            pageIndex = 1;
            searchNotices(pageIndex);
        }
    }
    @Override
    protected void destroy() {

    }
    /******
     * 通知删除功能的业务逻辑
     *********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(DeleteNoticeResponse response) {
        // Applies a delete response only if its seqid matches the last request sent. It then finds
        // the row by notice id, removes that object, and animates removal at the saved position.
        if (delNoticeRequest != null && delNoticeRequest.getSeqid().equals(response.getSeqid())) {
            Notice delIndicateNotice = null;
            List<Notice> notices = newReceiveNoticeAdapter.getData();
            for (Notice notice1 : notices) {
                if (response.getNoticeid().equals(notice1.getNoticeid())) {
                    delIndicateNotice = notice1;
                    break;
                }
            }
            if (delIndicateNotice != null) {
                notices.remove(delIndicateNotice);
                newReceiveNoticeAdapter.notifyItemRemoved(willDelPosition);

            }
        }
    }

    // 设置提示布局可见
    public void showIndicate() {
        // Shows the search hint area; hideIndicate hides it once results arrive.
        fl_can_search.setVisibility(View.VISIBLE);
        ll_search_tag.setVisibility(View.VISIBLE);
    }

    // 设置提示布局不可见
    public void hideIndicate() {
        fl_can_search.setVisibility(View.GONE);
        ll_search_tag.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; this screen adds no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private QueryNoticeByTypeRequest getQueryNoticeRequest(int pageIndex) {
        // 随机数
        String randomrum = RandomNumberUtil.getRandomReqNo();
        // 时间戳
        String timeStmp = CommonUtil.getTimeStmp();
        // 登录返回实体类
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        // 账号
        String acc = loginResonse.getAcc();
        // ufid
        String ufid = loginResonse.getUfid();
        // sign
        String sign = CommonUtil.getSign(ufid, loginResonse.getApptoken(),
                timeStmp);
        // As the constructor arguments stand, a fixed "9" goes in the total slot and the current
        // page number goes in the pagesize slot.
        String total = "9";
        String pagesize = pageIndex + "";
        // The keyword is passed through StrUtil.handleStr from the raw editor text, not the
        // trimmed text that the empty check uses.
        return  new QueryNoticeByTypeRequest(
                randomrum, timeStmp, ufid, acc, sign, total, pagesize,
                noticeType, StrUtil.handleStr(edit_text_search_content.getText()),mSyncType);
    }

}
