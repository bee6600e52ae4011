/*
 * Shows a notice's attenders split into signed ("2") and unsigned ("1") tabs, with a chart of both
 * counts and a paged list whose rows can be selected. loadDataOnce reads the notice from the host
 * activity, draws the chart from the detail response counts, then calls clickRequest. clickRequest
 * resets paging and selection and triggers a query by notice type; list results come back as
 * QueryMeetingNoticeSignResponse events that redraw the chart and the list. The selection lives in
 * noticeAgainList plus the isSelectAll flag. tvAgainSign uses it either to re-notify (signed tab)
 * or to sign people in (unsigned tab); a successful sign-in reloads the current tab.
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
import com.drarano.noticeking.bean.meeting.Chkmem;
import com.drarano.noticeking.bean.meeting.Mem;
import com.drarano.noticeking.bean.request.ActivitySignRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeNoticeAgainRequest;
import com.drarano.noticeking.bean.request.NoticeSignRequest;
import com.drarano.noticeking.bean.request.QueryActivityNoticeSignRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeSignRequest;
import com.drarano.noticeking.bean.response.ActivitySignResponse;
import com.drarano.noticeking.bean.response.MeetingNoticeNoticeAgainResponse;
import com.drarano.noticeking.bean.response.NoticeSignResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeSignResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.send.CommonSignDetailActivity;
import com.drarano.noticeking.ui.activity.notice.send.CommonSignDetailSearchActivity;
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
 * Fragment shown at pager position 2 of the notice detail host; it inherits paging, chart and list
 * fields from NewStatusChartFragment.
 */
@SuppressLint("ValidFragment")
public class NewSignDetailStatusFragment extends NewStatusChartFragment {

    private static final String TAG = "NewSignDetailStatusFragment";

    /**
     * Holds the rows of the current tab; getAllData is every row loaded so far across pages, and
     * selection state is stored on each Attender.
     */
    private SendAdapter adapter;

    private Notice mNotice;

    private NoticeManager noticeManager;
    private NoticeApi noticeApi;
    /**
     * Last successful list response, kept so that a row click can compare the selection size with
     * the tab's total count.
     */
    private QueryMeetingNoticeSignResponse mResponse;

    // 2-已签到，1-未签到
    private String tag = "2";
    // 是否已选择全部
    private boolean isSelectAll = false;

    /**
     * Select-all row, its check icon and the "(selected/loaded)" counter label.
     */
    private View rv_choose_all;
    private ImageView iv_selected;
    private TextView tv_select_count;

    // 将要重发的人
    private List<Attender> noticeAgainList;

    private TextView btn_signed;
    private TextView btn_unsign;

    /**
     * Built lazily on the first re-notify and then reused, so its message text is fixed from the
     * notice at first use.
     */
    private CustomAgainDialog cancelDialog;
    /**
     * Message chosen in the dialog callback; noticeAgain reads its app, SMS and content values, so
     * that callback must have run first.
     */
    private SendCommonMessage message;

    /**
     * Kept so that the re-notify response handler can match its seqid against this request.
     */
    private MeetingNoticeNoticeAgainRequest noticeAgainRequest;

    /**
     * Reused member list, cleared and rebuilt from the selection on each noticeAgain call.
     */
    private List<Mem> mems = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.fragment_new_sign_detail_status;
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
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        title = getString(R.string.notice_sign_statu);
        isDiaogShowTime = true;

        // Two status entries whose statuValue and type match the tag values: "2" for signed and
        // "1" for unsigned.
        NoticeDetailStatuBean statuBean1 = new NoticeDetailStatuBean();
        statuBean1.setDesc(getString(R.string.notice_sign_statu_success1));
        statuBean1.setStatu("1");
        statuBean1.setStatuValue("2");
        statuBean1.setType("2");

        NoticeDetailStatuBean statuBean2 = new NoticeDetailStatuBean();
        statuBean2.setDesc(getString(R.string.notice_sign_statu_fail1));
        statuBean2.setStatu("1");
        statuBean2.setStatuValue("1");
        statuBean2.setType("1");

        statuBeanList.add(statuBean1);
        statuBeanList.add(statuBean2);

        // 设置position
        index = 2;
        // Registers this view with the pager under index 2; onDestroy removes the same index.
        pager.setObjectForPosition(view, index);

        btn_signed = (TextView) getView(R.id.fragment_new_sign_detail_status_signed);
        btn_unsign = (TextView) getView(R.id.fragment_new_sign_detail_status_unsign);
        btn_signed.setOnClickListener(this);
        btn_unsign.setOnClickListener(this);

        iv_selected = (ImageView) getView(R.id.iv_selected);
        tv_select_count = (TextView) getView(R.id.tv_select_count);
        rv_choose_all = getView(R.id.rv_choose_all);
        rv_choose_all.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters the pager view before the parent teardown runs.
        pager.removeObjectForPositionView(index);
        super.onDestroy();
    }

    @Override
    protected void loadDataOnce() {
        // Resets the tab to signed and creates the selection list; clickRequest and the click
        // handlers rely on noticeAgainList being non-null.
        fragmentType = "sign";
        tag = "2";
        noticeAgainList = new ArrayList<>();

        List<Attender> listAttender = new ArrayList<>();
        // Starts with an empty list; rows arrive later through refreshView.
        adapter = new SendAdapter(getActivity(), listAttender, true);
        adapter.onClickFragemt(this);
        adapter.setClickListener(this);
        lv_main.setAdapter(adapter);

        // 设置item点击监听
        listViewAddItemOnclick();

        // With tag "2" this sets the host's action button to the re-notify label.
        showSelectAllUI();

        noticeManager = new NoticeManager(mContext);
        noticeApi = new NoticeApi(mContext);

        // The host must be a SendNewBaseNoticeDetailActivity, or this cast throws.
        mNotice = ((SendNewBaseNoticeDetailActivity) getActivity()).getNotice();
        if (mNotice != null) {
            noticeType = mNotice.getNoticetype();
            noticeId = mNotice.getNoticeid();
            timing = mNotice.getNoticestatus();
            startTime = mNotice.getStarttm();

            int successs = 0;// 成功签到人数
            int failnum = 0;// 未签到人数

            // Type "2" reads counts from the activity detail response and "1" from the meeting
            // detail response; any other type leaves both counts at 0.
            if (mNotice.getNoticetype().equals("2")) {
                QueryActivityNoticeDetailResponse response = ((SendNewBaseNoticeDetailActivity) getActivity()).getResponseActivity();
                if (response != null) {
                    // 成功签到人数
                    successs = StrUtil.getIntByObj(response.getChkin());
                    // 未签到人数
                    failnum = StrUtil.getIntByObj(response.getChkig());
                }
            } else if (mNotice.getNoticetype().equals("1")) {
                QueryMeetingNoticeDetailResponse response = ((SendNewBaseNoticeDetailActivity) getActivity()).getResponseMeet();
                if (response != null) {
                    // 成功签到人数
                    successs = StrUtil.getIntByObj(response.getChkin());
                    // 未签到人数
                    failnum = StrUtil.getIntByObj(response.getChkig());
                }
            }

            // The chart is drawn early only when at least one count is non-zero; otherwise it
            // waits for the first list response.
            if (successs != 0 || failnum != 0) {
                setChart(successs, failnum);
            }
            // Loads page 1 of the signed tab.
            clickRequest(tag);
        } else {
            MontLog.e(TAG, "notice is null or notice is not instanceof Notice");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The two tab buttons swap text color and background so that the active tab is
        // highlighted, then reload with that tab's tag.
        switch (v.getId()) {
            case R.id.fragment_new_sign_detail_status_signed:
                btn_signed.setTextColor(getResources().getColor(R.color.white));
                btn_unsign.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_signed.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_bg));
                btn_unsign.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_right_bg));
                clickRequest("2");
                break;
            case R.id.fragment_new_sign_detail_status_unsign:
                btn_unsign.setTextColor(getResources().getColor(R.color.white));
                btn_signed.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_unsign.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_right_bg));
                btn_signed.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_bg));
                clickRequest("1");
                break;
            case R.id.linear_right:
                goSearchPage();
                break;
            case R.id.rv_choose_all:
                // 全选
                selectAll();
                break;
            default:
                break;
        }
    }

    /**
     * 再次通知/签到人员
     */
    public void tvAgainSign() {
        // Tag "2" means the signed tab, where the action re-notifies the selected people; on the
        // unsigned tab the action signs them in.
        if ("2".equals(tag)) {
            // 再次通知
            noticeDialog();
        } else {
            // 签到人员
            sign();
        }
    }
    /**
     * 签到
     */
    private void sign() {
        // Sends nothing and shows a toast when no one is selected.
        if (noticeAgainList.size() <= 0) {
            ToolToast.showToast(getActivity(), getString(R.string.select_sign_people));
            return;
        }

        // The progress dialog is hidden by the ActivitySignResponse or NoticeSignResponse handler.
        showProgressDialog();

        // Type "2" routes to the activity sign request and "1" to the meeting one.
        if (mNotice.getNoticetype().equals("2")) {
            // 活动通知
            activitySign();
        } else if (mNotice.getNoticetype().equals("1")) {
            // 会议通知
            noticeSign();
        }
    }

    /**
     * 获取当前是否签到 , "1" 未签到  , "2" 已签到
     *
     * @return
     */
    public String getIsTag() {
        return tag;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        getData();
    }

    @Override
    public void onLoadingMore() {
        // No further page is requested while the list is empty.
        if (adapter.getAllData().size() <= 0) {
            return;
        }
        super.onLoadingMore();
        // Requests the next page for the current tag after the parent has updated the paging
        // state.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Both branches send the notice id, the current tag, pageIndex and pageCount, plus fixed
        // "0", "" and "" arguments, with false as the second API argument.
        if (mNotice.getNoticetype().equals("2")) {
            QueryActivityNoticeSignRequest request = noticeManager.getQueryActivityNoticeSignRequest(mNotice.getNoticeid(), tag, pageIndex, pageCount, "0", "", "");
            noticeApi.queryActivityNoticeDetailSign(request, false);
        } else if (mNotice.getNoticetype().equals("1")) {
            QueryMeetingNoticeSignRequest request = noticeManager.getQueryMeetingNoticeSignRequest(mNotice.getNoticeid(), tag, pageIndex, pageCount, "0", "", "");
            noticeApi.queryMeetingNoticeSign(request, false);
        }
    }

    /**
     * 显示UI， 全选按钮
     */
    private void showSelectAllUI() {
        // Signed tab: the host button reads "again" and the adapter gets flag "221111"; unsigned
        // tab: the button reads "people_sign" and the flag is empty.
        if ("2".equals(tag)) {
            // 再次通知
            ((SendNewBaseNoticeDetailActivity) getActivity()).tvAgain.setText(getString(R.string.again));
            adapter.setEnrollfalg("221111");
        } else {
            // 签到人员
            ((SendNewBaseNoticeDetailActivity) getActivity()).tvAgain.setText(getString(R.string.people_sign));
            adapter.setEnrollfalg("");
        }
    }

    /**
     * 获取数据 会议类型,只从EventBus，获取数据
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryMeetingNoticeSignResponse response) {
        // On failure only a toast is shown and a load-more pageIndex is stepped back. The list and
        // chart are left as they were.
        if (!response.isSuccess()) {
            ToolToast.showToast(mContext, response.getDesc());
            // Steps back a page only above page 1, so a failed load-more can be retried at the
            // same index.
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
        } else {
            // 刷新数据
            refreshView(response);
        }
    }

    /**
     * 刷新数据
     *
     * @param response
     */
    private void refreshView(QueryMeetingNoticeSignResponse response) {
        // Stored before the list is updated, so the row-click total check uses these counts.
        mResponse = response;
        List<Attender> listAttender = response.getAttenders();
        // 显示图表
        setChart(StrUtil.getIntByObj(response.getChkin()), StrUtil.getIntByObj(response.getChkig()));
        // 显示列表
        showListUI(listAttender);
        // setChart sets this flag when the counts differ from the last ones; it is cleared here
        // after the chart call.
        isRefreshChart = false;
    }

    /**
     * A non-empty page hides the footer. An empty page 1 also hides it, while an empty later page
     * shows the bottom line and footer to mark the end. A null list shows the footer and takes
     * pageIndex back by one.
     */
    private void showListUI(List<Attender> listAttender) {
        if (listAttender != null) {
            if (listAttender.size() == 0) {
                if (pageIndex == 1) {
                    lv_main.hideFootView();
                } else {
                    lv_main.showBottomLine();
                    lv_main.showFootView();
                }
            } else {
                lv_main.hideFootView();
            }

            // On page 1 the rows are replaced; later pages are appended.
            if (pageIndex == 1) {
                adapter.clear();
            }

            //添加数据
            adapter.addAll(listAttender);
            // 选中选中的人
            noticeManager.handleSelectAll(isSelectAll, noticeAgainList, adapter);
        } else {
            lv_main.showBottomLine();
            lv_main.showFootView();
            pageIndex = pageIndex - 1;
        }

        // Shows the no-data view instead of the list when no rows are loaded at all.
        if (adapter.getAllData().size() <= 0) {
            // 显示空白页面
            ll_no_data.setVisibility(View.VISIBLE);
            lv_main.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            lv_main.setVisibility(View.VISIBLE);
        }

        // Refreshes the "(selected/loaded)" counter, since both numbers may have changed.
        setSelectCount();
    }

    /**
     * 点击状态tab请求
     *
     * @param tag
     */
    @Override
    public void clickRequest(String tag) {
        // Leaving a tab while select-all is on calls selectAll, which turns it off and unmarks the
        // old tab's rows before they are dropped.
        if (isSelectAll && !this.tag.equals(tag)) {
            // 当点击的其他tag时，重置全选按钮状态
            selectAll();
        }
        pageIndex = 1;
        // The tag must be set before onRefresh, because getData reads it to choose the tab.
        this.tag = tag;
        // 请求数据时，先清空存储
        noticeAgainList.clear();
        // Clears the selection and the rows, so no person from the previous tab carries over.
        adapter.clear();
        adapter.notifyDataSetChanged();
        onRefresh();

        // Updates the host button label and adapter flag for the new tag.
        showSelectAllUI();
    }

    /**
     * List添加item监听
     */
    private void listViewAddItemOnclick() {
        lv_main.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores clicks whose position lies beyond the loaded rows.
            if(adapter.getAllData().size() <= position){
                return;
            }
            // Any single-row click turns the select-all flag and icon off; rows already selected
            // stay in noticeAgainList.
            if (isSelectAll) {
                iv_selected.setImageResource(R.drawable.circle_icon);
                isSelectAll = !isSelectAll;
            }

            ImageView checkbox_selected = (ImageView) view.findViewById(R.id.iv_selected);
            Attender attender = adapter.getAllData().get(position);
            // A null or "0" state counts as unselected, so the click selects the row; otherwise it
            // deselects it.
            if (attender.getSelectedState() == null || "0".equals(attender.getSelectedState())) {
                attender.setSelectedState("1");
                checkbox_selected.setImageResource(R.drawable.queding);
                noticeAgainList.add(attender);
                if (mResponse != null) {
                    // Select-all comes back on when the selection count equals the current tab's
                    // count (chkin when signed, chkig when unsigned) from the last list response.
                    // For example, with a count of "4" the fourth pick sets the flag and icon.
                    // Before any response arrives, mResponse is null and this check is skipped.
                    int allNum = "2".equals(tag) ? StrUtil.getIntByObj(mResponse.getChkin()) : StrUtil.getIntByStr(mResponse.getChkig());
                    if (noticeAgainList.size() == allNum) {
                        isSelectAll = true;
                        iv_selected.setImageResource(R.drawable.queding);
                    }
                }
            } else {
                attender.setSelectedState("0");
                checkbox_selected.setImageResource(R.drawable.circle_icon);
                // Removes the row by the same Attender object that was added.
                noticeAgainList.remove(attender);
            }
            setSelectCount();
        });
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Turning select-all on marks every loaded row "1" and copies them all into
        // noticeAgainList. Only the pages loaded so far are included; for example, 20 loaded rows
        // of 50 gives 20 selected. The flag is flipped at the end, after the counter is updated.
        if (!isSelectAll) {
            iv_selected.setImageResource(R.drawable.queding);
            noticeAgainList.clear();
            for (Attender attender : adapter.getAllData()) {
                attender.setSelectedState("1");
            }
            adapter.notifyDataSetChanged();
            noticeAgainList.addAll(adapter.getAllData());
        } else {
            iv_selected.setImageResource(R.drawable.circle_icon);
            for (Attender attender : adapter.getAllData()) {
                attender.setSelectedState("0");
            }
            adapter.notifyDataSetChanged();
            noticeAgainList.clear();
        }

        setSelectCount();

        isSelectAll = !isSelectAll;
    }

    /**
     * Builds the activity sign request from the notice and the select-all flag, with one Chkmem
     * per selected attender's ufid.
     */
    private void activitySign() {
        // 活动通知
        ActivitySignRequest request = noticeManager.getActivitySignRequest(mNotice, noticeManager.getIsCheckAll(isSelectAll));

        List<Chkmem> mems = new ArrayList<>();
        for (Attender attender : noticeAgainList) {
            Chkmem chkmem = new Chkmem();
            chkmem.setChkmem(attender.getUfid());
            mems.add(chkmem);
        }
        request.setChkmems(mems);
        noticeApi.activitySign(request);
    }

    /**
     * Same as activitySign, but for meeting notices through the meeting sign API.
     */
    private void noticeSign() {
        // 会议通知
        NoticeSignRequest request = noticeManager.getNoticeSignRequest(mNotice, noticeManager.getIsCheckAll(isSelectAll));

        List<Chkmem> mems = new ArrayList<>();
        for (Attender attender : noticeAgainList) {
            Chkmem chkmem = new Chkmem();
            chkmem.setChkmem(attender.getUfid());
            mems.add(chkmem);
        }
        request.setChkmems(mems);
        noticeApi.noticeSign(request);
    }

    /**
     * 再次通知对话框
     */
    private void noticeDialog() {
        ((SendNewBaseNoticeDetailActivity) getActivity()).setDialogType(2);

        // With nothing selected, only a toast is shown and the dialog is not opened.
        if (noticeAgainList != null && noticeAgainList.size() > 0) {

            // The text is built only on first use: the "again" prefix, the sender name, the title,
            // the formatted start time and the address.
            if (cancelDialog == null) {
                String name = getLoginResponse().getName();
                String noticetype = mNotice.getNoticetype();

                String hkmsg = getString(R.string.again_notice);
                // 活动通知
                if ("2".equals(noticetype)) {
                    hkmsg = hkmsg + name + getString(R.string.send_activity) + mNotice.getTitle() + "，"
                            + getString(R.string.send_time) + DateUtil.getYYYYMMDDHHmmBySecond(mNotice.getStarttm()) + "，"
                            + getString(R.string.send_address) + mNotice.getLocation() + mNotice.getDetailaddr();
                    // Truncates to 140 characters; for example, a 150-character text keeps its
                    // first 140.
                    if (hkmsg.length() > 140) {
                        hkmsg = hkmsg.substring(0, 140);
                    }
                } else if ("1".equals(noticetype)) {
                    // 会议通知
                    hkmsg = hkmsg + name + getString(R.string.send_meetting) + mNotice.getTitle() + ","
                            + getString(R.string.send_time) + DateUtil.getYYYYMMDDHHmmBySecond(mNotice.getStarttm()) + ","
                            + getString(R.string.send_address) + mNotice.getLocation() + mNotice.getDetailaddr();
                    if (hkmsg.length() > 140) {
                        hkmsg = hkmsg.substring(0, 140);
                    }
                }

                // The callback stops for way type 2 when SMS sending is unavailable. Otherwise it
                // stores the message and opens SendPreviewDialog for a result with code 258,
                // passing the message, the selected count and the send type. The request is
                // started through the host activity, so the result goes there.
                cancelDialog = CommonDialogUtil.createDialog(mContext, "", getString(R.string.again_sure),
                        hkmsg, ((BaseActivity) getActivity()).isAuth(), (message -> {
                            int waytype = message.getWaytype();
                            if (waytype == 2) {
                                // 短信发送不可用时不继续
                                if (!((BaseActivity) getActivity()).isSendSMS()) {
                                    return;
                                }
                            }

                            NewSignDetailStatusFragment.this.message = message;

                            Intent intent = new Intent(mContext, SendPreviewDialog.class);
                            intent.putExtra("KEY_CREATE_MEETING_REQUEST", message);
                            intent.putExtra("totalnum", noticeAgainList.size());
                            intent.putExtra("KEY_SEND_TYPE", message.getWaytype());
                            getActivity().startActivityForResult(intent, 258);
                            AnimUtil.fromDownToUp(getActivity());
                        }));
            }
            cancelDialog.show();
        } else {
            ToolToast.showToast(getContext(), getString(R.string.again_select_people));
        }
    }

    /**
     * Needs message and cancelDialog to be set, which means the dialog callback has run. Each
     * selected attender is sent with its ufid and its phone with spaces removed.
     */
    public void noticeAgain(String waytype) {
        noticeAgainRequest = noticeManager.getMeetingNoticeNoticeAgainRequest(mNotice, noticeManager.getIsCheckAll(isSelectAll), "1", tag);

        mems.clear();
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
        // The title is limited to its first 12 characters through getSubStr.
        noticeAgainRequest.setTitle(StrUtil.getSubStr(mNotice.getTitle(), 0, 12));
        noticeAgainRequest.setWaytype(waytype);
        noticeAgainRequest.setDevice("2");

        showProgressDialog();
        // Closes the reused dialog before sending the request.
        cancelDialog.dismiss();
        noticeApi.meetingNoticeNoticeAgain(noticeAgainRequest);
    }

    /**
     * 活动通知签到结果
     *
     * @param activitySignResponse 返回约
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ActivitySignResponse activitySignResponse) {
        // Hides the progress dialog shown by sign() in both the failure and success cases.
        hideProgressDialog();
        if (!activitySignResponse.isSuccess()) {
            ToolToast.showToast(getActivity(), activitySignResponse.getDesc());
        } else {
            // 刷新数据
            ToolToast.showToast(getActivity(), getString(R.string.sign_success));
            // Forces a chart redraw and reloads the current tab, so that the people just signed in
            // move to the other tab.
            isRefreshChart = true;
            clickRequest(tag);
        }
    }

    /**
     * 会议通知签到结果
     *
     * @param noticeSignResponse 返回约
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(NoticeSignResponse noticeSignResponse) {
        hideProgressDialog();
        if (!noticeSignResponse.isSuccess()) {
            ToolToast.showToast(getActivity(), noticeSignResponse.getDesc());
        } else {
            // 刷新数据
            ToolToast.showToast(getActivity(), getString(R.string.sign_success));
            // Same refresh as the activity sign result: redraw the chart and reload the current
            // tab.
            isRefreshChart = true;
            clickRequest(tag);
        }
    }

    /**
     * 会议通知重发
     *
     * @param meetingNoticeNoticeAgainResponse 返回约
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MeetingNoticeNoticeAgainResponse meetingNoticeNoticeAgainResponse) {
        // Only the response whose seqid matches this fragment's last re-notify request is handled;
        // any other response just hides the progress dialog.
        if (noticeAgainRequest != null && noticeAgainRequest.getSeqid().equals(meetingNoticeNoticeAgainResponse.getSeqid())) {
            if (!meetingNoticeNoticeAgainResponse.isSuccess()) {
                hideProgressDialog();
                ToolToast.showToast(mContext, meetingNoticeNoticeAgainResponse.getDesc());
            } else {
                BaseActivity baseActivity = (BaseActivity) getActivity();

                int sendType = ((SendNewBaseNoticeDetailActivity) getActivity()).getSendType();
                // When the host's send type is 2, the returned message list and protected names
                // are passed to the host's sendSMS before the success toast.
                if (sendType == 2) {
                    // 发送短信
                    baseActivity.sendSMS(meetingNoticeNoticeAgainResponse.getNoticemsglist(), new ProtectNameList(meetingNoticeNoticeAgainResponse.getProtectList(), "2"));
                }

                hideProgressDialog();
                ToolToast.showToast(mContext, getString(R.string.again_success));
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * 跳转到搜索页面
     */
    private void goSearchPage() {
        // Opens the search page for this notice.
        Intent intent = new Intent(mContext, CommonSignDetailSearchActivity.class);
        intent.putExtra("KEY_NOTICE_DRARANO", mNotice);
        startActivity(intent);
    }

    /**
     * Opens the detail page for one attender of this notice.
     */
    public void goSignDetail(Attender attender) {
        Intent intent = new Intent(mContext, CommonSignDetailActivity.class);
        intent.putExtra("KEY_SIGN_INFO", attender);
        intent.putExtra("KEY_NOTICE_DRARANO", mNotice);
        startActivity(intent);
    }

    /**
     * 初始化设置图表数据
     */
    private void setChart(int successs, int failnum) {
        // On a later page a zero total leaves the chart as it is; for example, page 2 with chkin 0
        // and chkig 0 returns here.
        if (pageIndex > 1 && (successs + failnum) <= 0) {
            return;
        }
        // Any change from the last counts marks the chart for a redraw.
        if (lastSuccess != successs ||
                lastFail != failnum) {
            isRefreshChart = true;
        }
        lastSuccess = successs;
        lastFail = failnum;
        // Total of both groups; for example, 3 signed and 5 unsigned gives 8.
        allCount = successs + failnum;
        // 显示选择人
        setSelectCount();

        List<NoticeDetailChartBean> listChart = new ArrayList<>();
        NoticeDetailChartBean statuBean1;
        // A slice is added only for a positive count; with 3 signed and 0 unsigned the chart has
        // one green slice of 3 and a total of 3.
        if (successs > 0) {
            statuBean1 = new NoticeDetailChartBean();
            statuBean1.setAllCountText(getString(R.string.notice_all_count));
            statuBean1.setAllCount(allCount + getString(R.string.ren));
            statuBean1.setAllCountNum(allCount + "");
            statuBean1.setCount(successs + "");
            statuBean1.setMessage(getString(R.string.notice_sign_statu_success1) + getString(R.string.notice_space) + successs + getString(R.string.notice_space) + getString(R.string.ren));
            statuBean1.setColor("#32a676");
            statuBean1.setType("2");

            statuBean1.setWidth(width);
            statuBean1.setHeight(heigth);
            statuBean1.setFontsize("24");
            listChart.add(statuBean1);
        }

        // The unsigned slice uses type "1", matching the unsigned tag.
        if (failnum > 0) {
            NoticeDetailChartBean statuBean2 = new NoticeDetailChartBean();
            statuBean2.setAllCountText(getString(R.string.notice_all_count));
            statuBean2.setAllCount(allCount + getString(R.string.ren));
            statuBean2.setAllCountNum(allCount + "");
            statuBean2.setCount(failnum + "");
            statuBean2.setMessage(getString(R.string.notice_sign_statu_fail1) + getString(R.string.notice_space) + failnum + getString(R.string.notice_space) + getString(R.string.ren));
            statuBean2.setColor("#e83227");
            statuBean2.setType("1");

            statuBean2.setWidth(width);
            statuBean2.setHeight(heigth);
            statuBean2.setFontsize("24");
            listChart.add(statuBean2);
        }

        // The slices are serialized to JSON in chartString, which setChartData uses to draw the
        // chart.
        chartString = new Gson().toJson(listChart);

        setChartData();
    }

    /**
     * 设置已选择总数
     */
    private void setSelectCount() {
        // Shows "(selected/loaded)", for example "(2/20)" for 2 picked out of 20 loaded rows, and
        // falls back to "(0/0)" while noticeAgainList is null.
        if (noticeAgainList != null && adapter.getAllData() != null) {
            tv_select_count.setText(getString(R.string.select_all) + "(" + noticeAgainList.size() + "/" + adapter.getAllData().size() + ")");
        } else {
            tv_select_count.setText(getString(R.string.select_all) + "(" + "0" + "/" + "0" + ")");
        }
    }
}
