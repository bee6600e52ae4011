/*
 * Shows the signed-in user's uplink (incoming reply) messages in a paged, pull-to-refresh list,
 * optionally limited to one notice when noticeId is set, and lets the user open, swipe-delete or
 * batch-delete them. Requests go out through NoticeApi; page results come back to the
 * UplinkMessageResponse subscriber, which reads the shared mIsRefresh and page fields set by
 * loadMeassageData to decide whether to replace or append. Deletes of either kind go through
 * deleteUplinkCallBack, which on success leaves delete mode, reloads from page 1 and posts a
 * read-count refresh event. Callbacks that may run off the main thread touch views only through
 * runOnUi.
 */
package com.drarano.noticeking.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.bean.UplinkMessageBean;
import com.drarano.noticeking.bean.response.BaseResponse;
import com.drarano.noticeking.bean.response.UplinkMessageResponse;
import com.drarano.noticeking.bean.response.UplinkMsgIdBean;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.UplinkMsgReadStateChangeEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.SystemMsgDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.ExportUplinkMsgActivity;
import com.drarano.noticeking.ui.adapter.system.UplinkMessageAdapter;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.recylerview.SlideReyclerView;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.DeleteAllItemHelper;
import com.drarano.noticeking.util.MontLog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上行消息
 */
public class UpLinkMsgFragment extends BaseFragment {

    public static final String KEY_HAS_READ = "key_uplink_has_read";
    public static String VALUE_HAS_READ = "2";

    /**
     * Tag posted in a RefreshMsgReadEvent before a single swipe-delete, only when the deleted
     * message's read state is "2".
     */
    public static final String KEY_HAS_DELET_ONE = "key_uplink_has_delete_one";
    /**
     * Tag posted in a RefreshMsgReadEvent after any delete request the server reports as
     * successful (ret "0").
     */
    public static final String KEY_HAS_DELET = "key_uplink_has_delete";

    private static final String TAG = "UpLinkMsgFragment";
    /**
     * When non-empty, requests use the notice-filtered overload and the host activity is treated
     * as ExportUplinkMsgActivity in isListData.
     */
    String noticeId;

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    private NoticeApi mNoticeApi;
    private UplinkMessageAdapter mListAdapter;
    private List<UplinkMessageBean> mMessageList;
    /**
     * Adapter position of the last message opened; onReadstateChange marks the item at this index
     * as read.
     */
    private int positionOnRead;// 标记当前阅读的位置
    /**
     * Set before each request and read when the response event arrives: true clears the list and
     * restarts from page 1, false appends.
     */
    private boolean mIsRefresh;

    private SlideReyclerView mListView;
    private SwipeRefreshLayout mRefreshLayout;

    private LinearLayout mLlDeletContainer;
    private ImageView mIvDelete;
    private TextView mTvDeletCount;

    private DeleteAllItemHelper mDeleteAllItemHelper;
    private ImageView mIvSelectAll;

    private TextView mTvSelectAll;

    /**
     * Next page to request; reset to 1 on refresh and advanced only after an accepted response.
     */
    private int page = 1;
    /**
     * A page with fewer than this many items is taken as the last one.
     */
    private int pageSize = 10;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_upload_message;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceStatea) {
        mNoticeApi = new NoticeApi(getActivity());

        mListView = (SlideReyclerView) rootView.findViewById(R.id.list_view);

        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mListView.setNestedScrollingEnabled(false);

        mListView.setHasFixedSize(true);
        mListView.setSlideEnable(true);

        mMessageList = new ArrayList<>();

        mListAdapter = new UplinkMessageAdapter(mMessageList);
        mListAdapter.bindToRecyclerView(mListView);
        mListView.setAdapter(mListAdapter);
        // Setting the empty view by layout id inflates it against the bound RecyclerView, so it
        // has to follow bindToRecyclerView.
        mListAdapter.setEmptyView(R.layout.layout_upload_message_empty);

        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        mRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefresh = true;
                loadMeassageData(mIsRefresh);
            }
        });

        mListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIsRefresh = false;
                loadMeassageData(mIsRefresh);
            }
        }, mListView);

        mLlDeletContainer = (LinearLayout) rootView.findViewById(R.id.ll_batch_del);

        // Owns the batch-delete bar and the selection; it hands the selected items back through
        // OnDeleteMissionListener.
        mDeleteAllItemHelper = new DeleteAllItemHelper<UplinkMessageBean>(
                (BaseActivity) getActivity(), mLlDeletContainer, mListAdapter);

        // 点击删除 的回调事件
        mDeleteAllItemHelper.setOnDeleteMissionListener(new DeleteAllItemHelper.OnDeleteMissionListener<UplinkMessageBean>() {
            @Override
            public void doDelete(List<UplinkMessageBean> seletedList) {
                Log.d(TAG, "DO DELTER");
                // A null or empty selection sends no request.
                if (seletedList != null && seletedList.size() > 0) {

                    ArrayList<UplinkMsgIdBean> mIdlist = new ArrayList<UplinkMsgIdBean>();

                    UplinkMsgIdBean bean;
                    String uplinkId;

                    for (int i = 0; i < seletedList.size(); i++) {

                        uplinkId = seletedList.get(i).getMsgid();
                        bean = new UplinkMsgIdBean();
                        bean.setMsgId(uplinkId);
                        mIdlist.add(bean);
                    }

                    // One UplinkMsgIdBean per selected message, in selection order, sent in a
                    // single request.
                    mNoticeApi.deleteUplinkMessage(mIdlist, deleteUplinkCallBack);
                }
            }
        });

        mDeleteAllItemHelper.setOnSeletListViewSlideEnable(new DeleteAllItemHelper.OnSeletListViewSlideEnable() {
            @Override
            public void onSlideAbleChange(boolean isSlideEnable) {
                // Mirrors the helper's flag onto the list, so swipe menus follow delete mode.
                mListView.setSlideEnable(isSlideEnable);
            }
        });

        // 长按进入删除模式
        mListAdapter.setOnLongViewClcikListener(new UplinkMessageAdapter.OnLongViewClcikListener() {
            @Override
            public void onLongClick(BaseViewHolder holder, UplinkMessageBean item, int position) {
                // Only the first long press enters delete mode; it also selects the pressed item
                // so the mode never starts with an empty selection.
                if (!mListAdapter.isDeleteModel()) {
                    mDeleteAllItemHelper.showDelelTable();
                    mDeleteAllItemHelper.clickItemt(item);
                }
            }
        });

        mListAdapter.setOnRootViewClickListener(new UplinkMessageAdapter.OnRootViewClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, UplinkMessageBean item, int position) {
                if (mListAdapter.isDeleteModel()) {
                    // In delete mode a tap only updates the selection instead of opening the
                    // message.
                    mDeleteAllItemHelper.clickItemt(item);
                } else {

                    // Remembered so the read-state event can update this row after the detail
                    // screen reports back.
                    positionOnRead = position;

                    // 把UplinkMessageBean数据转成SystemMsg
                    SystemMsg msg = new SystemMsg();
                    // createtime holds seconds; it is formatted to a date-time string for the
                    // detail screen.
                    msg.setSendtime(DateUtil.getYYYYMMDDHHmmBySecond(item.getCreatetime()));
                    msg.setContent(item.getMocontent());
                    // Title falls back to the phone number when the sender has no name.
                    if (TextUtils.isEmpty(item.getName())) {
                        msg.setTitle(item.getPhone());
                    } else {
                        msg.setTitle(item.getName());
                    }
                    msg.setPhone(item.getPhone());
                    msg.setMsgid(item.getMsgid());
                    // Marked read locally before opening, so the row shows as read on return.
                    item.setReadState(UplinkMessageBean.STATE_HAS_READED);

                    Intent intent = new Intent(getActivity(), SystemMsgDetailActivity.class);

                    // Because the state was just set, the "1"/"0" flag here depends on whether
                    // STATE_HAS_READED equals "2".
                    if (item.getReadState().equals("2")) {
                        msg.setRead("1");
                    } else {
                        msg.setRead("0");
                    }

                    intent.putExtra("systemmsg", msg);
                    startActivity(intent);
                }
            }
        });

        mListAdapter.setDeleteOnclcikListener(new UplinkMessageAdapter.DeleteOnclcikListener() {
            @Override
            public void onClick(final BaseViewHolder holder, final UplinkMessageBean uplinkMessageBean, int position) {

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(R.string.is_delete);
                builder.setPositiveButton(App.getInstance().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        dialog.cancel();

                        showProgressDialog();

                        // Closes the open swipe menu before the request so the row does not stay
                        // slid open.
                        mListView.closeMenuNow();

                        ArrayList<UplinkMsgIdBean> seletedList = new ArrayList<UplinkMsgIdBean>();

                        UplinkMsgIdBean bean;

                        ArrayList<UplinkMessageBean> tempList = new ArrayList<>();
                        tempList.add(uplinkMessageBean);

                        if (tempList.size() > 0) {

                            bean = new UplinkMsgIdBean();
                            bean.setMsgId(uplinkMessageBean.getMsgid());
                            seletedList.add(bean);

                            // The event is posted before the request, so it does not wait for the
                            // server's result.
                            if (uplinkMessageBean.getReadState().equals("2")) {
                                EventBus.getDefault().post(new Event.RefreshMsgReadEvent(KEY_HAS_DELET_ONE,""));
                            }
                            // Same callback as batch delete, so a successful single delete also
                            // reloads the list and posts KEY_HAS_DELET.
                            mNoticeApi.deleteUplinkMessage(seletedList, deleteUplinkCallBack);
                        }

                        dialog.dismiss();

                    }
                }).setNegativeButton(App.getInstance().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                builder.create().show();

            }
        });
    }

    /**
     * 加载消息
     */
    private void loadMeassageData(boolean isRefresh) {
        // Callers pass the flag and it is stored again here, so the response handler sees the mode
        // of the latest request.
        mIsRefresh = isRefresh;
        if (mIsRefresh) {
            page = 1;
        }
        NoticeApi api = new NoticeApi(getActivity());
        if (!TextUtils.isEmpty(noticeId)) {
            // No callback is passed; the results are handled by the UplinkMessageResponse
            // subscriber.
            api.getUplinkMessage(page, pageSize, noticeId);
        } else {
            api.getUplinkMessage(page, pageSize);
        }
    }

    @Override
    protected void loadDataOnce() {
        mIsRefresh = true;
        loadMeassageData(mIsRefresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUplinkReadStateChange() {
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 消息响应回调
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUplinkMessageResponse(UplinkMessageResponse response) {

        // A null response or ret "-1" marks load-more failed and stops the spinner; page is not
        // advanced, so the next attempt asks for the same page.
        if (response == null) {
            mListAdapter.loadMoreFail();
            mRefreshLayout.setRefreshing(false);
            return;
        }

        if (response.getRet().equals("-1")) {
            mListAdapter.loadMoreFail();
            mRefreshLayout.setRefreshing(false);
            return;
        }

        // On refresh the old rows are dropped before the new page is added.
        if (mIsRefresh) {
            mMessageList.clear();
            mListAdapter.notifyDataSetChanged();
        }

        //获取上行数据
        List<UplinkMessageBean> smsmasterlist = response.getSmsmolist();

        if (smsmasterlist != null) {
            // A short page ends paging. For example with 23 messages, pages 1 and 2 return 10 each
            // and page 3 returns 3, which triggers loadMoreEnd.
            if (smsmasterlist.size() < pageSize) {
                mMessageList.addAll(smsmasterlist);
                mListAdapter.notifyDataSetChanged();
                mListAdapter.loadMoreEnd();
            } else {
                mMessageList.addAll(smsmasterlist);
                mListAdapter.setNewData(mMessageList);
                mListAdapter.notifyDataSetChanged();
            }
        }

        mRefreshLayout.setRefreshing(false);

        // Advanced even when the list field is null.
        page++;

        // Runs after every accepted response so the export action follows the current list size.
        isListData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadstateChange(UplinkMsgReadStateChangeEvent event) {
        // Uses the index saved when the message was opened.
        mMessageList.get(positionOnRead).setReadState(UplinkMessageBean.STATE_HAS_READED);
        mListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSystemMsg(Event.RefreshSystemMsgEvent event) {
        // Any system-message refresh event reloads from page 1.
        mIsRefresh = true;
        loadMeassageData(mIsRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 删除消息
    private ICommonCallBack deleteUplinkCallBack = new ICommonCallBack() {
        Gson mGson = new Gson();

        @Override
        public void onSuccess(Call call, String result) {

            runOnUi(new Runnable() {
                @Override
                public void run() {
                    // The progress dialog is hidden first, whatever the result holds.
                    hideProgressDialog();
                }
            });

            MontLog.e(TAG, "上行历史消息 删除成功 : " + result);

            // An empty result body is ignored after hiding the dialog, leaving delete mode and the
            // list as they were.
            if (!TextUtils.isEmpty(result)) {
                BaseResponse baseResponse = mGson.fromJson(result, BaseResponse.class);
                if ("0".equals(baseResponse.getRet())) { //更新列表
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Leaves delete mode and clears the selection before the list is
                            // reloaded.
                            mDeleteAllItemHelper.cancelAndReturn();
                        }
                    });
                    // Skips the reload once the fragment is detached, since NoticeApi is built
                    // from getActivity().
                    if (getActivity() != null) {
                        loadMeassageData(true);
                    }
                    //通知未读消息
                    EventBus.getDefault().post(new Event.RefreshMsgReadEvent(KEY_HAS_DELET, ""));
                } else {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(Call call, Object error) {
            MontLog.e(TAG, "上行历史消息 删除失败 : " + error);
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                }
            });
        }
    };

    /**
     * Right-side swipe menu with one red delete item of dimension dp_70 wide and full row height.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.drawable.selector_red)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private void isListData() {
        // Only in notice mode, where the host is ExportUplinkMsgActivity; its export text view is
        // turned on when the list has at least one message and off when it is empty.
        if (!TextUtils.isEmpty(noticeId)) {
            if (mMessageList != null && mMessageList.size() > 0) {
                ((ExportUplinkMsgActivity) getActivity()).setOutPutTextView(true);
            } else {
                ((ExportUplinkMsgActivity) getActivity()).setOutPutTextView(false);
            }
        }
    }

    private void runOnUi(Runnable runnable) {
        // When the fragment is detached the runnable is dropped, not queued.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

}
