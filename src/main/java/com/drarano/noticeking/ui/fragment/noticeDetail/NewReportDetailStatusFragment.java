/*
 * Shows the enrollment status of an activity notice as four tabs (joined "2", refused "4",
 * awaiting review "3", not enrolled "1"), each with a paged attendee list and a chart of the four
 * counts. A tab change goes through clickRequest, which resets paging and selection and calls
 * onRefresh; getData then sends the query through NoticeApi, and the reply comes back as an
 * EventBus event on the main thread, where it feeds setChart and showListUI. Rows picked by tap or
 * select-all collect in noticeAgainList, which the approve/reject, re-notify and invite-to-group
 * actions all read. The host must be a SendNewBaseNoticeDetailActivity, because the notice, group
 * id and bottom action buttons are read from it by cast.
 */
package com.drarano.noticeking.ui.fragment.noticeDetail;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.NoticeDetailChartBean;
import com.drarano.noticeking.bean.NoticeDetailStatuBean;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.SendCommonMessage;
import com.drarano.noticeking.bean.meeting.Mem;
import com.drarano.noticeking.bean.request.ActivityNoticeDetailStatuRequest;
import com.drarano.noticeking.bean.request.ActivityVerifyReportNameRequest;
import com.drarano.noticeking.bean.request.AddGroupMemberRequest;
import com.drarano.noticeking.bean.request.GetGroupInfoRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeNoticeAgainRequest;
import com.drarano.noticeking.bean.response.ActivityVerifyReportNameResponse;
import com.drarano.noticeking.bean.response.AddGroupMemberResponse;
import com.drarano.noticeking.bean.response.GetGroupInfoResponse;
import com.drarano.noticeking.bean.response.MeetingNoticeNoticeAgainResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryActivityReportNamePassResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewBaseNoticeDetailActivity;
import com.drarano.noticeking.ui.adapter.SendAdapter;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.CustomAgainDialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonDialogUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works on fields it inherits from NewStatusChartFragment (pager, index, pageIndex, the chart
 * counters, lv_main), so the base class owns paging and chart drawing while this class supplies
 * the enrollment data.
 */
@SuppressLint("ValidFragment")
public class NewReportDetailStatusFragment extends NewStatusChartFragment {
    private static final String TAG = "NewReportDetailStatusFragment";
    private TextView btnPass;
    private TextView btnNopass;
    private TextView btnNocheck;
    private TextView btnUnReport;
    /**
     * Tab codes sent as the status filter of the list query; the same values are used as the chart
     * slice types and the status bean values.
     */
    private static final String PASS = "2"; //已参与
    private static final String UNCHECK = "3";//未回复
    private static final String NOPASS = "4"; //已拒绝
    private static final String UNREPORT = "1";//未报名
    private NoticeApi noticeApi;
    private SendAdapter adapter;
    private boolean isSelectAll = false;
    private ImageView ivSelected;
    private TextView tvSelectCount;
    private View rvChooseAll;
    private TextView tvNopass;
    private TextView tvPass;
    private TextView tvJoinGroup;
    private TextView tvAgain;
    /**
     * Attenders currently ticked on the visible tab; cleared on every tab change and read by the
     * approve, reject, re-notify and group-invite actions.
     */
    private List<Attender> noticeAgainList;
    /**
     * Verification code of the last approve/reject request, kept so the response handler knows
     * which action it answers.
     */
    private String status;
    private List<Mem> mems = new ArrayList<>();
    private Notice mNotice;
    /**
     * Last list response; its per-status totals decide when tapping rows one by one counts as
     * selecting all.
     */
    private QueryActivityReportNamePassResponse mResponse;
    /**
     * Currently shown tab; getData sends it as the status filter and noticeAgain maps it to a
     * request value.
     */
    private String tag = PASS;
    private MeetingNoticeNoticeAgainRequest noticeAgainRequest;
    private NoticeManager noticeManager;
    private SendCommonMessage message;
    /**
     * Codes sent as the verification status: "1" rejects the selected applications and "2"
     * approves them.
     */
    private static final String VERIFYNOPASS = "1";
    private static final String VERIFYPASS = "2";
    /**
     * Group linked to the notice; empty or "0" means no group, and then no group info is
     * requested.
     */
    private String groupId = "";
    private String groupName = "";


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        title = getString(R.string.notice_enter_statu);
        isDiaogShowTime = true;

        // Four status entries are added in tab order (joined, refused, awaiting review, not
        // enrolled), each with statu "1" and with statuValue and type equal to its tab code.
        NoticeDetailStatuBean bean = new NoticeDetailStatuBean();
        bean.setDesc(getString(R.string.notice_enter_statu_success2));
        bean.setStatu("1");
        bean.setStatuValue("2");
        bean.setType("2");

        NoticeDetailStatuBean bean1 = new NoticeDetailStatuBean();
        bean1.setDesc(getString(R.string.notice_enter_statu_fail1));
        bean1.setStatu("1");
        bean1.setStatuValue("4");
        bean1.setType("4");

        NoticeDetailStatuBean bean2 = new NoticeDetailStatuBean();
        bean2.setDesc(getString(R.string.notice_enter_statu_unreview1));
        bean2.setStatu("1");
        bean2.setStatuValue("3");
        bean2.setType("3");

        NoticeDetailStatuBean bean3 = new NoticeDetailStatuBean();
        bean3.setDesc(getString(R.string.notice_enter_statu_unreport));
        bean3.setStatu("1");
        bean3.setStatuValue("1");
        bean3.setType("1");

        statuBeanList.add(bean);
        statuBeanList.add(bean1);
        statuBeanList.add(bean2);
        statuBeanList.add(bean3);
        // Registers this view with the pager at position 1; onDestroy removes the same index, so
        // both must keep the same value.
        index = 1;
        pager.setObjectForPosition(view, index);
        btnPass = getView(R.id.fragment_new_report_detail_status_pass);
        btnNopass = getView(R.id.fragment_new_report_detail_status_unpass);
        btnNocheck = getView(R.id.fragment_new_report_detail_status_uncheck);
        btnUnReport = getView(R.id.fragment_new_report_detail_status_unreport);
        btnPass.setOnClickListener(this);
        btnNopass.setOnClickListener(this);
        btnNocheck.setOnClickListener(this);
        btnUnReport.setOnClickListener(this);


        //设置普通人的控件
        ivSelected = getView(R.id.iv_selected);
        tvSelectCount = getView(R.id.tv_select_count);
        rvChooseAll = getView(R.id.rv_choose_all);
        rvChooseAll.setOnClickListener(this);


        // The bottom action buttons are owned by the host activity; this fragment only attaches
        // its click handling and controls their visibility.
        tvNopass = ((SendNewBaseNoticeDetailActivity) getActivity()).tvNoPass;
        tvPass = ((SendNewBaseNoticeDetailActivity) getActivity()).tvPass;
        tvJoinGroup = ((SendNewBaseNoticeDetailActivity) getActivity()).tvJoinGroup;
        tvAgain = ((SendNewBaseNoticeDetailActivity) getActivity()).tvAgainReport;

        tvNopass.setOnClickListener(this);
        tvPass.setOnClickListener(this);
        tvJoinGroup.setOnClickListener(this);
        tvAgain.setOnClickListener(this);
        // Approve and reject start hidden; clickRequest shows them only on the awaiting-review
        // tab.
        tvNopass.setVisibility(View.GONE);
        tvPass.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        pager.removeObjectForPositionView(index);
        super.onDestroy();
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_new_report_detail_status;
    }

    @Override
    protected int getListViewRid() {
        return R.id.lv_main;
    }

    @Override
    protected int getSwipeRefreshRid() {
        return R.id.swipe_refresh_layout;
    }

    @Override
    protected void loadDataOnce() {
        fragmentType = "report";
        // Created here rather than at declaration because clickRequest, called further down,
        // clears it and the selection handlers add to it.
        noticeAgainList = new ArrayList<>();
        List<Attender> attenders = new ArrayList<>();
        // The adapter starts empty; rows arrive through showListUI once the first query answers.
        adapter = new SendAdapter(getActivity(), attenders, true);
        adapter.setClickListener(this);
        adapter.onClickFragemt(this);
        lv_main.setAdapter(adapter);
        listViewAddItemOnclick();
        noticeManager = new NoticeManager(mContext);
        noticeApi = new NoticeApi(mContext);
        mNotice = ((SendNewBaseNoticeDetailActivity) getActivity()).getNotice();
        if (mNotice != null) {
            tag = PASS;
            noticeType = mNotice.getNoticetype();
            noticeId = mNotice.getNoticeid();
            startTime = mNotice.getStarttm();
            timing = mNotice.getNoticestatus();
            // Counts already held by the host activity draw the chart right away, before the first
            // list reply; when all four counts are zero, no chart is set here.
            QueryActivityNoticeDetailResponse mResponse1 = ((SendNewBaseNoticeDetailActivity) getActivity()).getResponseActivity();
            if (mResponse1 != null) {
                enrollfalg = mResponse1.getEnrollfalg();
                MontLog.e(TAG, enrollfalg);
                noReportCount = StrUtil.getIntByObj(mResponse1.getNoEnroll());
                if (StrUtil.getIntByObj(mResponse1.getJoin()) != 0 || StrUtil.getIntByObj(mResponse1.getNoreply()) != 0 || StrUtil.getIntByObj(mResponse1.getRefuse()) != 0 || StrUtil.getIntByObj(mResponse1.getNoEnroll()) != 0) {
                    setChart(StrUtil.getIntByObj(mResponse1.getJoin()), StrUtil.getIntByObj(mResponse1.getNoreply()), StrUtil.getIntByObj(mResponse1.getRefuse()), StrUtil.getIntByObj(mResponse1.getNoEnroll()));
                }
            }
            // Opening on the joined tab starts the first page request; tvNopass and the other
            // buttons must already be set by initView for this call.
            clickRequest(tag);
            groupId = ((SendNewBaseNoticeDetailActivity) getActivity()).getGroupId();
            showGroup(groupId);
            // Group details are only fetched when the id is neither empty nor "0"; the returned
            // name is used in the invite dialog title.
            if (!TextUtils.isEmpty(groupId) && !"0".equals(groupId)) {
                getGroupInfo();
            }
            adapter.setEnrollfalg(enrollfalg);
        } else {
            MontLog.e(TAG, "notice is null or notice is not instanceof Notice");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_group:
                inviteIntoGroup();
                break;
            // Approve and reject both need at least one selected attender, otherwise only a toast
            // is shown and no request is made.
            case R.id.btn_not_pass: //拒绝申请
                if (noticeAgainList.size() <= 0) {
                    ToolToast.showToast(getActivity(), getString(R.string.select_one_apply));
                } else {
                    verifyReportName(VERIFYNOPASS, noticeAgainList);
                }
                break;
            case R.id.btn_pass://通过申请
                if (noticeAgainList.size() <= 0) {
                    ToolToast.showToast(getActivity(), getString(R.string.select_one_apply));
                } else {
                    verifyReportName(VERIFYPASS, noticeAgainList);
                }
                break;
            case R.id.btn_again:
                noticeDialog();
                break;
            // Each tab button gets white text and a highlighted background while the other three
            // go back to the normal color and the normal drawable for their position (left, center
            // or right), then the list for that tab is reloaded.
            case R.id.fragment_new_report_detail_status_pass:
                btnPass.setTextColor(getResources().getColor(R.color.white));
                btnNocheck.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnNopass.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnUnReport.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnPass.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_bg));
                btnNocheck.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
                btnNopass.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
                btnUnReport.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_right_bg));
                clickRequest(PASS);
                break;
            case R.id.fragment_new_report_detail_status_unpass:
                btnNopass.setTextColor(getResources().getColor(R.color.white));
                btnNocheck.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnPass.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnUnReport.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnNopass.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_center_bg));
                btnNocheck.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
                btnPass.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_bg));
                btnUnReport.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_right_bg));
                clickRequest(NOPASS);
                break;
            case R.id.fragment_new_report_detail_status_uncheck:
                btnNocheck.setTextColor(getResources().getColor(R.color.white));
                btnPass.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnNopass.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnUnReport.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnNocheck.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_center_bg));
                btnPass.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_bg));
                btnNopass.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
                btnUnReport.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_right_bg));
                clickRequest(UNCHECK);
                break;
            case R.id.fragment_new_report_detail_status_unreport:
                btnUnReport.setTextColor(getResources().getColor(R.color.white));
                btnPass.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnNocheck.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnNopass.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btnPass.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_bg));
                btnNocheck.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
                btnNopass.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
                btnUnReport.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_right_bg));
                clickRequest(UNREPORT);
                break;
            case R.id.rv_choose_all:
                selectAll();
                break;
        }
    }


    private void getData() {
        // Asks for the page given by pageIndex with pageCount rows, filtered by the current tab
        // code; the answer is not returned here but delivered later to
        // getData(QueryActivityReportNamePassResponse).
        ActivityNoticeDetailStatuRequest noticeDetailStatuRequest = noticeManager.getActivityNoticeDetailStatuRequest(mNotice.getNoticeid(), tag, pageIndex, pageCount, "0", "", "");
        noticeApi.queryActivityNoticeDetailStatu(noticeDetailStatuRequest, false);
    }


    /**
     * 拉取人员数据
     * 下拉刷新调用本方法
     */
    @Override
    public void onRefresh() {
        // The base class refresh runs first and the query then uses whatever pageIndex it leaves;
        // clickRequest sets pageIndex to 1 just before calling this.
        super.onRefresh();
        getData();
    }

    /*
    * 上拉加载本方法
    * */
    @Override
    public void onLoadingMore() {
        // Same request path as a refresh; the page number comes from pageIndex as handled by the
        // base class.
        super.onLoadingMore();
        getData();
    }

    /**
     * 查询结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryActivityReportNamePassResponse response) {
        // On failure the server message is shown and the list and chart are left as they are.
        if (!response.isSuccess()) {
            ToolToast.showToast(mContext, response.getDesc());
        } else {
            refreshView(response);
        }
    }


    /**
     * Synchronized so that one response's chart and list update finish before another one starts
     * on this instance.
     */
    private synchronized void refreshView(QueryActivityReportNamePassResponse response) {
        // Kept for the row tap handler, which compares the selection size with the tab total from
        // this response.
        mResponse = response;
        List<Attender> result = response.getAttenders();
        //处理图表数据
        setChart(StrUtil.getIntByObj(response.getJoin()), StrUtil.getIntByObj(response.getNoreply()), StrUtil.getIntByObj(response.getRefuse()), StrUtil.getIntByObj(response.getNoEnroll()));

        // 判断是否是最后一页
        showListUI(result);
        // Cleared once the chart data has been handed to setChart, so the next reply redraws only
        // when setChart sees changed counts or a verify response asks for it.
        isRefreshChart = false;
    }


    /**
     * Adds a page of attenders to the list and updates the footer, the empty view and the
     * selection counter.
     */
    private void showListUI(List<Attender> result) {
        if (result != null) {
            // An empty first page hides the footer and the empty view below takes over; an empty
            // later page shows the bottom line and footer to mark the end of the list.
            if (result.size() == 0) {
                if (pageIndex == 1) {
                    lv_main.hideFootView();
                } else {
                    lv_main.showBottomLine();
                    lv_main.showFootView();
                }
            } else {
                lv_main.hideFootView();
            }
            // Page 1 replaces the rows; later pages are appended after the rows already loaded.
            if (pageIndex == 1) {
                adapter.clear();
            }
            adapter.addAll(result);
            // After the new rows are added, the select-all flag, the selection list and the
            // adapter are passed to NoticeManager.handleSelectAll before the counter is redrawn.
            noticeManager.handleSelectAll(isSelectAll, noticeAgainList, adapter);
        } else {
            // A null list is treated as a failed load: the footer is shown and pageIndex is
            // stepped back by one, e.g. from 3 to 2, so the counter again points at the last page
            // that loaded.
            lv_main.showBottomLine();
            lv_main.showFootView();
            pageIndex--;
        }
        // Empty view and list swap by the number of rows loaded so far, not by the server totals.
        if (adapter.getAllData().size() <= 0) {
            ll_no_data.setVisibility(View.VISIBLE);
            lv_main.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            lv_main.setVisibility(View.VISIBLE);
        }
        setSelectCount();

    }

    /**
     * Switches to a tab: sets which action buttons show, drops any selection, empties the list and
     * reloads from page 1.
     */
    @Override
    public void clickRequest(String tag) {
        // Approve and reject only appear on the awaiting-review tab; showGroup and the other
        // branches keep the join-group button hidden.
        if (tag.equals(PASS)) {
            tvNopass.setVisibility(View.GONE);
            tvPass.setVisibility(View.GONE);
            showGroup(groupId);
        } else if (tag.equals(UNCHECK)) {
            tvNopass.setVisibility(View.VISIBLE);
            tvPass.setVisibility(View.VISIBLE);
            tvJoinGroup.setVisibility(View.GONE);
        } else if (tag.equals(NOPASS) || tag.equals(UNREPORT)) {
            tvNopass.setVisibility(View.GONE);
            tvPass.setVisibility(View.GONE);
            tvJoinGroup.setVisibility(View.GONE);
        }
        // Compared before this.tag is updated: if select-all was on and the tab really changes,
        // selectAll turns it off and clears the ticks on the old rows; re-selecting the same tab
        // skips this step.
        if (isSelectAll && !this.tag.equals(tag)) {
            selectAll();
        }
        pageIndex = 1;
        this.tag = tag;
        // The selection is dropped on every call, including the reload after an approve or reject,
        // so actions never apply to rows of another tab.
        noticeAgainList.clear();
        adapter.setTag(tag);
        adapter.clear();
        adapter.notifyDataSetChanged();
        setSelectCount();
        onRefresh();
    }

    /**
     * Row taps toggle one attender in and out of noticeAgainList and keep the select-all icon and
     * counter in line.
     */
    private void listViewAddItemOnclick() {
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Taps on positions past the loaded data (such as the footer) are ignored.
                if (adapter.getAllData().size() <= position) {
                    return;
                }
                // Any single tap first turns off the select-all flag and icon; rows already ticked
                // stay selected.
                if (isSelectAll) {
                    ivSelected.setImageResource(R.drawable.circle_icon);
                    isSelectAll = !isSelectAll;
                }

                final ImageView ivCheck = (ImageView) itemView.findViewById(R.id.iv_selected);
                Attender info = adapter.getAllData().get(position);
                // A null or "0" state means unselected; the row is then marked "1" and added to
                // the selection.
                if (info.getSelectedState() == null || "0".equals(info.getSelectedState())) {
                    info.setSelectedState("1");
                    ivCheck.setImageResource(R.drawable.queding);
                    noticeAgainList.add(info);
                    // The total for the current tab comes from the last response; if the selection
                    // reaches it, select-all turns on. For example on the joined tab with join
                    // "3", ticking the third row gives size 3 == 3 and the select-all icon is set.
                    int totalCount = 0;
                    if (mResponse != null) {
                        if (PASS.equals(tag)) {
                            totalCount = StrUtil.getIntByStr(mResponse.getJoin());
                        } else if (NOPASS.equals(tag)) {
                            totalCount = StrUtil.getIntByStr(mResponse.getRefuse());
                        } else if (UNCHECK.equals(tag)) {
                            totalCount = StrUtil.getIntByStr(mResponse.getNoreply());
                        } else if (UNREPORT.equals(tag)) {
                            totalCount = StrUtil.getIntByStr(mResponse.getNoEnroll());
                        }
                        if (noticeAgainList.size() == totalCount) {
                            isSelectAll = true;
                            ivSelected.setImageResource(R.drawable.queding);
                        }
                    }
                } else {
                    // Unticking marks the row "0" and removes the same object from the selection.
                    info.setSelectedState("0");
                    ivCheck.setImageResource(R.drawable.circle_icon);
                    noticeAgainList.remove(info);
                }
                setSelectCount();
            }
        });
    }


    /**
     * Toggles between selecting every loaded row and none; only rows already in the adapter are
     * affected, not the server total.
     */
    private void selectAll() {
        if (!isSelectAll) {
            ivSelected.setImageResource(R.drawable.queding);
            // Cleared before adding all rows so that rows ticked by hand are not listed twice.
            noticeAgainList.clear();
            for (Attender info : adapter.getAllData()) {
                info.setSelectedState("1");
            }
            adapter.notifyDataSetChanged();
            noticeAgainList.addAll(adapter.getAllData());
        } else {
            ivSelected.setImageResource(R.drawable.circle_icon);
            for (Attender info : adapter.getAllData()) {
                info.setSelectedState("0");
            }
            adapter.notifyDataSetChanged();
            noticeAgainList.clear();
        }
        setSelectCount();
        // The flag flips only after the lists are updated, because the branch above reads its old
        // value.
        isSelectAll = !isSelectAll;
    }

    /**
     * Re-notify dialog, built on first use and reused afterwards.
     */
    private CustomAgainDialog cancelDialog;


    /**
     * Opens the re-notify confirmation for the selected attenders; confirming opens a preview
     * screen instead of sending right away.
     */
    private void noticeDialog() {
        ((SendNewBaseNoticeDetailActivity) getActivity()).setDialogType(2);

        // With nothing selected, only a toast is shown and no dialog opens.
        if (noticeAgainList == null || noticeAgainList.size() <= 0) {
            ToolToast.showToast(getContext(), getString(R.string.again_select_people));
            return;
        }
        // The text is built only when the dialog is first created, so later openings show the same
        // text.
        if (cancelDialog == null) {
            String myName = getLoginResponse().getName();
            String content = getString(R.string.again_notice) + myName + getString(R.string.send_activity) + mNotice.getTitle() + "，" + getString(R.string.send_time) + DateUtil.getYYYYMMDDHHmmBySecond(mNotice.getStarttm()) + "，" + getString(R.string.send_address) + mNotice.getLocation() + mNotice.getDetailaddr();
            // The message is cut to its first 140 characters.
            if (content.length() > 140) {
                content = content.substring(0, 140);
            }
            cancelDialog = CommonDialogUtil.createDialog(mContext, "", getString(R.string.again_sure), content, ((BaseActivity) getActivity()).isAuth(), new CommonDialogUtil.OnClickPositiveListener() {
                @Override
                public void onPositiveClick(SendCommonMessage message) {
                    // Send type 2 stops here unless the host activity's isSendSMS returns true.
                    if (message.getWaytype() == 2 && !((BaseActivity) getActivity()).isSendSMS()) {
                        return;
                    }
                    // Stored for noticeAgain, which reads its app, SMS and content settings.
                    NewReportDetailStatusFragment.this.message = message;
                    Intent intent = new Intent(mContext, SendPreviewDialog.class);
                    intent.putExtra("KEY_CREATE_MEETING_REQUEST", message);
                    intent.putExtra("totalnum", noticeAgainList.size());
                    intent.putExtra("KEY_SEND_TYPE", message.getWaytype());
                    // Started through the activity with request code 258, so the result goes to
                    // the host activity rather than to this fragment.
                    getActivity().startActivityForResult(intent, 258);
                    AnimUtil.fromDownToUp(getActivity());
                }
            });
        }
        cancelDialog.show();
    }

    /**
     * Sends the re-notify request for all selected attenders; message and cancelDialog must
     * already be set, which happens through noticeDialog and its positive callback.
     */
    public void noticeAgain(String sendType) {
        // On the refused tab the request uses "1" in place of the tab code; every other tab passes
        // its own code.
        String tagNew = tag;
        if (NOPASS.equals(tag)) {
            tagNew = "1";
        }
        noticeAgainRequest = noticeManager.getMeetingNoticeNoticeAgainRequest(mNotice, "1", "3", tagNew);
        mems.clear();
        // Each selected attender becomes a Mem holding only its ufid and its phone with spaces
        // removed.
        for (Attender attender : noticeAgainList) {
            Mem mem = new Mem();
            mem.setUfid(attender.getUfid());
            mem.setPhone(StrUtil.getStrNoSpace(attender.getPhone()));
            mems.add(mem);
        }
        noticeAgainRequest.setMems(mems);
        noticeAgainRequest.setNtfyapp(message.getApp());
        noticeAgainRequest.setNtfysms(message.getMsm());
        noticeAgainRequest.setContent(message.getContent());
        // Only the first 12 characters of the notice title are sent.
        noticeAgainRequest.setTitle(StrUtil.getSubStr(mNotice.getTitle(), 0, 12));
        noticeAgainRequest.setWaytype(sendType);
        noticeAgainRequest.setDevice("2");
        showProgressDialog();
        // The dialog is closed before the request goes out; the progress dialog stays until the
        // response handler hides it.
        cancelDialog.dismiss();
        noticeApi.meetingNoticeNoticeAgain(noticeAgainRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MeetingNoticeNoticeAgainResponse response) {
        // EventBus hands every re-notify response to each subscriber, so only the one whose seqid
        // matches the request sent here is handled; others just close the progress dialog.
        if (noticeAgainRequest == null || !noticeAgainRequest.getSeqid().equals(response.getSeqid())) {
            hideProgressDialog();
            return;
        }
        if (!response.isSuccess()) {
            hideProgressDialog();
            ToolToast.showToast(mContext, response.getDesc());
        } else {
            BaseActivity activity = (BaseActivity) getActivity();
            // When the host's send type is 2, the activity sends the SMS messages returned in the
            // response.
            if (((SendNewBaseNoticeDetailActivity) getActivity()).getSendType() == 2) {
                activity.sendSMS(response.getNoticemsglist(), new ProtectNameList(response.getProtectList(), "2"));
            }
            hideProgressDialog();
            ToolToast.showToast(mContext, getString(R.string.again_success));
        }
    }

    /**
     * 核实参与者申请
     */
    public void verifyReportName(String status, List<Attender> attendersList) {
        showProgressDialog();
        this.status = status;
        ActivityVerifyReportNameRequest request = noticeManager.getActivityVerifyReportNameRequest(mNotice, noticeManager.getIsCheckAll(false), status);
        List<Attender> attenders = new ArrayList<>();
        for (int i = 0; i < attendersList.size(); i++) {
            Attender attender = new Attender();
            attender.setUfid(attendersList.get(i).getUfid());
            attender.setStatus(status);
            attenders.add(attender);
        }
        request.setAttenders(attenders);
        noticeApi.activityVerifyReportName(request);
    }

    /**
     * The progress dialog shown by verifyReportName is closed whatever the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ActivityVerifyReportNameResponse response) {
        hideProgressDialog();
        if (!response.isSuccess()) {
            ToolToast.showToast(mContext, response.getDesc());
        } else {
            //申请通过或拒绝
            if (VERIFYPASS.equals(status) || VERIFYNOPASS.equals(status)) {
                ToolToast.showToast(mContext, getString(R.string.apply_success));
                isRefreshChart = true;
                clickRequest(tag);
            }
        }
    }

    /**
     * 请求群组信息
     */
    private void getGroupInfo() {
        GetGroupInfoRequest request = createGetGroupInfoRequest();
        final ContactApi contactApi = new ContactApi(getActivity());
        contactApi.getGroupInfo(request);
    }

    /**
     * reqtm is the current time in whole seconds, and sign is built from the logged-in ufid,
     * apptoken and that reqtm, so both must be derived from the same timestamp.
     */
    private GetGroupInfoRequest createGetGroupInfoRequest() {
        final String seqid = RandomNumberUtil.getRandomReqNo();
        final String reqtm = String.valueOf(System.currentTimeMillis() / 1000);
        final String acc = getLoginResponse().getAcc();
        final String apptoken = getLoginResponse().getApptoken();
        final String ufid = getLoginResponse().getUfid();
        final String sign = CommonUtil.getSign(ufid, apptoken, reqtm);
        final String groupid = groupId;
        return new GetGroupInfoRequest(seqid, reqtm, ufid, acc, sign, groupid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupInfoResult(final GetGroupInfoResponse getGroupInfoResult) {
        final String ret = getGroupInfoResult.getRet();
        final String desc = getGroupInfoResult.getDesc();
        // ret "0" means success and the group name is stored for the invite dialog; any other
        // value, null included, shows the server message.
        if (ret != null && "0".equals(ret)) {
            groupName = getGroupInfoResult.getGname();
        } else {
            ToolToast.showToast(getActivity(), desc);
        }
    }


    /**
     * 一起进群
     */
    private void inviteIntoGroup() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(String.format(getString(R.string.dialog_invite_group), groupName));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
                addGroupMember();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
            }
        });

        builder.create().show();
    }

    private void addGroupMember() {
        final AddGroupMemberRequest request = createAddGroupMemberRequest();
        final ContactApi contactApi = new ContactApi(getActivity());
        contactApi.addGroupMember(request);
    }

    /**
     * Signed the same way as the group info request; each selected attender becomes a member with
     * phone and display nickname.
     */
    private AddGroupMemberRequest createAddGroupMemberRequest() {
        final String seqid = RandomNumberUtil.getRandomReqNo();
        final String reqtm = String.valueOf(System.currentTimeMillis() / 1000);
        final String acc = getLoginResponse().getAcc();
        final String apptoken = getLoginResponse().getApptoken();
        final String ufid = getLoginResponse().getUfid();
        final String sign = CommonUtil.getSign(ufid, apptoken, reqtm);
        final String groupid = groupId;
        final List<Member> members = new ArrayList<>();
        for (Attender attender : noticeAgainList) {
            Member member = new Member();
            member.setPhone(attender.getPhone());
            member.setGnick(attender.getName());
            members.add(member);
        }
        // The constructor takes groupid and members before sign, in a different order from
        // GetGroupInfoRequest.
        return new AddGroupMemberRequest(seqid, reqtm, ufid, acc, groupid, members, sign);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGroupMemberResult(final AddGroupMemberResponse addGroupMemberResult) {
        final String ret = addGroupMemberResult.getRet();
        final String desc = addGroupMemberResult.getDesc();
        // "0" shows the success text, "-1" shows only the server message, and any other value,
        // null included, shows the failure text followed by the server message.
        if (ret != null && "0".equals(ret)) {
            ToolToast.showToast(getActivity(), getString(R.string.group_member_add_success));
        } else if ("-1".equals(ret)) {
            ToolToast.showToast(getActivity(), desc);
        } else {
            ToolToast.showToast(getActivity(), getString(R.string.group_member_add_fail) + "" + desc);
        }
    }

    /**
     * The argument is not read; the join-group button is always hidden.
     */
    private void showGroup(String groupId) {
        tvJoinGroup.setVisibility(View.GONE);
    }


    /**
     * Stores the four counts, rebuilds the chart slices and passes them as JSON to the base class;
     * arguments arrive as (join, noreply, refuse, noEnroll).
     */
    private void setChart(int lastSuccess, int lastSuccessing, int lastFail, int noReportCount) {
        // On pages after the first an all-zero set of counts is ignored so that a bare load-more
        // reply does not clear the chart; on page 1 zeros are applied.
        if (pageIndex > 1 && (lastSuccess + lastSuccessing + lastFail + noReportCount) <= 0) {
            return;
        }
        // Any count that differs from the stored one marks the chart for redraw.
        if (this.lastSuccess != lastSuccess || this.lastSuccessing != lastSuccessing || this.lastFail != lastFail || this.noReportCount != noReportCount) {
            isRefreshChart = true;
        }
        this.lastSuccess = lastSuccess;
        this.lastSuccessing = lastSuccessing;
        this.lastFail = lastFail;
        this.noReportCount = noReportCount;
        // For example join 5, noreply 2, refuse 0 and noEnroll 3 give allCount 10.
        allCount = lastSuccess + lastFail + lastSuccessing + noReportCount;
        setSelectCount();
        List<NoticeDetailChartBean> chartBeanList = new ArrayList<>();
        // Only non-zero counts get a slice, added in the order joined, refused, awaiting, not
        // enrolled; with the numbers above, slices of type "2", "3" and "1" are built and refused
        // is left out.
        if (lastSuccess > 0) {
            NoticeDetailChartBean chart1 = new NoticeDetailChartBean();
            chart1.setAllCountText(getString(R.string.notice_all_count));
            chart1.setAllCount(allCount + getString(R.string.ren));
            chart1.setAllCountNum(allCount + "");
            chart1.setCount(lastSuccess + "");
            chart1.setMessage(getString(R.string.notice_enter_statu_success2) + getString(R.string.notice_space) + lastSuccess + getString(R.string.notice_space) + getString(R.string.ren));
            chart1.setColor("#32a676");
            chart1.setType("2");
            chart1.setWidth(width);
            chart1.setHeight(heigth);
            chart1.setFontsize("24");
            chartBeanList.add(chart1);
        }
        if (lastFail > 0) {
            NoticeDetailChartBean chart2 = new NoticeDetailChartBean();
            chart2.setAllCountText(getString(R.string.notice_all_count));
            chart2.setAllCount(allCount + getString(R.string.ren));
            chart2.setAllCountNum(allCount + "");
            chart2.setCount(lastFail + "");
            chart2.setMessage(getString(R.string.notice_enter_statu_fail1) + getString(R.string.notice_space) + lastFail + getString(R.string.notice_space) + getString(R.string.ren));
            chart2.setColor("#e83227");
            chart2.setType("4");
            chart2.setWidth(width);
            chart2.setHeight(heigth);
            chart2.setFontsize("24");
            chartBeanList.add(chart2);
        }
        if (lastSuccessing > 0) {
            NoticeDetailChartBean chart3 = new NoticeDetailChartBean();
            chart3.setAllCountText(getString(R.string.notice_all_count));
            chart3.setAllCount(allCount + getString(R.string.ren));
            chart3.setAllCountNum(allCount + "");
            chart3.setCount(lastSuccessing + "");
            chart3.setMessage(getString(R.string.notice_enter_statu_unreview1) + getString(R.string.notice_space) + lastSuccessing + getString(R.string.notice_space) + getString(R.string.ren));
            chart3.setColor("#fe7c00");
            chart3.setType("3");
            chart3.setWidth(width);
            chart3.setHeight(heigth);
            chart3.setFontsize("24");
            chartBeanList.add(chart3);
        }
        if (noReportCount > 0) {
            NoticeDetailChartBean chart3 = new NoticeDetailChartBean();
            chart3.setAllCountText(getString(R.string.notice_all_count));
            chart3.setAllCount(allCount + getString(R.string.ren));
            chart3.setAllCountNum(allCount + "");
            chart3.setCount(noReportCount + "");
            chart3.setMessage(getString(R.string.notice_enter_statu_unreport) + getString(R.string.notice_space) + noReportCount + getString(R.string.notice_space) + getString(R.string.ren));
            chart3.setColor("#999999");
            chart3.setType("1");
            chart3.setWidth(width);
            chart3.setHeight(heigth);
            chart3.setFontsize("24");
            chartBeanList.add(chart3);
        }
        // The slice list is turned into JSON in chartString, which setChartData from the base
        // class renders.
        Gson gson = new Gson();
        chartString = gson.toJson(chartBeanList);
        setChartData();
    }

    /**
     * 设置选择人数
     */
    private void setSelectCount() {
        // Falls back to "(0/0)" when either list is missing.
        if (noticeAgainList == null || adapter.getAllData() == null) {
            tvSelectCount.setText(getString(R.string.select_all) + "(0/0)");
        } else {
            tvSelectCount.setText(getString(R.string.select_all) + "(" + noticeAgainList.size() + "/" + adapter.getAllData().size() + ")");
        }
    }
}
