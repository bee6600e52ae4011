/*
 * Popup shown over an activity that asks whether the user joins a meeting, or that shows a to-do
 * notice's title. When the notice is marked as overlapping, it also lists the notices that clash
 * with it in time. initView stores the services and the root view, and the constructor then runs
 * initData. initData picks the visible views from the notice's overlap state and type, and seeds
 * the conflict list with the notice's own conflict fields. Tapping show-more turns on paged
 * loading: NoticeApi answers into conflictCallback, which passes parsed data to
 * handlerConflictResponse to update the list on the UI thread. The join and not-join buttons store
 * joinState and send it through NoticeManager, and meetingJoinStateCallBack notifies the listener,
 * finishes the activity and dismisses on a success reply.
 */
package com.drarano.noticeking.ui.popupWindow.notice;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.popupWindow.ConfilctNoticeBean;
import com.drarano.noticeking.bean.response.ConflictNoticeResponse;
import com.drarano.noticeking.bean.response.SetMeetingJoinStateResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.adapter.popupWindow.ConflictNoticeAdapter;
import com.drarano.noticeking.ui.popupWindow.BasePopupWindow;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AlterJoinAndTimeConflictWindow<T> extends BasePopupWindow {

    /**
     * Values used by the click handler: "1" after tapping not-join, "2" after tapping join. The
     * value is read later by meetingJoinStateCallBack, so it must be set before setJoinState sends
     * the request.
     */
    String joinState = "3";// 默认是未选中
    private Notice mNotice;


    public AlterJoinAndTimeConflictWindow(Activity context, Notice notice) {
        super(context);
        mNotice = notice;
        // initData reads rootView, which only initView assigns, so initView must already have run
        // by this point. mNotice is assigned just above because initData reads it immediately.
        initData(rootView);
    }

    private View rootView;

    @Override
    protected void initView(View mPopupView) {
        mNoticeManager = new NoticeManager(App.getContext());
        mNoticeApi = new NoticeApi(App.getContext());
        rootView = mPopupView;

    }

    private void initData(View mPopupView) {
        TextView tv_alter_title = mPopupView.findViewById(R.id.tv_alter_title);
        ImageView iv_close = mPopupView.findViewById(R.id.iv_close);
        TextView tv_title_no_time_conflict = mPopupView.findViewById(R.id.tv_title_no_time_conflict);
        View group_conflict_list = mPopupView.findViewById(R.id.group_conflict_list);
        TextView tv_tilte_time_conflict = mPopupView.findViewById(R.id.tv_tilte_time_conflict);
        mRecyclerView = mPopupView.findViewById(R.id.list_conflict_notices);
        View ll_button_container = mPopupView.findViewById(R.id.ll_button_container);
        //隐藏关闭按钮
        iv_close.setVisibility(View.GONE);
        //隐藏冲突列表
        group_conflict_list.setVisibility(View.GONE);
        //如果当前通知处于冲突状态,就展示冲突列表,否则展示没有时间冲突的title
        String isOverLapping = mNotice.getIsOverlapping();
        // Only the overlapping state builds the RecyclerView and its adapter. In the other branch
        // mConflictNoticeAdapter stays null, and paged loading is never set up.
        if (Notice.STATE_OVER_LAPPING_TRUE.equals(isOverLapping)) {
            group_conflict_list.setVisibility(View.VISIBLE);
            tv_title_no_time_conflict.setVisibility(View.GONE);
            initRecyclerView(mRecyclerView);
        } else {
            group_conflict_list.setVisibility(View.GONE);
            tv_title_no_time_conflict.setVisibility(View.VISIBLE);
            // Redirects the local reference so that the title text set below lands in the
            // no-conflict title view, which is the only title view visible in this branch.
            tv_tilte_time_conflict = tv_title_no_time_conflict;
        }
        // Type "2" (to-do) shows only the close icon and the title. Type "1" (meeting) shows the
        // button row instead, with a heading that depends on overlap. Any other type leaves the
        // visibility set above unchanged.
        if (mNotice.getNoticetype().equals("2")) {//如果是代办
            ll_button_container.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
            tv_alter_title.setText(App.getContext().getString(R.string.text_alter));
            tv_tilte_time_conflict.setText(mNotice.getTitle());
        } else if (mNotice.getNoticetype().equals("1")) {//如果是会议
            ll_button_container.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            if (Notice.STATE_OVER_LAPPING_TRUE.equals(isOverLapping)) {
                tv_alter_title.setText(mActivity.getString(R.string.text_meeting_conflict));
            } else {
                tv_alter_title.setText(mActivity.getString(R.string.text_is_join));
            }
            tv_tilte_time_conflict.setText(mNotice.getTitle());
        }

    }

    /**
     * Next page number to request. It starts at 1 and handlerConflictResponse increments it after
     * each non-empty successful page. size is the page size sent with each request.
     */
    int page = 1;
    private int size = 10;

    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        //当前冲突的通知
        ConfilctNoticeBean notice = generateConflictNoticeBena(mNotice.getConflictNoticeId(), mNotice.getConflictTitle(), mNotice.getConflictBeginTime(), mNotice.getConflictEndTime());
        mConflictNoticeList.add(notice);

        // The adapter wraps mConflictNoticeList directly. handlerConflictResponse therefore
        // changes that same list and calls notifyDataSetChanged instead of handing the adapter a
        // new list.
        mConflictNoticeAdapter = new ConflictNoticeAdapter(mConflictNoticeList, mActivity);
        recyclerView.setAdapter(mConflictNoticeAdapter);
    }

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Each call reads the current page, so consecutive load-more events request 1, 2, 3,
            // and so on, as long as handlerConflictResponse keeps advancing page.
            mNoticeApi.requsetNoticeConflictList(mNotice, page, size, conflictCallback);

        }
    };


    @Override
    protected void initListener(View mPopupView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MontLog.d(TAG, "CLICK");
                switch (v.getId()) {
                    case R.id.iv_close:
                        // Finishes the host activity as well as dismissing the popup, so closing
                        // leaves the screen behind it. tv_un_select below does the same.
                        mActivity.finish();
                        dismiss();
                        break;
                    case R.id.tv_show_more_notice:
                        //加载更多
                        mConflictNoticeAdapter.setOnLoadMoreListener(loadMoreListener, mRecyclerView);

                        //刷新rv
                        mRecyclerView.requestLayout();
                        v.setVisibility(View.GONE);
                        break;
                    case R.id.tv_not_join:
                        // The not-join listener is told "1" immediately, before the server
                        // replies. mJoinStateChangeListener hears only after a successful reply.
                        joinState = "1";
                        setJoinState(false);
                        if (mUnCallJoinListener != null) {
                            mUnCallJoinListener.onCall(joinState);
                        }

                        break;
                    case R.id.tv_un_select:
                        mActivity.finish();
                        dismiss();
                        break;
                    case R.id.tv_join:
                        // The join case mirrors not-join with "2" and mCallJoin. It likewise fires
                        // before the request completes.
                        joinState = "2";
                        setJoinState(true);
                        if (mCallJoin != null) {
                            mCallJoin.OnCall(joinState);
                        }
                        break;
                }
            }
        };
        ImageView iv_close = mPopupView.findViewById(R.id.iv_close);
        TextView tv_show_more_notice = mPopupView.findViewById(R.id.tv_show_more_notice);
        TextView tv_not_join = mPopupView.findViewById(R.id.tv_not_join);
        TextView tv_un_select = mPopupView.findViewById(R.id.tv_un_select);
        TextView tv_join = mPopupView.findViewById(R.id.tv_join);
        TextView tv_show_more_btn = mPopupView.findViewById(R.id.tv_show_more_notice);
        iv_close.setOnClickListener(listener);
        tv_show_more_notice.setOnClickListener(listener);
        tv_not_join.setOnClickListener(listener);
        tv_un_select.setOnClickListener(listener);
        tv_join.setOnClickListener(listener);
        tv_show_more_btn.setOnClickListener(listener);


    }

    /**
     * Notified from meetingJoinStateCallBack on the UI thread, only when the reply's result code
     * is "0".
     */
    JoinStateChangeListener mJoinStateChangeListener;

    public interface JoinStateChangeListener {
        void onStateChange(String joinState);
    }

    public interface CallJoinListener {
        void OnCall(String joinState);
    }

    public interface UnCallJoinListener {
        void onCall(String joinState);
    }

    CallJoinListener mCallJoin;
    UnCallJoinListener mUnCallJoinListener;
    /**
     * 冲突通知列表请求回调,解析数据并在主线程刷新列表
     */
    ICommonCallBack conflictCallback = new ICommonCallBack() {
        Gson mGson = new Gson();

        @Override
        public void onSuccess(Call call, String response) {
            MontLog.e(TAG, "冲突消息已读成功 : " + response);
            //解析数据,如果没错则更新UI
            if (!TextUtils.isEmpty(response)) {
                // The response is parsed on the thread that invokes the callback. Every adapter
                // call is posted through runOnUiThread, because the adapter may only be touched
                // from the UI thread.
                ConflictNoticeResponse conflictResponse = mGson.fromJson(response, ConflictNoticeResponse.class);
                // A non-"0" ret, like an empty body or a network failure, calls loadMoreFail so
                // the adapter can offer a retry of the same page. page is not advanced in that
                // case.
                if ("0".equals(conflictResponse.getRet())) {
                    handlerConflictResponse(conflictResponse);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //刷新重连
                            mConflictNoticeAdapter.loadMoreFail();
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConflictNoticeAdapter.loadMoreFail();
                    }
                });
            }
        }

        @Override
        public void onFailure(Call call, Object response) {
            MontLog.e(TAG, "冲突消息 获取失败 : " + response);

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConflictNoticeAdapter.loadMoreFail();
                }
            });
        }
    };

    /**
     * Handles the reply to setJoinState. Only a non-empty body whose result code is "0" leads to
     * notifying mJoinStateChangeListener with the stored joinState, finishing the activity and
     * dismissing. Parse errors are caught and logged.
     */
    ICommonCallBack meetingJoinStateCallBack = new ICommonCallBack() {
        Gson gson = new Gson();

        @Override
        public void onSuccess(Call call, String response) {
            MontLog.e(TAG, "回复是否参加会议成功 : " + response);
            try {
                if (!StrUtil.isEmpty(response)) {
                    SetMeetingJoinStateResponse replyState;
                    replyState = gson.fromJson(response, SetMeetingJoinStateResponse.class);
                    if (replyState.getResultCode().equals("0")) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mJoinStateChangeListener != null) {
                                    mJoinStateChangeListener.onStateChange(joinState);
                                }
                                mActivity.finish();
                                dismiss();
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                }
            } catch (Exception e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                MontLog.e(TAG, "数据解析失败" + e);
            }
        }

        @Override
        public void onFailure(Call call, Object response) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    /**
     * Log tag for MontLog, shortened to 23 characters, the length Android's Log tags were
     * historically capped at.
     */
    private static final String TAG = "AlterJoinAndTimeConflic";
    private ConflictNoticeAdapter mConflictNoticeAdapter;
    private List<ConfilctNoticeBean> mConflictNoticeList = new ArrayList<>();//要展示的数据集合
    private RecyclerView mRecyclerView;
    private NoticeManager mNoticeManager;
    private NoticeApi mNoticeApi;

    /**
     * Appends one page of conflicts; page 1 replaces the list, including the seed. A null or empty
     * notices list ends loading and returns early, without advancing page or changing the list.
     */
    private void handlerConflictResponse(ConflictNoticeResponse conflictResponse) {
        if (null == conflictResponse) {
            return;
        }
        if ("0".equals(conflictResponse.getRet())) {
            if (null == conflictResponse.getNotices() || conflictResponse.getNotices().size() == 0) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConflictNoticeAdapter.loadMoreEnd();
                    }
                });
                return;
            }
            List<Notice> notices = conflictResponse.getNotices();
            // clearList is captured now because page is incremented below on the calling thread
            // before the posted runnable runs. Reading page inside the runnable could therefore
            // see 2 instead of 1.
            final boolean clearList = page == 1;
            final List<ConfilctNoticeBean> tList = new ArrayList<>();
            //当前集合是否已满
            if (notices.size() < 10) {//未满,全部添加到集合
                for (int i = 0; i < notices.size(); i++) {
                    Notice tNotice = notices.get(i);
                    ConfilctNoticeBean tempNotice = generateConflictNoticeBena( tNotice.getNoticeid(), tNotice.getTitle(), tNotice.getStarttm(), tNotice.getEndtm());
                    tList.add(tempNotice);
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //完成此次加载,没有更多了
                        mConflictNoticeAdapter.loadMoreEnd();
                    }
                });
            } else {//刷新后集合已满
                for (int i = 0; i < notices.size(); i++) {
                    Notice tNotice = notices.get(i);
                    ConfilctNoticeBean tempNotice = generateConflictNoticeBena( tNotice.getNoticeid(), tNotice.getTitle(), tNotice.getStarttm(), tNotice.getEndtm());
                    tList.add(tempNotice);
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //完成此次加载
                        mConflictNoticeAdapter.loadMoreComplete();
                    }
                });
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (clearList) {//将原有数据清除重新赋值
                        mConflictNoticeList.clear();
                    }
                    mConflictNoticeList.addAll(tList);
                    //刷新view
                    if (mConflictNoticeList.size() >= 4) {
                        LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                        tempParams.width = SystemUtil.dip2px(mActivity, 194);
                        tempParams.height = SystemUtil.dip2px(mActivity, 72);
                        mRecyclerView.setLayoutParams(tempParams);
                    }
                    mConflictNoticeAdapter.notifyDataSetChanged();
                }
            });
            // page is advanced only on a non-empty successful page. Example: after the first page,
            // page goes from 1 to 2, so the next load-more asks for page 2.
            page++;
        }
    }


    /**
     * 构造ConfilctNoticeBena对象
     */
    private ConfilctNoticeBean generateConflictNoticeBena(String noticeId, String title, String startTm, String endTm) {
        ConfilctNoticeBean bena = new ConfilctNoticeBean();
        bena.setConflictNoticeId(noticeId);
        bena.setConflictTitle(title);
        bena.setConflictBeginTime(startTm);
        bena.setConflictEndTime(endTm);
        return bena;
    }

    private void setJoinState(boolean isTrue) {
        // The detail URL is built from the notice and sent together with its id, its type and an
        // empty string. The reply goes to meetingJoinStateCallBack, which acts on the joinState
        // set just before this call.
        String url = CommonUtil.getMeetingDetailH5(mNotice);
        mNoticeManager.questMeetingJoinState(isTrue, mNotice.getNoticeid(), url, mNotice.getNoticetype(), "", meetingJoinStateCallBack);
    }

    /**
     * 设置参加会议回调
     *
     * @param callJoin
     */
    public void setCallJoin(CallJoinListener callJoin) {
        mCallJoin = callJoin;
    }

    /**
     * 设置不参加会议回调
     *
     * @param unCallJoinListener
     */
    public void setUnCallJoinListener(UnCallJoinListener unCallJoinListener) {
        mUnCallJoinListener = unCallJoinListener;
    }

    public void setJoinStateChangeListener(JoinStateChangeListener joinStateChangeListener) {
        this.mJoinStateChangeListener = joinStateChangeListener;
    }

    @Override
    protected int getLayoutResID() {
        // The layout must contain every id that initData and initListener look up, because each
        // findViewById result is used without a null check.
        return R.layout.window_alter_join_and_time_conflict;
    }

    @Override
    protected void preSetContentView(Activity context, View view) {

    }
}
