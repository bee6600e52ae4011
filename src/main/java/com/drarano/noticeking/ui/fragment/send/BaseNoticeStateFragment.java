/*
 * Lists, for one notice, the recipients whose delivery has not succeeded, and lets the user select
 * them and resend. initView wires the list, pull-to-refresh, load-more and select-all, then
 * initData creates the request helpers and a request tag and asks the subclass for page 1 through
 * getDatafromPage. Replies arrive on the main thread as events; only those carrying this
 * fragment's tag are shown, with successful entries dropped. Resending goes through a confirmation
 * dialog that opens a preview activity, then noticeAgain builds the request from the selection and
 * stored message, and its success reply triggers one reload from page 1.
 */
package com.drarano.noticeking.ui.fragment.send;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.SendCommonMessage;
import com.drarano.noticeking.bean.meeting.Mem;
import com.drarano.noticeking.bean.notice.NoticeStateBean;
import com.drarano.noticeking.bean.request.MeetingNoticeNoticeAgainRequest;
import com.drarano.noticeking.bean.response.GetNoticeStateByTypeResponse;
import com.drarano.noticeking.bean.response.MeetingNoticeNoticeAgainResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.sendNotice.NoticeStateAdapter;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.DraranoImageView;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.CustomAgainDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonDialogUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发送状态列表界面基类
 */
public abstract class BaseNoticeStateFragment extends BaseFragment {

    /**
     * Notice whose states are listed, set through bindNotice; it is read by the subclass page
     * requests and by the resend dialog and request, so it must be bound before the view is
     * created.
     */
    Notice mNotice;
    private TextView mTvSelectNum;
    private FrameLayout mFlSendAgain;
    /**
     * Send-state codes compared with NoticeStateBean.getSendState(); in this class only SUCCESS is
     * checked, to drop delivered entries from the list.
     */
    protected static final String SUCCESS = "2";//发送成功
    protected static final String SUCCESSING = "3";//正在发送
    protected static final String FAIL = "1";//发送失败

    public void bindNotice(Notice mNotice) {
        this.mNotice = mNotice;
    }

    /**
     * List the adapter was constructed with; totalSize is read from it after each page arrives.
     */
    public List<NoticeStateBean> mDataList;
    public NoticeStateAdapter mAdapter;
    private View mLayoutSelect;
    private DraranoImageView mBt_select;
    private SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mListView;
    /**
     * True for pull-to-refresh and post-resend reloads, telling loadNewList to replace rows; false
     * for load-more, which appends.
     */
    private boolean isRefresh;

    /**
     * Next page to request, starting at 1; advanced only after a successful reply and reset to 1
     * on every reload. count is the page size sent with it.
     */
    public int page = 1;
    public int count = 10;
    public boolean isSelectAll = false;
    /**
     * Denominator of the select counter, refreshed from mDataList after each successful page.
     */
    public int totalSize = 0;

    /**
     * 是否不显示重新发送按钮
     */
    protected abstract boolean checkToHideSendAgain();

    /**
     * Implementations send the state request for the given page and size tagged with tagNum; the
     * reply comes back through onEventDataResponse.
     */
    protected abstract void getDatafromPage(int page, int size1, String tagNum);

    protected abstract void doOnItemClick(BaseQuickAdapter adapter, View view, int position);

    protected abstract void doOnItemChildClik(BaseQuickAdapter adapter, View view, int position);

    /**
     * Random request id made once in initData and reused for every page request, so replies meant
     * for another instance of these fragments are ignored by the seqid check.
     */
    private String tagNum;

    @Override
    protected int bindLayout() {
        return R.layout.layout_fragment_noitce_state;
    }

    /**
     * Stops the refresh spinner first, even for null or foreign replies, so a reload never leaves
     * it spinning. page is advanced only on success, so after a failure the next load-more asks
     * for the same page again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataResponse(GetNoticeStateByTypeResponse response) {

        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (response == null) {
            return;
        }

        if (!response.getSeqid().equals(tagNum)) {
            return;
        }


        if (response.isSuccess()) {

            List<NoticeStateBean> noticeSendList = response.getNoticeSendList();

            // A null or empty page leaves the select bar as it was; it starts hidden and is hidden
            // again on each reload.
            if (noticeSendList != null && noticeSendList.size() > 0) {
                if (checkToHideSendAgain()) {
                    mLayoutSelect.setVisibility(View.GONE);
                } else {
                    mLayoutSelect.setVisibility(View.VISIBLE);
                }
            }

            List<NoticeStateBean> showDatas = new ArrayList<>();
            if (noticeSendList != null && noticeSendList.size() > 0) {
                for (int i = 0; i < noticeSendList.size(); i++) {
                    NoticeStateBean noticeStateBean = noticeSendList.get(i);

                    // Delivered entries are filtered before loadNewList, so a page of ten with
                    // four successes adds six rows.
                    if (SUCCESS.equals(noticeStateBean.getSendState())) {
                        //过滤掉已发送成功的
                        continue;
                    }
                    showDatas.add(noticeStateBean);

                }
            }
            mAdapter.loadNewList(showDatas, isRefresh, count);

            page++;

            // The counter is redrawn because a new page changes the total and may change how many
            // rows are selected.
            totalSize = mDataList.size();
            setSelectNum(mAdapter.getSelectList().size());
        } else {
            // The load-more footer switches to its failure state and the server description is
            // shown; page stays unchanged.
            mAdapter.loadMoreFail();
            ToolToast.showToastAtCenter(mContext, response.getDesc());
        }
    }

    @Override
    protected void initView(View fragmentView, Bundle bundle) {
        //一个隐藏的linearLayout
        mLayoutSelect = fragmentView.findViewById(R.id.ll_select_all);
        mLayoutSelect.setVisibility(View.GONE);

        mBt_select = (DraranoImageView) fragmentView.findViewById(R.id.bt_select);
        mTvSelectNum = (TextView) fragmentView.findViewById(R.id.tv_select_num);


        mRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.refresh);
        mRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mListView = (RecyclerView) fragmentView.findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));

        mDataList = new ArrayList<>();
        // The second adapter argument decides whether rows offer selection, kept in step with
        // checkToHideSendAgain so types that cannot resend show no selection.
        if (checkToHideSendAgain()) {
            //不显示选择的伪参数
            mAdapter = new NoticeStateAdapter(mDataList, false);
        } else {
            mAdapter = new NoticeStateAdapter(mDataList, true);
        }
        mListView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mListView);

        //空视图
        View emptyView = View.inflate(getContext(), R.layout.layout_empty_list_view, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        textView.setText(R.string.text_empty_notice_state);
        mAdapter.setEmptyView(emptyView);

        //重新发送View
        mFlSendAgain = (FrameLayout) fragmentView.findViewById(R.id.fl_send_again);
        mFlSendAgain.setVisibility(View.GONE);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                doOnItemClick(adapter, view, position);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int itemViewType = view.getId();
                doOnItemChildClik(adapter,view,position);
            }
        });

        // Drives the select button with setChecked(true) then onClick, the same sequence used
        // after a successful resend, hides the select bar and reloads page 1 in replace mode with
        // the same tag.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mBt_select.setChecked(true);
                mBt_select.onClick(new View(mContext));
                mLayoutSelect.setVisibility(View.GONE);
                isRefresh = true;
                page = 1;
                getDatafromPage(page, count, tagNum);
            }
        });


        // Appends the next page; page already points past the last loaded one because
        // onEventDataResponse advanced it.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                getDatafromPage(page, count, tagNum);
            }
        }, mListView);

        //全选
        mBt_select.setChecked(false);
        // When all are selected the counter uses the adapter's data size, and 0 when cleared,
        // instead of counting the selection list.
        mBt_select.setCheckedListener(new DraranoImageView.CheckedListener() {
            @Override
            public void onChecked(boolean isSelect) {
                isSelectAll = isSelect;
                if (isSelectAll) {
                    mAdapter.selectAll();
                    mAdapter.notifyDataSetChanged();
                    setSelectNum(mAdapter.getData().size());
                } else {
                    mAdapter.cancelSelectAll();
                    mAdapter.notifyDataSetChanged();
                    setSelectNum(0);
                }
            }
        });


        // Row-level changes untick the select-all button when the adapter reports not everything
        // selected, and always redraw the counter from the selection list size.
        mAdapter.setOnSelectChangeListener(new NoticeStateAdapter.OnSelectChangeListener() {
            @Override
            public void dataChange(boolean isSelectAll, List<NoticeStateBean> mSelectList) {
                if (!isSelectAll) {
                    mBt_select.setChecked(false);
                }
                setSelectNum(mSelectList.size());
            }
        });


        mFlSendAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog();
            }
        });

        initData();
    }

    @Override
    protected void loadDataOnce() {


    }

    /**
     * Must run before any page request: it creates mNoticeManager and mNoticeApi, which
     * getDatafromPage implementations use, and the tag replies are matched against.
     */
    private void initData() {

        mNoticeManager = new NoticeManager(mContext);
        mNoticeApi = new NoticeApi(mContext);

        //开始获取数据
        tagNum = RandomNumberUtil.getRandomReqNo();
        getDatafromPage(page, count, tagNum);
    }


    public NoticeManager mNoticeManager;
    public NoticeApi mNoticeApi;
    CustomAgainDialog cancelDialog = null;

    /**
     * Writes a counter such as 全选(3/8) for three selected of eight loaded, and shows the resend
     * button only with at least one selection and when the subclass allows resending.
     */
    private void setSelectNum(int num) {

        mTvSelectNum.setText("全选(" + num + "/" + totalSize + ")");

        if (num > 0) {
            if (checkToHideSendAgain()) {
                mFlSendAgain.setVisibility(View.GONE);
            } else {
                mFlSendAgain.setVisibility(View.VISIBLE);
            }

        } else {
            mFlSendAgain.setVisibility(View.GONE);
        }
    }

    /**
     * 显示重新发送的确认对话框
     */
    public void noticeDialog() {
        // This field belongs to this instance. This fragment reloads once on the next successful
        // resend reply and then clears it.
        isFirstRefresh = true;
        if (mAdapter.getSelectList() != null && mAdapter.getSelectList().size() > 0) {
            // The dialog and its text are built once per instance and reused, so the text reflects
            // mNotice as it was when the dialog first opened.
            if (cancelDialog == null) {
                String livePeople = getLoginResponse().getName();
                String noticeType = mNotice.getNoticetype();
                String content = getString(R.string.again_notice);
                // Text starts with again_notice and gets a type-dependent summary; the type 1 and
                // 2 branches and the plain type 3 branch cut it to 140 characters, so a
                // 180-character draft keeps its first 140.
                if ("4".equals(noticeType)) {//文件
                    content += livePeople + String.format(getString(R.string.you_file_a_file_content), mNotice.getContent());
                } else if ("3".equals(noticeType)) {

                    if (this instanceof NoticeRichInfoStateFragment) {
                        //富信息，链接去掉http://
                        String richUrl = mNotice.getH5url();
                        if (!TextUtils.isEmpty(richUrl) && richUrl.contains("http://")) {
                            String replaceHttp = "http://";
                            richUrl = richUrl.replaceAll(replaceHttp, "");
                        }
                        content = String.format(getString(R.string.again_you_express_rich), livePeople, mNotice.getContent(), richUrl);
                    } else {
                        content += mNotice.getContent();
                        if (content.length() > 140) {
                            content = content.substring(0, 140);
                        }
                    }

                } else if ("2".equals(noticeType)) { // 活动通知
                    content += livePeople + getString(R.string.send_activity) + mNotice.getTitle() + "，" + getString(R.string.send_time) + DateUtil.getYYYYMMDDHHmmBySecond(mNotice.getStarttm()) + "，" + getString(R.string.send_address) +
                            mNotice.getLocation() + mNotice.getDetailaddr();//细节地址 后加
                    if (content.length() > 140) {
                        content = content.substring(0, 140);
                    }
                } else if ("1".equals(noticeType)) { //会议通知
                    content += livePeople + getString(R.string.send_meetting) + mNotice.getTitle() + "," + getString(R.string.send_time) + DateUtil.getYYYYMMDDHHmmBySecond(mNotice.getStarttm()) + "," + getString(R.string.send_address) + mNotice.getLocation() + mNotice.getDetailaddr();//细节地址 后加
                    if (content.length() > 140) {
                        content = content.substring(0, 140);
                    }
                }
                // With way type 2 the send goes on only if the activity's isSendSMS check passes.
                // The message is stored for noticeAgain, and the preview is started from the host
                // activity with request code 258, so its result reaches the activity rather than
                // this fragment.
                cancelDialog = CommonDialogUtil.createDialog(mContext, "", getString(R.string.again_sure), content, ((BaseActivity) getActivity()).isAuth(), new CommonDialogUtil.OnClickPositiveListener() {
                    @Override
                    public void onPositiveClick(final SendCommonMessage message) {
                        if (message.getWaytype() == 2) {
                            if (!((BaseActivity) getActivity()).isSendSMS()) {
                                return;
                            }
                        }
                        BaseNoticeStateFragment.this.message = message;
                        Intent intent = new Intent(mContext, SendPreviewDialog.class);
                        intent.putExtra("KEY_CREATE_MEETING_REQUEST", message);
                        intent.putExtra("totalnum", mAdapter.getSelectList().size());
                        intent.putExtra("KEY_SEND_TYPE", message.getWaytype());
                        getActivity().startActivityForResult(intent, 258);
                        AnimUtil.fromDownToUp(getActivity());
                        cancelDialog.dismiss();
                    }
                });
            }
            cancelDialog.show();
        } else {
            ToolToast.showToast(getContext(), getString(R.string.again_select_people));
        }
    }

    private SendCommonMessage message;

    /**
     * Resends to every selected row, copying its ufId and its phone passed through
     * StrUtil.getStrNoSpace; ntfyType becomes the way type. It reads message and cancelDialog, so
     * it only works after the dialog's positive button has stored a message. The reply arrives at
     * getData.
     */
    public void noticeAgain(String ntfyType) {

        List<Mem> mems = new ArrayList<>();
        NoticeApi api = new NoticeApi(mContext);
        //重新发送
        MeetingNoticeNoticeAgainRequest request = new NoticeManager(mContext).getMeetingNoticeNoticeAgainRequest(mNotice, "1", "1", "2");
        mems.clear();
        for (NoticeStateBean bean : mAdapter.getSelectList()) {
            Mem mem = new Mem();
            mem.setUfid(bean.getUfId());
            mem.setPhone(StrUtil.getStrNoSpace(bean.getPhone()));
            mems.add(mem);
        }
        request.setMems(mems);
        request.setNtfyapp(message.getApp());
        request.setNtfysms(message.getMsm());
        request.setContent(message.getContent());
        request.setTitle(StrUtil.getSubStr(mNotice.getTitle(),0,12));
        request.setWaytype(ntfyType);
        request.setDevice("2");
        showProgressDialog();
        cancelDialog.dismiss();
        api.meetingNoticeNoticeAgain(request);
    }

    private boolean isFirstRefresh;

    /**
     * Hides the progress dialog in both outcomes. On success after a resend started from
     * noticeDialog it reloads page 1 with the pull-to-refresh steps, then clears the flag so later
     * success events do not reload again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MeetingNoticeNoticeAgainResponse response) {
        BaseActivity mBaseActivity;
        if (response.isSuccess()) {
            mBaseActivity = (BaseActivity) getActivity();
            hideProgressDialog();
            ToolToast.showToast(App.getContext(), getString(R.string.again_success));
            if (isFirstRefresh) {
                //进行刷新
                mBt_select.setChecked(true);
                mBt_select.onClick(new View(mContext));
                mLayoutSelect.setVisibility(View.GONE);
                isRefresh = true;
                page = 1;
                getDatafromPage(page, count, tagNum);
                isFirstRefresh = false;
            }
        } else {
            hideProgressDialog();
            ToolToast.showToast(App.getContext(), response.getDesc());
        }
    }
}
