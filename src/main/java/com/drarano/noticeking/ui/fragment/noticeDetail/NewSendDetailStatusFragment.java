/*
 * Shows how a notice's sends went, as a pie chart of success, sending and failed counts and a
 * paged list of recipients filtered by one of those statuses, and lets the user pick recipients to
 * notify again. loadDataOnce reads the notice and any detail response already loaded by the
 * hosting SendNewBaseNoticeDetailActivity. It draws the chart from those counts and sends the
 * first page request for the notice type. Replies arrive as EventBus events on the main thread and
 * are accepted only when their seqid matches the stored request; refreshView then redraws the
 * chart and list. Selection state lives in three places that must agree: each Attender's selected
 * state, noticeAgainList and isSelectAll. Notifying again runs noticeDialog, then a preview screen
 * started for result, then noticeAgain, whose reply the last getData overload handles.
 */
package com.drarano.noticeking.ui.fragment.noticeDetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.NoticeDetailChartBean;
import com.drarano.noticeking.bean.NoticeDetailStatuBean;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.Send;
import com.drarano.noticeking.bean.SendCommonMessage;
import com.drarano.noticeking.bean.meeting.Mem;
import com.drarano.noticeking.bean.request.GetSendDetailRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeNoticeAgainRequest;
import com.drarano.noticeking.bean.request.QueryExpressNoticeDetailRequest;
import com.drarano.noticeking.bean.request.QueryMeetingNoticeSendDetailRequest;
import com.drarano.noticeking.bean.response.GetSendDetailResponse;
import com.drarano.noticeking.bean.response.GetSendFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.MeetingNoticeNoticeAgainResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryExpressNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeSendDetailResponse;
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
 * 通知详情发送状态
 */
@SuppressLint("ValidFragment")
public class NewSendDetailStatusFragment extends NewStatusChartFragment {

    /**
     * Log tag used when the notice cannot be read from the host activity.
     */
    private static final String TAG = "NewSendDetailStatusFragment";
    /**
     * 成功
     */
    private TextView btn_success;
    /**
     * 发送中
     */
    private TextView btn_successing;
    /**
     * 失败
     */
    private TextView btn_fail;
    /**
     * 全选
     */
    private boolean isSelectAll = false;
    /**
     * 通知
     */
    private Notice mNotice;
    /**
     * 查询会议通知详情状态请求
     */
    private QueryMeetingNoticeSendDetailRequest request;
    /**
     * 查询会议通知详情状态返回
     */
    private QueryMeetingNoticeSendDetailResponse mResponse;
    /**
     * 管理类
     */
    private NoticeManager noticeManager;
    /**
     * 业务类
     */
    private NoticeApi noticeApi;
    /**
     * 再通知的会议请求
     */
    private MeetingNoticeNoticeAgainRequest noticeAgainRequest;
    /**
     * 再次通知确认dialog
     */
    private CustomAgainDialog cancelDialog;
    /**
     * 选中的再次通知人员
     */
    private List<Attender> noticeAgainList;
    /**
     * Adapter
     */
    private SendAdapter adapter;

    /**
     * 会议成员
     */
    private List<Mem> mems = new ArrayList<>();
    /**
     * askmode
     */
    private String tag = "2";//默认的是成功的
    /**
     * 短信请求
     */
    private SendCommonMessage message;
    /**
     * Select-all icon, the "select all (chosen/loaded)" text and the row that toggles select-all
     * when tapped.
     */
    private ImageView iv_selected;
    private TextView tv_select_count;
    private View rv_choose_all;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_new_send_detail_status;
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
        // statuBeanList, pager and index are inherited, so the parent set-up runs before they are
        // filled below.
        super.initView(view, savedInstanceState);
        //1.设置topbar
        title = getString(R.string.notice_send_statu);
        //3.设置饼图
        isDiaogShowTime = false;
        // One status bean per filter, each using its askmode code: success "2", sending "3", fail
        // "1". These codes match the values clickRequest sends and the chart bean types in
        // setChart.
        NoticeDetailStatuBean statuBean1 = new NoticeDetailStatuBean();
        statuBean1.setDesc(getString(R.string.notice_send_statu_success1));
        statuBean1.setStatu("1");
        statuBean1.setStatuValue("2");
        statuBean1.setType("2");

        NoticeDetailStatuBean statuBean2 = new NoticeDetailStatuBean();
        statuBean2.setDesc(getString(R.string.notice_send_statu_sending1));
        statuBean2.setStatu("1");
        statuBean2.setStatuValue("3");
        statuBean2.setType("3");

        NoticeDetailStatuBean statuBean3 = new NoticeDetailStatuBean();
        statuBean3.setDesc(getString(R.string.notice_send_statu_fail1));
        statuBean3.setStatu("1");
        statuBean3.setStatuValue("1");
        statuBean3.setType("1");

        statuBeanList.add(statuBean1);
        statuBeanList.add(statuBean2);
        statuBeanList.add(statuBean3);
        // Registers this view at pager position 0; onDestroy removes the same index, so the two
        // must stay equal.
        index = 0;
        pager.setObjectForPosition(view, index);

        // The three buttons act as a segmented tab bar; onClick restyles them and reloads the list
        // for the chosen status.
        btn_success = (TextView) getView(R.id.fragment_new_send_detail_status_success);
        btn_successing = (TextView) getView(R.id.fragment_new_send_detail_status_successing);
        btn_fail = (TextView) getView(R.id.fragment_new_send_detail_status_fail);

        btn_success.setOnClickListener(this);
        btn_successing.setOnClickListener(this);
        btn_fail.setOnClickListener(this);

        iv_selected = (ImageView) getView(R.id.iv_selected);
        tv_select_count = (TextView) getView(R.id.tv_select_count);
        rv_choose_all = getView(R.id.rv_choose_all);
        rv_choose_all.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters this fragment's view from the pager before the parent teardown runs.
        pager.removeObjectForPositionView(index);
        super.onDestroy();
    }

    @Override
    protected void loadDataOnce() {
        // Counts stay zero when the host has no preloaded response, which makes the chart check
        // below skip drawing.
        int success = 0;
        int fail = 0;
        int sending = 0;
        fragmentType = "send";
        //初始化
        noticeAgainList = new ArrayList<>();
        noticeManager = new NoticeManager(mContext);
        noticeApi = new NoticeApi(mContext);

        //获取notice
        Notice notice = ((SendNewBaseNoticeDetailActivity) getActivity()).getNotice();
        mNotice = notice;
        //子类型为5、6的快递通知不显示全选
        boolean showSelectAll = true;
        // For notice type "3" with subtype "5" or "6", the select-all icon and count are hidden
        // and the adapter is told not to show selection.
        if (notice != null && "3".equals(notice.getNoticetype())) {
            if ("5".equals(notice.getSubtype()) || "6".equals(notice.getSubtype())) {
                showSelectAll = false;
            }
        }

        if (!showSelectAll) {
            iv_selected.setVisibility(View.INVISIBLE);
            tv_select_count.setVisibility(View.INVISIBLE);
        }

        // The adapter starts empty; showListUI fills it page by page.
        List<Attender> datas = new ArrayList<>();
        adapter = new SendAdapter(getActivity(), datas, showSelectAll);
        adapter.setClickListener(this);
        lv_main.setAdapter(adapter);
        listViewAddItemOnclick();
        // Every first load starts on the success filter ("2"), matching the success button's
        // initial highlight.
        if (notice != null) {
            noticeType = mNotice.getNoticetype();
            noticeId = notice.getNoticeid();
            timing = notice.getNoticestatus();
            tag = "2";
            if (mNotice.getNoticetype().equals("3")) {
                mExpressResponse = ((SendNewBaseNoticeDetailActivity) getActivity()).getResponseExpress();
                // Kept in mExpressResponse because the item click handler and noticeDialog read it
                // later.
                if (mExpressResponse!=null){
                    sending = StrUtil.getIntByObj(mExpressResponse.getSending());
                    success = StrUtil.getIntByObj(mExpressResponse.getSdsucc());
                    fail = StrUtil.getIntByObj(mExpressResponse.getSdfail());
                }
                requestExpress(tag);
            } else if (mNotice.getNoticetype().equals("4")) {
                GetSendFileNoticeDetailResponse detailResponse = ((SendNewBaseNoticeDetailActivity) getActivity()).getResponseFile();
                if (detailResponse!=null){
                    Send sendstate = detailResponse.getSendstate();

                    // For file notices the in-progress count comes from sendednum in the Send
                    // state.
                    sending = Integer.valueOf(sendstate.getSendednum());
                    success = Integer.valueOf(sendstate.getSuccnum());
                    fail = Integer.valueOf(sendstate.getFailnum());
                }
                // File notices (type "4") use the same meeting request path as type "1".
                request(tag);
            } else if (mNotice.getNoticetype().equals("2")) {
                QueryActivityNoticeDetailResponse detailResponse = ((SendNewBaseNoticeDetailActivity) getActivity()).getResponseActivity();
                if (detailResponse != null) {
                    success = StrUtil.getIntByObj(detailResponse.getSdsucc());
                    fail = StrUtil.getIntByObj(detailResponse.getSdfail());
                    sending = StrUtil.getIntByObj(detailResponse.getSding());
                }
                requestActivity(tag);
            } else if (mNotice.getNoticetype().equals("1")) {
                QueryMeetingNoticeDetailResponse responseMeet = ((SendNewBaseNoticeDetailActivity) getActivity()).getResponseMeet();
                if (responseMeet != null) {
                    success = StrUtil.getIntByObj(responseMeet.getSdsucc());
                    fail = StrUtil.getIntByObj(responseMeet.getSdfail());
                    sending = StrUtil.getIntByObj(responseMeet.getSding());
                }
                request(tag);
            }
            // The chart is drawn only if at least one count is non-zero. With no preloaded
            // response, the first refreshView draws it instead.
            if (!(sending == 0 && success == 0 && fail == 0)) {
                setChart(success, sending, fail);
            }

        } else {
            MontLog.e(TAG, "notice is null or notice is not instanceof Notice");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    /**
     * Each status button paints itself white on its selected background, resets the other two,
     * then reloads with its askmode code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_new_send_detail_status_success:
                btn_success.setTextColor(getResources().getColor(R.color.white));
                btn_successing.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_fail.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_success.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_bg));
                btn_successing.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
                btn_fail.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_right_bg));
                clickRequest("2");
                break;
            case R.id.fragment_new_send_detail_status_successing:
                btn_successing.setTextColor(getResources().getColor(R.color.white));
                btn_success.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_fail.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_successing.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_center_bg));
                btn_success.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_bg));
                btn_fail.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_right_bg));
                clickRequest("3");
                break;
            case R.id.fragment_new_send_detail_status_fail:
                btn_fail.setTextColor(getResources().getColor(R.color.white));
                btn_successing.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_success.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_fail.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_right_bg));
                btn_successing.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_center_bg));
                btn_success.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_bg));
                clickRequest("1");
                break;
            case R.id.rv_choose_all:
                selectAll();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Re-requests the current page for the current status through getData.
        getData();
    }

    @Override
    public void onLoadingMore() {
        // A next page is requested only when rows are already loaded, so load-more cannot fire on
        // an empty list.
        if (adapter.getAllData() == null) return;
        if (adapter.getAllData().size() <= 0) return;
        super.onLoadingMore();
        getData();
    }

    /**
     * Chooses the request by notice type: "1" and "4" use the meeting request, "3" the express one
     * and "2" the activity one. Other types send nothing.
     */
    private void getData() {
        if (mNotice.getNoticetype().equals("4") || mNotice.getNoticetype().equals("1")) {
            request(tag);
        } else if (mNotice.getNoticetype().equals("3")) {
            requestExpress(tag);
        } else if (mNotice.getNoticetype().equals("2")) {
            requestActivity(tag);
        }
    }

    /**
     * Stored so the express reply can be matched to it by seqid.
     */
    private QueryExpressNoticeDetailRequest requestExpress;

    private void requestExpress(String askmode) {
        // Builds the request from notice id, status code, current page, page size and "0", then
        // passes it to NoticeApi with false.
        requestExpress = noticeManager.getQueryExpressNoticeDetailRequest(mNotice.getNoticeid(), askmode, pageIndex, pageCount, "0");
        noticeApi.queryExpressNoticeDetail(requestExpress, false);
    }

    private GetSendDetailRequest requestActivity;

    private void requestActivity(String askmode) {
        requestActivity = noticeManager.getGetSendDetailRequest(mNotice.getNoticeid(), askmode, pageIndex, pageCount, "0");
        noticeApi.queryActivityNoticeSendDetail(requestActivity, false);
    }

    private void request(String askmode) {
        request = noticeManager.getQueryMeetingNoticeSendDetailRequest(mNotice.getNoticeid(), askmode, pageIndex, pageCount, "0");
        noticeApi.queryMeetingNoticeSendDetail(request, false);
    }

    private QueryExpressNoticeDetailResponse mExpressResponse;

    /**
     * A reply whose seqid differs from the stored request is ignored. A failed reply only shows
     * its desc as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryExpressNoticeDetailResponse response) {
        if (requestExpress != null && requestExpress.getSeqid().equals(response.getSeqid())) {
            if (!response.isSuccess()) {
                ToolToast.showToast(App.getContext(), response.getDesc());
            } else {
                refreshView(response);
            }
        }
    }

    /**
     * Stores the reply so selection counting and the dialog can read its totals, then redraws the
     * chart and the list from it.
     */
    private void refreshView(QueryExpressNoticeDetailResponse response) {
        this.mExpressResponse = response;
        List<Attender> datas = response.getAttenders();
        // Express replies name the in-progress count getSending, while meeting and activity
        // replies use getSding.
        int sending = StrUtil.getIntByObj(mExpressResponse.getSending());
        int success = StrUtil.getIntByObj(mExpressResponse.getSdsucc());
        int fail = StrUtil.getIntByObj(mExpressResponse.getSdfail());
        setChart(success, sending, fail);
        showListUI(datas);
        isRefreshChart = false;
    }

    /**
     * Same matching rule as the express handler, applied to the meeting request used by types "1"
     * and "4".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryMeetingNoticeSendDetailResponse response) {
        if (request != null && request.getSeqid().equals(response.getSeqid())) {
            if (!response.isSuccess()) {
                ToolToast.showToast(App.getContext(), response.getDesc());
            } else {
                refreshView(response);
            }
        }
    }

    private void refreshView(QueryMeetingNoticeSendDetailResponse response) {
        // Kept in mResponse because the item click handler takes the total for the current status
        // from it.
        mResponse = response;
        List<Attender> datas = response.getAttenders();
        int sending = StrUtil.getIntByObj(mResponse.getSding());
        int success = StrUtil.getIntByObj(mResponse.getSdsucc());
        int fail = StrUtil.getIntByObj(mResponse.getSdfail());
        setChart(success, sending, fail);
        showListUI(datas);
        isRefreshChart = false;
    }

    private GetSendDetailResponse mActivityResponse;

    /**
     * Same seqid matching, applied to the activity request used by type "2".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(GetSendDetailResponse response) {
        if (requestActivity != null && requestActivity.getSeqid().equals(response.getSeqid())) {
            if (!response.isSuccess()) {
                ToolToast.showToast(App.getContext(), response.getDesc());
            } else {
                refreshView(response);
            }
        }
    }

    private void refreshView(GetSendDetailResponse response) {
        // Kept in mActivityResponse for the per-status total used by item selection.
        mActivityResponse = response;
        List<Attender> datas = response.getAttenders();
        int sending = StrUtil.getIntByObj(mActivityResponse.getSding());
        int success = StrUtil.getIntByObj(mActivityResponse.getSdsucc());
        int fail = StrUtil.getIntByObj(mActivityResponse.getSdfail());
        setChart(success, sending, fail);
        showListUI(datas);
        isRefreshChart = false;
    }


    /**
     * Merges one page of rows into the adapter. An empty first page hides the footer. An empty
     * later page shows the bottom line and footer, marking the end of the list.
     */
    private void showListUI(List<Attender> datas) {
        if (datas != null) {
            if (datas.size() == 0) {
                if (pageIndex == 1) {//第一页
                    lv_main.hideFootView();
                } else {
                    lv_main.showBottomLine();
                    lv_main.showFootView();
                }
            } else {
                lv_main.hideFootView();
            }
            // Page 1 replaces the rows; later pages are appended.
            if (pageIndex == 1) {
                adapter.clear();
            }
            adapter.addAll(datas);
            // Runs after the new rows are added, passing the select-all flag, the chosen list and
            // the adapter to NoticeManager.handleSelectAll.
            noticeManager.handleSelectAll(isSelectAll, noticeAgainList, adapter);
        } else {
            lv_main.showBottomLine();
            lv_main.showFootView();
            // A null row list rolls the page back, for example from 3 to 2, so the next load-more
            // asks for the same page again.
            pageIndex -= 1;
        }
        // The empty-data view is shown whenever the adapter holds no rows after the merge.
        if (adapter.getAllData().size() <= 0) {
            lv_main.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            lv_main.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
        }

        setSelectCount();
    }

    /**
     * If select-all is on and a different status is chosen, selectAll runs first to clear every
     * mark. Then the page resets to 1, the status code is stored, the selection and rows are
     * cleared, and onRefresh reloads. The tag must be set before onRefresh because getData reads
     * it.
     */
    @Override
    public void clickRequest(String askmode) {
        if (isSelectAll && !tag.equals(askmode)) {
            selectAll();
        }
        pageIndex = 1;
        tag = askmode;
        noticeAgainList.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
        setSelectCount();
        onRefresh();
    }

    /**
     * 列表条目点击事件
     */
    private void listViewAddItemOnclick() {
        // Toggles one recipient's selection and keeps isSelectAll, the select-all icon and the
        // count text in line with it.
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or past the data size, such as the footer, are ignored.
                if (adapter.getAllData().size() <= i) return;
                // Any single tap first turns select-all off, but rows already marked stay
                // selected.
                if (isSelectAll) {
                    iv_selected.setImageResource(R.drawable.circle_icon);
                    isSelectAll = !isSelectAll;
                }
                ImageView iv = (ImageView) view.findViewById(R.id.iv_selected);
                Attender attender = adapter.getAllData().get(i);
                // A null or "0" state means unselected; selecting sets "1" and adds the attender
                // to the re-notify list.
                if (attender.getSelectedState() == null || "0".equals(attender.getSelectedState())) {
                    attender.setSelectedState("1");
                    iv.setImageResource(R.drawable.queding);
                    noticeAgainList.add(attender);
                    // count is the server total for the current status, taken from the latest
                    // reply for this notice type. For example, with tag "1" and sdfail "5",
                    // choosing the fifth row sets select-all. If no reply is stored, count stays 0
                    // and cannot match the list, which now has at least one entry.
                    int count = 0;
                    if (mNotice.getNoticetype().equals("4") || mNotice.getNoticetype().equals("1")) {
                        if (mResponse != null) {
                            if ("2".equals(tag)) {
                                count = StrUtil.getIntByStr(mResponse.getSdsucc());
                            } else if ("1".equals(tag)) {
                                count = StrUtil.getIntByStr(mResponse.getSdfail());
                            } else if ("3".equals(tag)) {
                                count = StrUtil.getIntByStr(mResponse.getSding());
                            }
                        }
                    } else if (mNotice.getNoticetype().equals("3")) {
                        if (mExpressResponse != null) {
                            if ("2".equals(tag)) {
                                count = StrUtil.getIntByStr(mExpressResponse.getSdsucc());
                            } else if ("1".equals(tag)) {
                                count = StrUtil.getIntByStr(mExpressResponse.getSdfail());
                            } else if ("3".equals(tag)) {
                                count = StrUtil.getIntByStr(mExpressResponse.getSending());
                            }
                        }
                    } else if (mNotice.getNoticetype().equals("2")) {
                        if (mActivityResponse != null) {
                            if ("2".equals(tag)) {
                                count = StrUtil.getIntByStr(mActivityResponse.getSdsucc());
                            } else if ("1".equals(tag)) {
                                count = StrUtil.getIntByStr(mActivityResponse.getSdfail());
                            } else if ("3".equals(tag)) {
                                count = StrUtil.getIntByStr(mActivityResponse.getSding());
                            }
                        }
                    }

                    if (noticeAgainList.size() == count) {
                        isSelectAll = true;
                        iv_selected.setImageResource(R.drawable.queding);
                    }
                } else {
                    // Deselecting resets the state to "0" and removes the same Attender object
                    // from the list.
                    attender.setSelectedState("0");
                    iv.setImageResource(R.drawable.circle_icon);
                    noticeAgainList.remove(attender);
                }
                setSelectCount();
            }
        });
    }

    /**
     * 全选按钮
     */
    private void selectAll() {
        // Turning select-all on marks every loaded row and copies all of them into
        // noticeAgainList. Only loaded pages are covered, not the server total. Turning it off
        // unmarks the rows and empties the list. The flag flips last, after the count text is
        // updated.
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
     * 再次通知
     */
    public void noticeDialog() {
        ((SendNewBaseNoticeDetailActivity) getActivity()).setDialogType(2);
        // At least one recipient must be chosen; otherwise only a prompt toast appears.
        if (noticeAgainList != null && noticeAgainList.size() > 0) {

            // The dialog is built once and cached, so its text comes from the notice and replies
            // as they were on the first call; later calls reuse it.
            if (cancelDialog == null) {
                String name = getLoginResponse().getName();
                String type = mNotice.getNoticetype();
                String notice = getString(R.string.again_notice);
                // File notices prepend the sender name to the formatted file content and are not
                // cut to 140 characters.
                if ("4".equals(type)) {
                    notice += name + String.format(getString(R.string.you_file_a_file_content), mNotice.getContent());
                } else if ("3".equals(type)) {
                    if ("2".equals(mExpressResponse.getSendSource())) {
                        String h5Url = mNotice.getH5url();
                        String url;
                        if (!TextUtils.isEmpty(h5Url) && h5Url.contains("http://")) {
                            url = h5Url.replaceAll("http://", "");
                        } else {
                            url = h5Url;
                        }
                        notice = String.format(getString(R.string.again_you_express_rich), name, mNotice.getContent(), url);
                    } else {
                        notice += mNotice.getContent();
                        if(notice.length()>140){
                            notice = notice.substring(0,140);
                        }
                    }
                } else if ("2".equals(type)) {
                    // Activity text joins sender name, title, start time (converted from seconds
                    // by DateUtil), location and detail address, then is cut to 140 characters.
                    notice += name + getString(R.string.send_activity) + mNotice.getTitle() + "，" + getString(R.string.send_time) + DateUtil.getYYYYMMDDHHmmBySecond(mNotice.getStarttm()) + "，" + getString(R.string.send_address) + mNotice.getLocation() + mNotice.getDetailaddr();
                    if(notice.length()>140){
                        notice = notice.substring(0,140);
                    }
                } else  if ("1".equals(type)) {
                    // Meeting text is built like the activity text, with ASCII commas as
                    // separators, and is also cut to 140 characters.
                    notice += name + getString(R.string.send_meetting) + mNotice.getTitle() + "," + getString(R.string.send_time) + DateUtil.getYYYYMMDDHHmmBySecond(mNotice.getStarttm()) + "," + getString(R.string.send_address) + mNotice.getLocation() + mNotice.getDetailaddr();
                    if(notice.length()>140){
                        notice = notice.substring(0,140);
                    }

                }
                // On confirm, way type 2 stops unless the host's isSendSMS allows it. Otherwise
                // the chosen message is stored for noticeAgain, and SendPreviewDialog is opened
                // through the activity with request code 258, the selected count and the way type.
                // The result therefore goes to the activity, not to this fragment.
                cancelDialog = CommonDialogUtil.createDialog(mContext, "", getString(R.string.again_sure), notice, ((BaseActivity) getActivity()).isAuth(), new CommonDialogUtil.OnClickPositiveListener() {
                    @Override
                    public void onPositiveClick(SendCommonMessage message) {
                        if (message.getWaytype() == 2 && !((BaseActivity) getActivity()).isSendSMS()) {
                            return;
                        }
                        NewSendDetailStatusFragment.this.message = message;
                        Intent intent = new Intent(mContext, SendPreviewDialog.class);
                        intent.putExtra("KEY_CREATE_MEETING_REQUEST", message);
                        intent.putExtra("totalnum", noticeAgainList.size());
                        intent.putExtra("KEY_SEND_TYPE", message.getWaytype());
                        getActivity().startActivityForResult(intent, 258);
                        AnimUtil.fromDownToUp(getActivity());
                    }
                });
            }
            cancelDialog.show();
        } else {
            ToolToast.showToast(getContext(), getString(R.string.again_select_people));
        }
    }

    /**
     * 再次通知
     */
    public void noticeAgain(String waytype) {
        // Must run after the dialog's confirm has stored message and built cancelDialog. The
        // request carries the notice, the select-all flag mapped by getIsCheckAll, "1" and the
        // current status code.
        noticeAgainRequest = noticeManager.getMeetingNoticeNoticeAgainRequest(mNotice, noticeManager.getIsCheckAll(isSelectAll), "1", tag);
        mems.clear();
        Mem mem;
        // One Mem per selected attender, with its ufid and its phone passed through
        // StrUtil.getStrNoSpace.
        for (Attender attender : noticeAgainList) {
            mem = new Mem();
            mem.setUfid(attender.getUfid());
            mem.setPhone(StrUtil.getStrNoSpace(attender.getPhone()));
            mems.add(mem);
        }
        noticeAgainRequest.setMems(mems);
        // App and SMS flags and the content come from the message chosen in the dialog.
        noticeAgainRequest.setNtfyapp(message.getApp());
        noticeAgainRequest.setNtfysms(message.getMsm());
        noticeAgainRequest.setContent(message.getContent());
        // The title is passed through StrUtil.getSubStr with 0 and 12.
        noticeAgainRequest.setTitle(StrUtil.getSubStr(mNotice.getTitle(), 0, 12));
        noticeAgainRequest.setWaytype(waytype);
        noticeAgainRequest.setDevice("2");
        // The progress dialog shown here is hidden in the reply handler on every path.
        showProgressDialog();
        cancelDialog.dismiss();
        noticeApi.meetingNoticeNoticeAgain(noticeAgainRequest);
    }

    /**
     * 再次通知结果
     *
     * @param response MeetingNoticeNoticeAgainResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MeetingNoticeNoticeAgainResponse response) {
        // On a matching reply, a failure shows desc. On success, when the host's send type is 2,
        // the notice message list and protect list go to the activity's sendSMS before the success
        // toast. A reply with another seqid also hides the progress dialog.
        if (noticeAgainRequest != null && noticeAgainRequest.getSeqid().equals(response.getSeqid())) {
            if (!response.isSuccess()) {
                hideProgressDialog();
                ToolToast.showToast(App.getContext(), response.getDesc());
            } else {
                BaseActivity activity = (BaseActivity) getActivity();
                if (((SendNewBaseNoticeDetailActivity) getActivity()).getSendType() == 2) {
                    activity.sendSMS(response.getNoticemsglist(), new ProtectNameList(response.getProtectList(), "2"));
                }
                hideProgressDialog();
                ToolToast.showToast(App.getContext(), getString(R.string.again_success));
            }
        }else {
            hideProgressDialog();
        }
    }

    /**
     * Builds chart beans for the non-zero statuses in the order success, fail, sending, serialises
     * them with Gson into chartString and lets setChartData render them. For example, success 3,
     * fail 1 and sending 0 give allCount 4 and two beans, green and red; sending is omitted. The
     * bean types reuse the status codes "2", "1" and "3".
     */
    private void setChart(int success, int sending, int fail) {

        allCount = success + fail + sending;
        setSelectCount();
        List<NoticeDetailChartBean> list = new ArrayList<>();
        NoticeDetailChartBean bean1 = new NoticeDetailChartBean();
        if (success > 0) {
            bean1.setAllCountText(getString(R.string.notice_all_count));
            bean1.setAllCount(allCount + getString(R.string.ren));
            bean1.setAllCountNum(allCount + "");
            bean1.setCount("" + success);
            bean1.setMessage(getString(R.string.notice_send_statu_success1) + getString(R.string.notice_space) + success + getString(R.string.notice_space) + getString(R.string.ren));
            bean1.setColor("#32a676");
            bean1.setType("2");
            bean1.setWidth(width);
            bean1.setHeight(heigth);
            bean1.setFontsize("24");
            list.add(bean1);
        }

        if (fail > 0) {
            NoticeDetailChartBean bean2 = new NoticeDetailChartBean();
            bean2.setAllCountText(getString(R.string.notice_all_count));
            bean2.setAllCount(allCount + getString(R.string.ren));
            bean2.setAllCountNum(allCount + "");
            bean2.setCount("" + fail);
            bean2.setMessage(getString(R.string.notice_send_statu_fail1) + getString(R.string.notice_space) + fail + getString(R.string.notice_space) + getString(R.string.ren));
            bean2.setColor("#e83227");
            bean2.setType("1");
            bean2.setWidth(width);
            bean2.setHeight(heigth);
            bean2.setFontsize("24");
            list.add(bean2);
        }

        if (sending > 0) {
            NoticeDetailChartBean bean3 = new NoticeDetailChartBean();
            bean3.setAllCountText(getString(R.string.notice_all_count));
            bean3.setAllCount(allCount + getString(R.string.ren));
            bean3.setAllCountNum(allCount + "");
            bean3.setCount("" + sending);
            bean3.setMessage(getString(R.string.notice_send_statu_sending1) + getString(R.string.notice_space) + sending + getString(R.string.notice_space) + getString(R.string.ren));
            bean3.setColor("#fe7c00");
            bean3.setType("3");
            bean3.setWidth(width);
            bean3.setHeight(heigth);
            bean3.setFontsize("24");
            list.add(bean3);
        }


        chartString = ((new Gson()).toJson(list));
        setChartData();
    }

    /**
     * Shows the selected count against the loaded row count: two picked out of twenty loaded reads
     * "(2/20)" after the select-all label. Before loadDataOnce creates the list, it shows "(0/0)".
     */
    private void setSelectCount() {
        if (noticeAgainList != null && adapter.getAllData() != null) {
            tv_select_count.setText(getString(R.string.select_all) + "(" + noticeAgainList.size() + "/" + adapter.getAllData().size() + ")");
        }else {
            tv_select_count.setText(getString(R.string.select_all) + "(0/0)");
        }
    }

}
