/*
 * Shows a paged list of video-call records with pull-to-refresh, a load-more footer, a swipe-out
 * delete button and a multi-select batch delete bar, and leaves fetching and deleting to
 * subclasses. initView builds the list and adapter, wires the listeners and requests the first
 * page; subclasses answer requestListData, deleteList and deleteSingleItem and, when results
 * arrive, read page, count and isRefresh and call checkToShowEmptyLayout. Tapping a record outside
 * delete mode redials it through VideoCallManager after an auth and balance check. Returning from
 * a multi-party call, or restarting the fragment after any call was launched, reloads page one.
 */
package com.drarano.noticeking.ui.fragment.videoCall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.BalanceVoList;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.videoCall.BaseRecordBean;
import com.drarano.noticeking.business.video.VideoCallApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.videocall.VideoCallManager;
import com.drarano.noticeking.ui.adapter.videoCall.VideoCallRecordAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.DeleteAllItemHelper;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ScreenUtils;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频召集 fragment 基类
 */
public abstract class BaseVideoCallRecordFragment extends BaseFragment {
    private LinearLayoutManager mLinearLayoutManager;

    public SwipeMenuRecyclerView mListView;
    private ViewGroup mListContainer;

    public List<MultiItemEntity> mList;
    public VideoCallRecordAdapter mListAdapter;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyLayout;
    protected SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    protected VideoCallApi mVideoCallApi;
    private Handler mHandler;
    /**
     * Next page to request: starts at 1, reset to 1 by pull-to-refresh, and advanced by the
     * subclass after a successful response.
     */
    int page = 1;
    /**
     * Page size sent with every request and passed to the adapter together with each page of
     * results.
     */
    int count = 10;
    private DefaultLoadMoreView mDefaultLoadMoreView;
    /**
     * Set to true by pull-to-refresh and to false by load-more; the subclass hands it to the
     * adapter's loadNewList so the adapter knows which kind of load produced the page.
     */
    public boolean isRefresh = false;
    private DeleteAllItemHelper<BaseRecordBean> mDeleteAllItemHelper;//删除item 的帮助类
    /**
     * Static, so it is shared by every instance; it is set to true just before each call is
     * launched, and onStart checks it to decide whether to reload.
     */
    public static boolean isJumpVideoCall = true;

    /**
     * Keeps the first onStart from reloading, because initView has already requested the first
     * page.
     */
    boolean FLAG_FIRST_START = true;//标识是否首次启动界面


    @Override
    protected void loadDataOnce() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_fail_catch_call;
    }

    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        mHandler = new Handler();
        mListContainer = mRootView.findViewById(R.id.list_container);
        mListContainer.setBackgroundResource(0);

        mSwipeRefreshLayout = mRootView.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mListView = mRootView.findViewById(R.id.list_view);
        // Drag-swiping of whole items is off; only the right-side delete menu from
        // swipeMenuCreator can be swiped out.
        mListView.setItemViewSwipeEnabled(false);
        // The list's own automatic trigger is off; the load-more view is bound to the adapter just
        // below instead.
        mListView.setAutoLoadMore(false);
        mListView.setSwipeMenuCreator(swipeMenuCreator);
        mListView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLinearLayoutManager);
        // The adapter's backing list; subclasses remove deleted beans from it directly and then
        // notify the adapter.
        mList = new ArrayList<>();
        mListAdapter = new VideoCallRecordAdapter(mList);
        mListView.setAdapter(mListAdapter);

        mDefaultLoadMoreView = new DefaultLoadMoreView(getContext());
        mListView.setLoadMoreView(mDefaultLoadMoreView);
        //绑定自动加载更多
        mListAdapter.bindSlideRecyclerView(mListView, mDefaultLoadMoreView);

        mEmptyLayout = mRootView.findViewById(R.id.ll_no_data);
        mEmptyLayout.setBackgroundResource(R.color.transparent);
        // Stays hidden until checkToShowEmptyLayout finds the adapter empty.
        mEmptyLayout.setVisibility(View.GONE);
        TextView tvEmptyText = mRootView.findViewById(R.id.tv_empty_text);
        tvEmptyText.setText(R.string.no_call_record);
        initListener();
        mVideoCallApi = new VideoCallApi();
        // The first page arrives asynchronously in the subclass, so the empty check runs only from
        // its response handler.
        requestListData(page, count);
    }

    /**
     * True while the list is dragging or settling, so taps during a fling don't toggle selection
     * in delete mode.
     */
    private boolean isListScrolling;

    private void initListener() {

        //自动加载更多
        mListView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Re-adds the footer if it has been removed, so the loading indicator is visible
                // while the next page is fetched.
                if (mListView.getFooterItemCount()==0) {
                    mListView.addFooterView(mDefaultLoadMoreView);
                }
                mDefaultLoadMoreView.onLoading();
                isRefresh = false;
                requestListData(page,count);
            }
        });

        //下拉刷新
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks load-more as having data and more to come, so paging works again once page
                // 1 has been reloaded.
                mListView.loadMoreFinish(false, true);
                isRefresh = true;
                page = 1;
                requestListData(page,count);
            }
        };

        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isListScrolling = false;
                } else {
                    isListScrolling = true;
                }
            }
        });

        //item 点击监听
        mListAdapter.setOnCallItemClcikListener(new VideoCallRecordAdapter.OnCallItemClcikListener() {

            @Override
            public boolean onClick(View view, List<BaseRecordBean> data, int index) {
                // The row's select button only changes the selection while delete mode is on.
                if (view.getId() == R.id.bt_select) {
                    if (mListAdapter.isDeleteModel()) {
                        BaseRecordBean bean = mListAdapter.getData().get(index);
                        mDeleteAllItemHelper.clickItemt(bean, index);
                    }
                } else {
                    // Taps are ignored while RecyclerView is computing a layout, because
                    // notifyItemChanged during layout throws IllegalStateException.
                    if (!mListView.isComputingLayout()) {
                        if (mListAdapter.isDeleteModel()) {
                            if (isListScrolling) {
                                return false;
                            }
                            BaseRecordBean bean = mListAdapter.getData().get(index);

                            mDeleteAllItemHelper.clickItemt(bean, index);
                            // Redraws the row so its selected state matches the helper's
                            // selection.
                            mListAdapter.notifyItemChanged(index);
                            return true;
                        } else {
                            BaseRecordBean bean = mListAdapter.getData().get(index);
                            reCall(bean);
                        }

                    }
                }

                return false;
            }

            @Override
            public void onLongClick(View view, List<BaseRecordBean> data, int index) {
                BaseRecordBean bean = mListAdapter.getData().get(index);
                // A long press enters delete mode and preselects the pressed record; while delete
                // mode is already on it does nothing.
                if (!mListAdapter.isDeleteModel()) {
                    mDeleteAllItemHelper.showDelelTable();
                    mDeleteAllItemHelper.clickItemt(bean);
                }
            }
        });

        //批量删除
        View deleteContentView = contentView.findViewById(R.id.ll_batch_del);
        // The batch delete bar starts hidden; the helper shows it when delete mode starts.
        deleteContentView.setVisibility(View.GONE);

        // The cast requires the hosting activity to be a BaseActivity.
        mDeleteAllItemHelper = new DeleteAllItemHelper<BaseRecordBean>((BaseActivity) getActivity(), deleteContentView, mListAdapter);
        mDeleteAllItemHelper.reSetDeleteDailogTitle(getString(R.string.title_ensure_delete_select_record));

        // Once the user confirms, the selected records go to the subclass's deleteList.
        mDeleteAllItemHelper.setOnDeleteMissionListener(new DeleteAllItemHelper.OnDeleteMissionListener<BaseRecordBean>() {
            @Override
            public void doDelete(List<BaseRecordBean> list) {
                deleteList(list);
            }
        });

        // On a mode change, any open menu is closed and swiping is toggled on the rows currently
        // attached; rows bound later are not changed here.
        mDeleteAllItemHelper.setOnSeletListViewSlideEnable(new DeleteAllItemHelper.OnSeletListViewSlideEnable() {
            @Override
            public void onSlideAbleChange(boolean slideAble) {
                //slideAble true 可以滑动显示删除 false 不可以滑动显示删除
                mListView.smoothCloseMenu();
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    if (mListView.getChildAt(i) instanceof SwipeMenuLayout) ((SwipeMenuLayout) mListView.getChildAt(i)).setSwipeEnable(slideAble);
                }
            }
        });
    }

    /**
     * 重新拨打
     *
     * @param bean
     */
     private void reCall(BaseRecordBean bean){


        // Returns without a message when the hosting activity reports that the user is not
        // authorised.
        if (!((BaseActivity)getActivity()).isAuth()) {
            return;
        }
        if (BaseActivity.balanceCountBean==null){
            ToolToast.showToastAtCenter(mContext,"未能获取当前账户余额");
            return;
        }
         // The balance is cached statically on BaseActivity; a missing bean or an empty list stops
         // the call with a toast.
         List<BalanceVoList> list =  BaseActivity.balanceCountBean.getTzBalanceVoList();
         if (list==null||list.size()==0){
             ToolToast.showToastAtCenter(mContext,"未能获取当前账户余额");
             return;
         }
         // Only the first balance entry is checked; its value must parse as an integer, and zero
         // or less blocks the call.
         String noticePackDut = list.get(0).getNoticePackDut();
         int number = Integer.parseInt(noticePackDut);
         if (number<=0){
             ToolToast.showToastAtCenter(mContext,getString(R.string.alter_video_length));
             return;
         }
        // 101: 点对点通话记录
        if (bean.getItemType() == 101) {
            UserParams userParams = new UserParams();
            userParams.setPhone(bean.getCreatePhone());
            // The creator's ufid is set only when the creator is someone else, so calling back a
            // call you created yourself leaves ufid unset.
            String ufid = LoginResponseUtil.getLoginResonse().getUfid();
            if (!ufid.equals(bean.getCreateUfid())) {
                userParams.setUfid(bean.getCreateUfid());
            }
            userParams.setName(bean.getCreateName());
            isJumpVideoCall = true;
            VideoCallManager.startP2PVideo(mContext, userParams);

        } else {
            // Example: members [me, A, B] filter to [A, B] and start a multi-party call with
            // request code 6542, whose OK result is handled in onActivityResult.
            if (bean.getMembers().size() > 2) {
                ArrayList<UserParams> userParams = fliterUser(bean.getMembers());
                if (userParams.size() > 0) {
                    isJumpVideoCall = true;
                    VideoCallManager.startMultiVideo(getActivity(), userParams, 6542);
                }
            } else {
                // Example: members [me, A] filter to [A] and A is called point-to-point; if
                // nothing is left after filtering, no call starts.
                List<UserParams> userParams = fliterUser(bean.getMembers());
                if (userParams.size() > 0) {
                    UserParams userParams2 = userParams.get(0);
                    isJumpVideoCall = true;
                    VideoCallManager.startP2PVideo(mContext, userParams2);
                }
            }
        }
    }

     /**
     * 过滤成员 自己 不用赋值
     *
     * @param members
     * @return
     */
    private ArrayList<UserParams> fliterUser(List<UserParams> members) {
        ArrayList<UserParams> usersModifer = new ArrayList<>();
        if (members == null || members.size() == 0) {
            return usersModifer;
        }

        for (int i = 0; i < members.size(); i++) {
            UserParams userMode = members.get(i);
            String ufid = userMode.getUfid();
            String ufid1 = LoginResponseUtil.getLoginResonse().getUfid();
            if (!ufid.equals(ufid1)) {
                usersModifer.add(userMode);
            }
        }
        return usersModifer;
    }

    /**
     * 检测空数据
     */
    public void checkToShowEmptyLayout() {
        // With no rows, the list is hidden, the empty view is shown and delete mode is left
        // through the helper.
        if (mListAdapter.getData().size() == 0) {
            mListContainer.setBackgroundResource(R.color.transparent);
            mListView.setVisibility(View.INVISIBLE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mDeleteAllItemHelper.cancelAndReturn();
        } else {
            // With rows, the rounded white background returns and the container is resized to fit
            // them.
            mListContainer.setBackgroundResource(R.drawable.shape_round_10dp_white_bg);
            mListView.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            //item 大于屏幕高度时 撑满屏幕
            reSetListHight();
        }
    }

    /**
     * item 大于屏幕高度时 撑满屏幕
     */
    private void reSetListHight() {
        // Estimated height in pixels: 61dp per row plus 45dp; for example, 5 rows give 5×61+45 =
        // 350dp, converted to pixels.
        int listHeight = mListAdapter.getData().size() * SystemUtil.dip2px(mContext, 61) + SystemUtil.dip2px(mContext, 45);
        FrameLayout.LayoutParams parames;
        // When the estimate is shorter than the screen height less 207dp the container takes
        // exactly that height; otherwise it fills its parent.
        if (listHeight < ScreenUtils.getInstance(mContext).getScreenHeight() - SystemUtil.dip2px(mContext, 207)) {
            parames = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        } else {
            parames = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        }
        // The 10dp side and bottom margins apply in both cases.
        parames.setMargins(SystemUtil.dip2px(mContext, 10), 0, SystemUtil.dip2px(mContext, 10), SystemUtil.dip2px(mContext, 10));
        mListContainer.setLayoutParams(parames);
    }

    /**
     * 删除多个条记录
     *
     * @param list
     */
     protected abstract void deleteList(List<BaseRecordBean> list);

     /**
      * 删除单个条记录
      *
      * @param entity
      * @param index
      */
     protected abstract void deleteSingleItem(MultiItemEntity entity, int index);



    /**
     * 获取数据列表
     *
     * @param page
     * @param count
     */
     protected abstract void requestListData(int page, int count);



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 6542 matches the request code used in reCall for multi-party calls, so only a
            // successful multi-party call reloads the list here.
            if (requestCode == 6542) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        }
    }


    /**
     * RecyclerView 创建菜单的类。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // All menu items share this width; the menu has one delete item, at position 0 of the
            // right menu.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.drawable.selector_red)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };


    /**
     * RecyclerView Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the row it belongs to is deleted.
            menuBridge.closeMenu();

            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // -1: 右侧菜单
            if (direction == -1 && menuPosition == 0) {
                // The adapter position indexes the adapter's data directly.
                MultiItemEntity entity = mListAdapter.getData().get(adapterPosition);
                deleteSingleItem(entity, adapterPosition);

            }
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // The reload runs only after a call was launched and never on the first start; the 500 ms
        // delay posts it through the handler instead of running it inside onStart.
        if (isJumpVideoCall) {
            if (mRefreshListener != null&&!FLAG_FIRST_START) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListener.onRefresh();
                    }
                }, 500);
            }
        }
        // Cleared after every onStart, so each later start is treated as a return.
        FLAG_FIRST_START = false;

    }

    /**
     * item 回滚到顶部
     */
    public void setItemBackToTop() {
        // mListView is null until initView has run.
        if (mListView!=null){
            mListView.scrollToPosition(0);
        }
    }
}
