/*
 * Shows a sent meeting notice's attendance as a chart and a paged list of attenders filtered by
 * reply status, and lets the sender pick attenders to notify again. The status tag ("2" joined,
 * "1" refused, "3" no reply) drives the flow: clickRequest stores it, resets paging and picks,
 * then onRefresh and getData send a list request that is kept in attendRequest. The main-thread
 * EventBus handler drops replies whose seqid doesn't match, and refreshView redraws the chart and
 * replaces or extends the rows depending on pageIndex. Picked attenders collect in
 * noticeAgainList. noticeDialog gathers the wording and opens a preview, and noticeAgain then
 * builds the re-notify request, whose reply is matched the same way by seqid.
 */
package com.drarano.noticeking.ui.fragment.noticeDetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.NoticeDetailChartBean;
import com.drarano.noticeking.bean.NoticeDetailStatuBean;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.SendCommonMessage;
import com.drarano.noticeking.bean.meeting.Mem;
import com.drarano.noticeking.bean.request.MeetingNoticeNoticeAgainRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeAttendMeetingRequest;
import com.drarano.noticeking.bean.response.MeetingNoticeNoticeAgainResponse;
import com.drarano.noticeking.bean.response.QueryAttendMeetingJoinResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewBaseNoticeDetailActivity;
import com.drarano.noticeking.ui.adapter.SendAdapter;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.CustomAgainDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonDialogUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields are shared between the list request/reply path and the selection path. adapter and
 * noticeAgainList are only created in loadDataOnce, so the click, refresh and selection handlers
 * depend on that having run first.
 */
@SuppressLint("ValidFragment")
public class NewAttendMeetingStatusDetailFragment extends NewStatusChartFragment {
    private final static String TAG = "NewAttendMeetingStatusDetailFragment";
    /**
     * Three segmented status buttons. onClick restyles them so that only the pressed one shows
     * white text and a filled background.
     */
    private TextView btn_join, btn_unjoin, btn_unrep;
    /**
     * Last successful list reply. The row click handler reads its per-status totals to tell when
     * every attender of the current tab has been picked.
     */
    private QueryAttendMeetingJoinResponse mResponse;
    private ImageView iv_selected;
    private TextView tv_select_count;
    private CustomAgainDialog cancelDialog;
    private SendAdapter adapter;
    private View rv_choose_all;
    private NoticeApi noticeApi;
    /**
     * On while the choose-all toggle is set. selectAll flips it after updating the rows, and any
     * row click or a switch to another tab turns it off.
     */
    private boolean isSelectAll = false;
    private NoticeManager noticeManager;
    private  Notice mNotice;
    /**
     * Attenders currently picked for notifying again. Each row's selected state, "1" or "0", is
     * kept in step with membership in this list.
     */
    private List<Attender> noticeAgainList;
    /**
     * Last requests sent. Their seqids let the EventBus handlers ignore replies that belong to
     * other requests.
     */
    private MeetingNoticeNoticeAgainRequest noticeAgainRequest;
    private QueryMeetingNoticeAttendMeetingRequest attendRequest;
    /**
     * Rebuilt from noticeAgainList on every noticeAgain call and attached to the outgoing request.
     */
    private List<Mem> mems = new ArrayList<>();//通知的成员
    /**
     * Choice saved from the confirm dialog's positive click. noticeAgain reads it, so that click
     * must come first.
     */
    private SendCommonMessage message;
    /**
     * Current status tab, sent as the filter in list requests. It starts on the joined tab.
     */
    private String tag = "2";

    @Override
    protected int bindLayout() {
        return R.layout.fragment_new_attend_detail_status;
    }

    @Override
    protected int getSwipeRefreshRid() {
        return R.id.swipe_refresh_layout;
    }

    @Override
    protected int getListViewRid() {
        return R.id.lv_main;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        title = getString(R.string.notice_meet_statu);

        isDiaogShowTime =false;

        // Status entries for the parent's list, in the order joined, refused, no reply. Each
        // entry's value and type use the same code as its list tag and its chart entry type.
        NoticeDetailStatuBean successBean = new NoticeDetailStatuBean();
        successBean.setDesc(getString(R.string.notice_meet_statu_success1));
        successBean.setStatu("1");
        successBean.setStatuValue("2");
        successBean.setType("2");
        NoticeDetailStatuBean failBean = new NoticeDetailStatuBean();
        failBean.setDesc(getString(R.string.notice_meet_statu_fail1));
        failBean.setStatu("1");
        failBean.setStatuValue("1");
        failBean.setType("1");
        NoticeDetailStatuBean unSuccessBean = new NoticeDetailStatuBean();
        unSuccessBean.setDesc(getString(R.string.notice_meet_statu_unreply1));
        unSuccessBean.setStatu("1");
        unSuccessBean.setStatuValue("3");
        unSuccessBean.setType("3");
        statuBeanList.add(successBean);
        statuBeanList.add(failBean);
        statuBeanList.add(unSuccessBean);

        // Registers this root view with the pager at position 1. onDestroy releases the same
        // position before the parent's teardown.
        index = 1;
        pager.setObjectForPosition(rootView, index);
        btn_join = (TextView) getView(R.id.fragment_new_attend_detail_status_join);
        btn_unjoin = (TextView) getView(R.id.fragment_new_attend_detail_status_unjoin);
        btn_unrep = (TextView) getView(R.id.fragment_new_attend_detail_status_unreply);
        btn_join.setOnClickListener(this);
        btn_unjoin.setOnClickListener(this);
        btn_unrep.setOnClickListener(this);

        iv_selected = (ImageView) getView(R.id.iv_selected);
        tv_select_count = (TextView) getView(R.id.tv_select_count);
        rv_choose_all = getView(R.id.rv_choose_all);
        rv_choose_all.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        pager.removeObjectForPositionView(index);
        super.onDestroy();
    }

    @Override
    protected void loadDataOnce() {
        // The adapter starts with an empty list, so rows come only from list replies. The casts
        // below throw ClassCastException unless the host is a SendNewBaseNoticeDetailActivity.
        fragmentType = "attend";
        noticeAgainList = new ArrayList<>();
        List<Attender> list = new ArrayList<>();
        adapter = new SendAdapter(getActivity(), list, true);
        adapter.setClickListener(this);
        lv_main.setAdapter(adapter);
        listViewAddItemOnclick();
        noticeManager = new NoticeManager(mContext);
        noticeApi = new NoticeApi(mContext);

        // With no notice, the error is only logged and no request is sent. getData, noticeDialog
        // and noticeAgain all read mNotice, so they rely on it being set here.
        mNotice = ((SendNewBaseNoticeDetailActivity) getActivity()).getNotice();

        if (mNotice != null) {
            tag = "2";

            noticeType= mNotice.getNoticetype();
            noticeId=mNotice.getNoticeid();
            timing = mNotice.getNoticestatus();
            QueryMeetingNoticeDetailResponse responseMeet =
                    ((SendNewBaseNoticeDetailActivity) getActivity()).getResponseMeet();
            // The activity's cached detail reply seeds the chart before the first page arrives,
            // but only when at least one count is non-zero. For example, join 0, noreply 0 and
            // refuse 0 skip this, and the chart waits for the list reply.
            if (responseMeet != null && (StrUtil.getIntByObj(responseMeet.getJoin()) != 0
                    || StrUtil.getIntByObj(responseMeet.getNoreply()) != 0
                    || StrUtil.getIntByObj(responseMeet.getRefuse()) != 0)) {
                setChart(StrUtil.getIntByObj(responseMeet.getJoin()), StrUtil.getIntByObj(responseMeet.getNoreply())
                        , StrUtil.getIntByObj(responseMeet.getRefuse()));
            }
            // Loads the first page of the joined tab through the same path the buttons use.
            clickRequest(tag);

        } else {
            MontLog.e(TAG, "notice is null or notice is not instanceof Notice");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        // Each status button restyles all three buttons and reloads with its own tag: join "2",
        // refuse "1", no reply "3". The backgrounds differ by the button's position: left, centre
        // or right.
        int i = view.getId();
        if (i == R.id.rv_choose_all) {
            selectAll();
        } else if (i == R.id.fragment_new_attend_detail_status_join) {//参加
            btn_join.setTextColor(getResources().getColor(R.color.white));
            btn_unrep.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
            btn_unjoin.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
            btn_join.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_bg));
            btn_unrep.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_right_bg));
            btn_unjoin.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
            clickRequest("2");

        } else if (i == R.id.fragment_new_attend_detail_status_unjoin) {//不参加
            btn_unjoin.setTextColor(getResources().getColor(R.color.white));
            btn_unrep.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
            btn_join.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
            btn_unjoin.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_center_bg));
            btn_unrep.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_right_bg));
            btn_join.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_bg));
            clickRequest("1");
        } else if (i == R.id.fragment_new_attend_detail_status_unreply) {//未回复
            btn_unrep.setTextColor(getResources().getColor(R.color.white));
            btn_join.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
            btn_unjoin.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
            btn_unrep.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_right_bg));
            btn_join.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_bg));
            btn_unjoin.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
            clickRequest("3");
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and clickRequest both end here, so the request uses whatever tag and
        // pageIndex are current at that moment.
        super.onRefresh();
        getData();
    }

    @Override
    public void onLoadingMore() {
        // With no rows loaded, super.onLoadingMore is never reached, so pageIndex is left alone
        // and no further page is requested.
        if (adapter.getAllData().size() <= 0) {
            return;
        }
        super.onLoadingMore();
        getData();
    }

    private void getData() {
        // The request is saved in attendRequest before it is sent, so the reply handler can
        // compare seqids. A newer call replaces it, which makes replies to older requests still in
        // flight ignored.
        QueryMeetingNoticeAttendMeetingRequest queryMeetingNoticeAttendMeetingRequest = noticeManager
                .getQueryMeetingNoticeAttendMeetingRequest(mNotice.getNoticeid(), tag, pageIndex, pageCount, "0");
        attendRequest = queryMeetingNoticeAttendMeetingRequest;
        noticeApi.queryMeetingNoticeAttendMeeting(queryMeetingNoticeAttendMeetingRequest,false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryAttendMeetingJoinResponse response) {
        // Only the reply to the latest list request is handled. The no-network reply carries no
        // seqid and still shows its toast.
        if (attendRequest == null || !StrUtil.isEmpty(response.getSeqid()) && !attendRequest.getSeqid().equals(response.getSeqid())) {
            return;
        }
        // A failed reply only shows its description. The rows and the chart stay as they were.
        if (!response.isSuccess()) {
            ToolToast.showToast(mContext, response.getDesc());
            return;
        } else {
            refreshView(response);
        }
    }

    /**
     * setChart raises isRefreshChart only when the counts changed, and calls setChartData while it
     * is raised. Clearing it here means a later reply with the same counts doesn't raise it again.
     */
    private synchronized void refreshView(QueryAttendMeetingJoinResponse response) {
        mResponse = response;
        List<Attender> list = response.getAttenders();
        setChart(StrUtil.getIntByObj(response.getJoin()), StrUtil.getIntByObj(response.getNoreply())
                , StrUtil.getIntByObj(response.getRefuse()));
       showListUI(list);
       isRefreshChart = false;
    }


    /**
     * An empty page 1 hides the footer, and the no-data view below takes over. An empty later page
     * shows the end-of-list footer. A null list shows the footer and steps pageIndex back by one,
     * for example from 3 to 2, without touching the rows.
     */
    private void showListUI(List<Attender> list) {
        if (list != null) {
            if (list.size() == 0) {
                if (pageIndex == 1) {
                    lv_main.hideFootView();
                } else {
                    lv_main.showBottomLine();
                    lv_main.showFootView();
                }
            } else {
                lv_main.hideFootView();
            }
            // Page 1 replaces the rows and later pages append to them. The choose-all flag, the
            // picked list and the adapter then go to noticeManager.
            if (pageIndex == 1)
                adapter.clear();
            adapter.addAll(list);
            noticeManager.handleSelectAll(isSelectAll,noticeAgainList,adapter);
        } else {
            lv_main.showBottomLine();
            lv_main.showFootView();
            pageIndex--;
        }
        // Visibility follows the adapter's total rather than this page, so an empty later page
        // keeps the earlier rows on screen.
        if (adapter.getAllData().size() <= 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            lv_main.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            lv_main.setVisibility(View.VISIBLE);
        }
        setSelectCount();
    }


    @Override
    public void clickRequest(String tag) {
        // Switching to a different tab while choose-all is on calls selectAll, which unmarks the
        // rows and turns the flag off. Re-tapping the current tab leaves the flag on.
        if (isSelectAll && !this.tag.equals(tag)) {
            selectAll();
        }

        // Resets to page 1 and empties both the picks and the rows before reloading, so picks
        // never carry across tabs. onRefresh then sends the request with the new tag.
        pageIndex = 1;
        this.tag = tag;
        noticeAgainList.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
        setSelectCount();
        onRefresh();
    }

    private void listViewAddItemOnclick() {
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions at or past the loaded data size are ignored.
                if (adapter.getAllData().size() <= position)
                    return;

                // Any row click while choose-all is on first turns the header toggle off, and only
                // then toggles the row itself.
                if (isSelectAll) {
                    iv_selected.setImageResource(R.drawable.circle_icon);
                    isSelectAll = ! isSelectAll;
                }
                // This local iv_selected is the row's check icon and shadows the header field. The
                // header icon is reached below through the outer class.
                ImageView iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
                Attender attender = adapter.getAllData().get(position);

                if (attender.getSelectedState() == null
                        || "0".equals(attender.getSelectedState())) {
                    attender.setSelectedState("1");
                    iv_selected.setImageResource(R.drawable.queding);
                    noticeAgainList.add(attender);
                    // When the pick count reaches the current tab's total from the last reply,
                    // choose-all switches on. For example, on the refused tab with refuse "4",
                    // picking the fourth attender lights the header icon. Before any reply
                    // arrives, this check is skipped.
                    int type = 0;
                    if (mResponse != null){
                        if ("2".equals(tag)) {
                            type = StrUtil.getIntByStr(mResponse.getJoin());
                        } else if ("1".equals(tag)) {
                            type = StrUtil.getIntByStr(mResponse.getRefuse());
                        } else if ("3".equals(tag)) {
                            type = StrUtil.getIntByStr(mResponse.getNoreply());
                        }

                        if (noticeAgainList.size() == type) {
                            isSelectAll = true;
                            NewAttendMeetingStatusDetailFragment.this.iv_selected.setImageResource(R.drawable.queding);
                        }
                    }

                } else {
                    // Deselecting marks the row "0" and removes the attender from the picked list.
                    // The choose-all flag was already cleared above if it was on.
                    attender.setSelectedState("0");
                    iv_selected.setImageResource(R.drawable.circle_icon);
                    noticeAgainList.remove(attender);
                }
                setSelectCount();
            }
        });
    }

    /**
     * Only rows already loaded are marked. When turning on, the picked list is rebuilt to exactly
     * those rows, so 20 loaded rows out of 50 show (20/20) in the counter. The flag flips last,
     * after the counter has been redrawn.
     */
    private void selectAll() {
        if (!isSelectAll) {
            iv_selected.setImageResource(R.drawable.queding);
            noticeAgainList.clear();
            for (Attender attend : adapter.getAllData()) {
                attend.setSelectedState("1");
            }
            adapter.notifyDataSetChanged();
            noticeAgainList.addAll(adapter.getAllData());
        } else {
            iv_selected.setImageResource(R.drawable.circle_icon);
            for (Attender attend : adapter.getAllData()) {
                attend.setSelectedState("0");
            }
            adapter.notifyDataSetChanged();
            noticeAgainList.clear();
        }
        setSelectCount();
        isSelectAll = !isSelectAll;
    }

    /**
     * Tells the host that dialog type 2 is in use, and needs at least one pick; with none, a toast
     * asks the user to select people. The dialog is built only once and then reused, so its text
     * reflects the notice as it was at the first open.
     */
    public void noticeDialog() {
        ((SendNewBaseNoticeDetailActivity)getActivity()).setDialogType(2);
        if (noticeAgainList != null && noticeAgainList.size() > 0) {
            if (cancelDialog == null) {
                // Message text made of the sender's name, the meeting title, the start time
                // formatted by DateUtil, and the location followed by the detail address, cut to
                // its first 140 characters.
                String textContent = getString(R.string.again_notice)
                        + getLoginResponse().getName()
                        + getString(R.string.send_meetting)
                        + mNotice.getTitle()
                        + "," + getString(R.string.send_time) + DateUtil.getYYYYMMDDHHmmBySecond(mNotice.getStarttm())
                        + "," + getString(R.string.send_address) + mNotice.getLocation() + mNotice.getDetailaddr();
                if (textContent.length() > 140)
                    textContent = textContent.substring(0, 140);
                //创建再次通知的dialog
                cancelDialog = CommonDialogUtil.createDialog(mContext, "", getString(R.string.again_sure),
                        textContent, ((BaseActivity)getActivity()).isAuth(), new CommonDialogUtil.OnClickPositiveListener() {
                            @Override
                            public void onPositiveClick(SendCommonMessage sendCommonMessage) {
                                // With way type 2, the click stops here when the host's isSendSMS
                                // returns false. Otherwise the choice is saved in message, and a
                                // preview is started for result with request code 258. The preview
                                // carries the message, the pick count and the way type.
                                if (sendCommonMessage.getWaytype() == 2 &&
                                        !((BaseActivity)getActivity()).isSendSMS())
                                    return;

                                message = sendCommonMessage;

                                Intent intent = new Intent(mContext, SendPreviewDialog.class);
                                intent.putExtra("KEY_CREATE_MEETING_REQUEST", sendCommonMessage);
                                intent.putExtra("totalnum", noticeAgainList.size());
                                intent.putExtra("KEY_SEND_TYPE", sendCommonMessage.getWaytype());
                                getActivity().startActivityForResult(intent, 258);
                                AnimUtil.fromDownToUp(getActivity());
                            }
                        });
            }
            cancelDialog.show();
        } else ToolToast.showToast(getContext(), getString(R.string.again_select_people));
    }

    /**
     * Relies on message and cancelDialog having been set by the dialog flow. Members are rebuilt
     * from the picks with spaces stripped from phone numbers, and the title is shortened by
     * StrUtil.getSubStr with 0 and 12. The progress dialog is shown before the confirm dialog is
     * dismissed.
     */
    public void noticeAgain(String waytype) {
        noticeAgainRequest = noticeManager.getMeetingNoticeNoticeAgainRequest(mNotice,
                noticeManager.getIsCheckAll(isSelectAll),"2",tag);

        mems.clear();
        for (Attender attend : noticeAgainList) {
            Mem member = new Mem();
            member.setUfid(attend.getUfid());
            member.setPhone(StrUtil.getStrNoSpace(attend.getPhone()));
            mems.add(member);
        }
        noticeAgainRequest.setMems(mems);
        noticeAgainRequest.setNtfyapp(message.getApp());
        noticeAgainRequest.setNtfysms(message.getMsm());
        noticeAgainRequest.setContent(message.getContent());
        noticeAgainRequest.setTitle(StrUtil.getSubStr(mNotice.getTitle(), 0, 12));
        noticeAgainRequest.setWaytype(waytype);
        noticeAgainRequest.setDevice("2");

        showProgressDialog();
        cancelDialog.dismiss();
        noticeApi.meetingNoticeNoticeAgain(noticeAgainRequest);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MeetingNoticeNoticeAgainResponse response) {
        // Only the reply to the latest re-notify request is acted on; any other reply just hides
        // the progress dialog. On success, when the host's send type is 2, the returned message
        // list and protect list go to the activity's sendSMS before the success toast.
        if (noticeAgainRequest!= null && noticeAgainRequest.getSeqid().equals(response.getSeqid())) {
            if (!response.isSuccess()) {
                hideProgressDialog();
                ToolToast.showToast(mContext, response.getDesc());
                MontLog.e(TAG, "再次通知失败:ret:" + response.getRet() + " desc:" + response.getDesc());
            } else {
                BaseActivity activity = (BaseActivity) getActivity();
                if (((SendNewBaseNoticeDetailActivity)getActivity()).getSendType() == 2) {
                    activity.sendSMS(response.getNoticemsglist(),
                            new ProtectNameList(response.getProtectList(), "2"));
                }

                hideProgressDialog();
                ToolToast.showToast(mContext, getString(R.string.again_success));
            }
        } else hideProgressDialog();
    }

    /**
     * Callers pass success as joined, successing as no reply and fail as refused. On a later page,
     * a reply with all counts at zero leaves the chart untouched. Otherwise, one chart entry is
     * made for each non-zero status, in the order joined, refused, no reply. For example, 5, 0 and
     * 3 give allCount 8 and two entries: joined 5 and no reply 3.
     */
    private void setChart(int success, int successing, int fail) {
        if (pageIndex > 1 && (success + successing + fail) <= 0) {
            return;
        }

        // The change flag is raised only when a count differs from the one stored by the previous
        // call.
        if (lastSuccess != success || lastSuccessing != successing || lastFail != fail) {
            isRefreshChart = true;
        }
        lastSuccess = success;
        lastSuccessing = successing;
        lastFail = fail;

        allCount = success + fail + successing;
        setSelectCount();
        List<NoticeDetailChartBean> chartList = new ArrayList<>();
        if (success > 0) {
            NoticeDetailChartBean noticeDetailChartBean = new NoticeDetailChartBean();
            noticeDetailChartBean.setAllCountText(getString(R.string.notice_all_count));
            noticeDetailChartBean.setAllCount(allCount + getString(R.string.ren));
            noticeDetailChartBean.setAllCountNum(allCount + "");
            noticeDetailChartBean.setCount(success + "");
            noticeDetailChartBean.setMessage(getString(R.string.notice_meet_statu_success1) + getString(R.string.notice_space)
                    + success + getString(R.string.notice_space) + getString(R.string.ren));
            noticeDetailChartBean.setColor("#32a676");
            noticeDetailChartBean.setType("2");
            noticeDetailChartBean.setWidth(width);
            noticeDetailChartBean.setHeight(heigth);
            noticeDetailChartBean.setFontsize("24");
            chartList.add(noticeDetailChartBean);
        }
        if (fail > 0) {
            NoticeDetailChartBean noticeDetailChartBean_f = new NoticeDetailChartBean();
            noticeDetailChartBean_f.setAllCountText(getString(R.string.notice_all_count));
            noticeDetailChartBean_f.setAllCount(allCount + getString(R.string.ren));
            noticeDetailChartBean_f.setAllCountNum(allCount + "");
            noticeDetailChartBean_f.setCount(fail + "");
            noticeDetailChartBean_f.setMessage(getString(R.string.notice_meet_statu_fail1) + getString(R.string.notice_space)
                    + fail + getString(R.string.notice_space) + getString(R.string.ren));
            noticeDetailChartBean_f.setColor("#e83227");
            noticeDetailChartBean_f.setType("1");
            noticeDetailChartBean_f.setWidth(width);
            noticeDetailChartBean_f.setHeight(heigth);
            noticeDetailChartBean_f.setFontsize("24");
            chartList.add(noticeDetailChartBean_f);
        }
        if (successing > 0) {
            NoticeDetailChartBean noticeDetailChartBean_s = new NoticeDetailChartBean();
            noticeDetailChartBean_s.setAllCountText(getString(R.string.notice_all_count));
            noticeDetailChartBean_s.setAllCount(allCount + getString(R.string.ren));
            noticeDetailChartBean_s.setAllCountNum(allCount + "");
            noticeDetailChartBean_s.setCount(successing + "");
            noticeDetailChartBean_s.setMessage(getString(R.string.notice_meet_statu_unreply1) + getString(R.string.notice_space)
                    + successing + getString(R.string.notice_space) + getString(R.string.ren));
            noticeDetailChartBean_s.setColor("#fe7c00");
            noticeDetailChartBean_s.setType("3");
            noticeDetailChartBean_s.setWidth(width);
            noticeDetailChartBean_s.setHeight(heigth);
            noticeDetailChartBean_s.setFontsize("24");
            chartList.add(noticeDetailChartBean_s);
        }
        // chartString holds the JSON array of entries before setChartData is called. When all
        // three counts are zero, it is the empty array "[]".
        Gson gson = new Gson();
        chartString = gson.toJson(chartList);

        setChartData();
    }

    /**
     * The counter reads picked over loaded after the select-all label. For example, 3 picks among
     * 20 rows give "(3/20)". It falls back to "(0/0)" when either list is null.
     */
    private void setSelectCount() {
        if (noticeAgainList != null && adapter.getAllData() != null){
            tv_select_count.setText(getString(R.string.select_all) + "(" + noticeAgainList.size() + "/" + adapter.getAllData().size() + ")");
        }else{
            tv_select_count.setText(getString(R.string.select_all) + "(0/0)");
        }
    }
}
