/*
 * Shows who has and has not viewed a sent file notice: a chart of viewed and unviewed counts, a
 * paged list of attenders for one status at a time, multi-selection, and a flow to notify the
 * selected people again. loadDataOnce takes the notice and its cached detail response from the
 * host activity, fills or refetches the chart counts, then loads the first page of the viewed
 * list. Server results come back through EventBus subscribers on the main thread: detail results
 * feed setChart, list pages feed refreshView, and notice-again results end the resend flow. The
 * status filter tag, pageIndex, isSelectAll and noticeAgainList are shared by the click, paging
 * and selection handlers, which keep noticeAgainList in step with each attender's selected state.
 * noticeAgain reads the message and dialog that noticeDialog sets up, so noticeDialog and its
 * positive click must come first.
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
import com.drarano.noticeking.bean.request.GetFileNoticeDetailRequest;
import com.drarano.noticeking.bean.request.MeetingNoticeNoticeAgainRequest;
import com.drarano.noticeking.bean.request.QueryFileLookSendDetailRequest;
import com.drarano.noticeking.bean.response.GetSendFileNoticeDetailResponse;
import com.drarano.noticeking.bean.response.MeetingNoticeNoticeAgainResponse;
import com.drarano.noticeking.bean.response.QueryFileNoticeLookDetailResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNewBaseNoticeDetailActivity;
import com.drarano.noticeking.ui.adapter.SendAdapter;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.CustomAgainDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonDialogUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
  *文件描述：详情页面查看状态的fragment
 */

@SuppressLint("ValidFragment")
public class NewLookDetailStatusFragment extends NewStatusChartFragment {
    private static final String TAG = "NewLookDetailStatusFragment";
    /**
     * Starts at "2" so the first load in loadDataOnce lists viewed attenders. clickRequest
     * compares it with the new status to decide whether select-all must be dropped, and it picks
     * which count an item click checks against.
     */
    private String tag = "2";// 1未查看 2已查看
    private TextView btn_looked;
    private TextView btn_unlook;
    /**
     * Created in loadDataOnce. getAllData holds every page loaded so far for the current status.
     */
    private SendAdapter adapter;
    private Notice mNotice;
    private NoticeApi noticeApi;

    /**
     * Latest notice detail. Its rendstate read and unread counts let an item click tell when every
     * attender in the category has been picked.
     */
    private GetSendFileNoticeDetailResponse response;
    /**
     * True while the whole current category counts as selected. It is flipped by selectAll and by
     * item clicks, and reported to the server through getIsCheckAll in noticeAgain.
     */
    private boolean isSelectAll = false;
    private View rv_choose_all;
    private TextView tv_select_count;
    //全选按钮
    private ImageView iv_selected;
    /**
     * Kept after sending so the result subscriber can match the response's seqid against it.
     */
    private MeetingNoticeNoticeAgainRequest noticeAgainRequest;
    //再次通知
    private CustomAgainDialog cancelDialog;
    /**
     * Send options picked in the dialog's positive click. noticeAgain reads its app, SMS and
     * content values.
     */
    private SendCommonMessage message;
    private NoticeManager noticeManager;
    /**
     * Attenders chosen for notifying again. An attender is in this list exactly when its
     * selectedState is "1" under the click and select-all handlers.
     */
    private List<Attender> noticeAgainList;
    /**
     * Reused buffer, cleared and rebuilt from noticeAgainList on each noticeAgain call.
     */
    private List<Mem> mems =new ArrayList<>();

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The parent sets up pager, statuBeanList, lv_main and the other inherited fields used
        // below, so it must run first.
        super.initView(rootView, savedInstanceState);
        title = getString(R.string.notice_look_statu);
        isDiaogShowTime = false;

        // The viewed entry carries statuValue "2" and the unviewed entry "1", the same codes that
        // tag and clickRequest use.
        NoticeDetailStatuBean bean = new NoticeDetailStatuBean();
        bean.setDesc(getString(R.string.notice_look_statu_success1));
        bean.setStatu("1");
        bean.setStatuValue("2");
        bean.setType("2");

        NoticeDetailStatuBean beanfail = new NoticeDetailStatuBean();
        beanfail.setDesc(getString(R.string.notice_look_statu_fail1));
        beanfail.setStatu("1");
        beanfail.setStatuValue("1");
        beanfail.setType("1");

        statuBeanList.add(bean);
        statuBeanList.add(beanfail);

        // Registers this page's root view at position 1 of the pager. onDestroy removes the same
        // index, so the two must stay in sync.
        index = 1;

        pager.setObjectForPosition(rootView, index);
        btn_looked = (TextView) getView(R.id.fragment_new_look_detail_status_looked);
        btn_unlook = (TextView) getView(R.id.fragment_new_look_detail_status_unlook);
        btn_looked.setOnClickListener(this);
        btn_unlook.setOnClickListener(this);

        iv_selected = (ImageView) getView(R.id.iv_selected);
        tv_select_count = (TextView) getView(R.id.tv_select_count);
        rv_choose_all = getView(R.id.rv_choose_all);
        rv_choose_all.setOnClickListener(this);



    }

    @Override
    protected void loadDataOnce() {
        fragmentType = "look";
        noticeAgainList = new ArrayList<>();
        // The adapter starts empty. refreshView fills it as pages arrive.
        List<Attender> list = new ArrayList<>();
        adapter = new SendAdapter(getActivity(), list,true);
        adapter.setClickListener(this);
        lv_main.setAdapter(adapter);
        listViewAddItemOnclick();

        noticeManager = new NoticeManager(mContext);
        noticeApi = new NoticeApi(mContext);
        // Assumes the host is SendNewBaseNoticeDetailActivity; any other host fails the cast.
        mNotice = ((SendNewBaseNoticeDetailActivity) getActivity()).getNotice();
        if (mNotice != null) {
            noticeType = mNotice.getNoticetype();
            noticeId = mNotice.getNoticeid();

            response = ((SendNewBaseNoticeDetailActivity) getActivity()).getResponseFile();

            // Cached counts of zero viewed and zero unviewed are treated as not loaded and
            // refetched; the answer arrives in getFileNoticeDetailResult. For example, readnum "3"
            // and unreadnum "5" skip the request and draw the chart with setChart(3, 5).
            if (response != null && response.getRendstate() != null) {
                int rendType = StrUtil.getIntByObj(response.getRendstate().getReadnum());
                int rendTypeNo = StrUtil.getIntByObj(response.getRendstate().getUnreadnum());
                if ((rendType == 0) && (rendTypeNo == 0)) {
                    //重新请求
                    GetFileNoticeDetailRequest request = createGetFileNoticeDetailRequest();
                    noticeApi.getSendFileNoticeDetail(request);
                } else {
                    setChart(rendType, rendTypeNo);
                }

            }
            // 默认请求已查看
            clickRequest(tag);
        } else {
            MontLog.e(TAG, "notice is null or notice is not instanceof Notice");
        }
    }

    @Override
    public void onDestroy() {
        // Drops the view registered in initView before the parent tears down.
        pager.removeObjectForPositionView(index);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each status button swaps the highlighted and normal styles between the two buttons,
            // then reloads the list with its status code.
            case R.id.fragment_new_look_detail_status_looked:
                btn_looked.setTextColor(getResources().getColor(R.color.white));
                btn_unlook.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_looked.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_bg));
                btn_unlook.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_right_bg));
                clickRequest("2");

                break;
            case R.id.fragment_new_look_detail_status_unlook:
                btn_unlook.setTextColor(getResources().getColor(R.color.white));
                btn_looked.setTextColor(getResources().getColor(R.color.notice_send_detail_text_status_p));
                btn_unlook.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_right_bg));
                btn_looked.setBackground(getResources().getDrawable(R.drawable.icon_send_notice_detail_status_btn_nor_bg));
                clickRequest("1");
                break;

            case R.id.rv_choose_all:
                selectAll();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After the parent's refresh handling, requests the page at the current pageIndex.
        super.onRefresh();
        getData();
    }

    @Override
    public void onLoadingMore() {
        // With nothing loaded there is no page to follow, so load-more is ignored.
        if(adapter.getAllData().size()<=0){
            return;
        }
        super.onLoadingMore();
        getData();
    }

    @Override
    public void clickRequest(String status) {
        // When the category changes while select-all is on, selectAll runs before tag changes and
        // the adapter is cleared. That turns the flag off and resets the old items, so a selection
        // never carries across categories.
        if(isSelectAll&&!tag.equals(status)){
           selectAll();
        }
        // Resets to page 1, clears the selection and the list, and sets the counter to (0/0)
        // before onRefresh fetches the first page.
        pageIndex = 1;
        tag = status;
        noticeAgainList.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
        setSelectCount();
        onRefresh();
    }

    private void getData() {
        // Asks for page pageIndex of attenders with status tag. The reply arrives as a
        // QueryFileNoticeLookDetailResponse in the getData subscriber.
        QueryFileLookSendDetailRequest rqSend = noticeManager.getQueryFileLookSendDetailRequest(mNotice.getNoticeid(), tag, pageIndex, "0");
        noticeApi.queryFileNoticeSendDetail(rqSend, false);
    }

    // 自己组建文件通知详情请求
    private GetFileNoticeDetailRequest createGetFileNoticeDetailRequest() {
        // The timestamp is in whole seconds: 12345678 ms becomes "12345". The sign is derived from
        // ufid, the app token and that same timestamp.
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = getLoginResponse().getAcc();
        String ufid = getLoginResponse().getUfid();
        String noticeid = mNotice.getNoticeid();
        String sign = CommonUtil.getSign(ufid, getLoginResponse().getApptoken(), timestamp);
        return new GetFileNoticeDetailRequest(reqno, timestamp, ufid, acc, noticeid, sign);
    }


    /**
     * 文件通知详情结果
     * @param getSendFileNoticeDetailResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFileNoticeDetailResult(GetSendFileNoticeDetailResponse getSendFileNoticeDetailResponse) {
        String ret = getSendFileNoticeDetailResponse.getRet();
        getSendFileNoticeDetailResponse.getDesc();

        // Only ret "0" with read state present counts as success, and only then is response
        // replaced. Zero counts or a failure both set allCount to 0 and redraw through
        // setChartData.
        if (ret != null && "0".equals(ret) && getSendFileNoticeDetailResponse.getRendstate() != null) {
            response = getSendFileNoticeDetailResponse;
            int rendType = StrUtil.getIntByObj(getSendFileNoticeDetailResponse.getRendstate().getReadnum());
            int rendTypeNo = StrUtil.getIntByObj(getSendFileNoticeDetailResponse.getRendstate().getUnreadnum());

            if ((rendType == 0) && (rendTypeNo == 0)) {
                allCount = 0;
                setChartData();
            } else {
                setChart(rendType, rendTypeNo);
            }

        } else {
            allCount = 0;
            setChartData();
        }
        // Cleared after drawing, so a later setChart call marks a redraw only when the counts
        // change.
        isRefreshChart = false;
    }


    /**
     * 获得响应
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryFileNoticeLookDetailResponse response) {
        // On failure the server's description is shown and the current list is left as it is.
        if (!response.isSuccess()) {
            ToolToast.showToast(mContext, response.getDesc());
        } else {
            refreshView(response);
        }
    }


    private synchronized void refreshView(QueryFileNoticeLookDetailResponse response) {
        // viewerlist is preferred, then viewers, then an empty list, so ms is non-null from here
        // on.
        List<Attender> ms = response.getViewerlist();
        if (ms == null) {
            ms = response.getViewers();
        }
        if (ms == null) {
            ms = new ArrayList<>();
        }
        if (ms != null) {
            // An empty page 1 hides the footer and lets the empty view below show. An empty later
            // page shows the bottom line and footer to mark the end of the list.
            if (ms.size() == 0) {
                if (pageIndex == 1) {
                    lv_main.hideFootView();
                } else {
                    lv_main.showBottomLine();
                    lv_main.showFootView();
                }
            } else {
                lv_main.hideFootView();
            }

            // Page 1 replaces the list and later pages append to it.
            if (pageIndex == 1) {
                adapter.clear();
            }
            adapter.addAll(ms);
            // Hands the select-all flag, the selection list and the adapter to noticeManager after
            // the new items are added.
            noticeManager.handleSelectAll(isSelectAll,noticeAgainList,adapter);
        } else {
            pageIndex--;
            lv_main.showBottomLine();
            lv_main.showFootView();
        }
        // Whether the empty view or the list is shown depends on everything loaded so far, not
        // only this page.
        if (adapter.getAllData().size() <= 0) {
            // 无数据时显示空页面
            ll_no_data.setVisibility(View.VISIBLE);
            lv_main.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            lv_main.setVisibility(View.VISIBLE);
        }
        setSelectCount();
    }


   /**
     * 添加item点击事件（选中,或者反选）
     */
    private void listViewAddItemOnclick() {
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clicks on rows past the data, such as the footer row, are ignored.
                if (adapter.getAllData().size() <= position) {//数据小于展示的item时，不执行
                    return;
                }
                // Any click while select-all is on clears the flag first. The item is then
                // toggled, and the flag may turn back on below if the counts match again.
                if(isSelectAll){//全选时，点击item执行反选；先反选全选，然后再判断人数是否够全选
                    iv_selected.setImageResource(R.drawable.circle_icon);
                    isSelectAll=!isSelectAll;
                }
                ImageView itemSelected = (ImageView) view.findViewById(R.id.iv_selected);
                Attender attender = adapter.getAllData().get(position);

                // A null or "0" state means not selected, and any other value means selected.
                if (attender.getSelectedState()!=null&&!"0".equals(attender.getSelectedState())){//删除已选择的
                    attender.setSelectedState("0");
                    itemSelected.setImageResource(R.drawable.circle_icon);
                    noticeAgainList.remove(attender);
                }
                else {//添加已选择的
                    attender.setSelectedState("1");
                    itemSelected.setImageResource(R.drawable.queding);
                    noticeAgainList.add(attender);
                    // Local variable that shadows the inherited allCount. It holds the server
                    // total for the current category: readnum for "2", unreadnum for "1". For
                    // example, with readnum "4" the fourth selection makes the list size 4, which
                    // matches, so select-all turns on.
                    int allCount = 0;//当前分类总人数
                    if(response != null && response.getRendstate() != null){
                        if ("2".equals(tag)) {
                            allCount = StrUtil.getIntByStr(response.getRendstate().getReadnum());
                        } else if ("1".equals(tag)) {
                            allCount = StrUtil.getIntByStr(response.getRendstate().getUnreadnum());
                        }
                        if (noticeAgainList.size()==allCount) {
                            isSelectAll = true;
                            iv_selected.setImageResource(R.drawable.queding);
                        }
                    }

                }
                setSelectCount();
            }
        });
    }


    /**
     * 全选
     */
    private void selectAll() {
        // Acts on the state before the call; the flag flips only at the end. Turning it on marks
        // every loaded attender and copies them into noticeAgainList, so items on pages not yet
        // loaded are not in the list.
        if(!isSelectAll){
            iv_selected.setImageResource(R.drawable.queding);
            noticeAgainList.clear();
            for (Attender attender : adapter.getAllData()) {
                attender.setSelectedState("1");
            }
            // Needed because row icons come from each attender's selectedState.
            adapter.notifyDataSetChanged();//全选，需要刷新界面
            noticeAgainList.addAll(adapter.getAllData());
        }
        else {//清除数据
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
     * 弹出再次通知的对话框
     */
    public void noticeDialog() {
        ((SendNewBaseNoticeDetailActivity)getActivity()).setDialogType(2);
        if (noticeAgainList != null && noticeAgainList.size() > 0) {
            // The dialog is built once and reused, so its text reflects the notice content at
            // first creation.
            if (cancelDialog == null) {
                String user = getLoginResponse().getName();
                String content = getString(R.string.again_notice) + user + String.format(getString(R.string.you_file_a_file_content), mNotice.getContent());
                // The message text is capped at 140 characters; a 150-character text keeps its
                // first 140.
                if (content.length() > 140)
                    content = content.substring(0, 140);

                cancelDialog = CommonDialogUtil.createDialog(mContext, "", getString(R.string.again_sure),
                        content, ((BaseActivity) getActivity()).isAuth(), new CommonDialogUtil.OnClickPositiveListener() {
                            @Override
                            public void onPositiveClick(SendCommonMessage message) {
                                // An SMS choice, waytype 2, goes ahead only if the host activity's
                                // isSendSMS returns true; otherwise the click does nothing.
                                if (message.getWaytype() == 2 &&
                                        !((BaseActivity) getActivity()).isSendSMS())
                                    return;
                                // Saves the options for noticeAgain, then opens the preview for
                                // result with code 258 on the host activity, passing the number of
                                // selected people.
                                NewLookDetailStatusFragment.this.message = message;
                                Intent intent = new Intent(mContext, SendPreviewDialog.class);
                                intent.putExtra("KEY_CREATE_MEETING_REQUEST", message);
                                intent.putExtra("totalnum", noticeAgainList.size()); //总数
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
     * @param waytype
     */
    public void noticeAgain(String waytype) {
        //构建请求体
        noticeAgainRequest = noticeManager.getMeetingNoticeNoticeAgainRequest(mNotice,
                noticeManager.getIsCheckAll(isSelectAll), "2", tag);
        // Rebuilds the member list from the current selection, sending ufid and the phone with
        // spaces removed.
        mems.clear();
        for (Attender mem : noticeAgainList) {
            Mem mem1 = new Mem();
            mem1.setUfid(mem.getUfid());
            mem1.setPhone(StrUtil.getStrNoSpace(mem.getPhone()));
            mems.add(mem1);
        }

            noticeAgainRequest.setMems(mems);

        // message is set only by the dialog's positive click, so this method assumes noticeDialog
        // ran first.
        noticeAgainRequest.setNtfyapp(message.getApp());
        noticeAgainRequest.setNtfysms(message.getMsm());
        noticeAgainRequest.setContent(message.getContent());
        //取前十二个字符
        noticeAgainRequest.setTitle(StrUtil.getSubStr(mNotice.getTitle(),0,12));
        noticeAgainRequest.setWaytype(waytype);

        noticeAgainRequest.setDevice("2");
        // The progress dialog stays up until the result subscriber hides it, and the selection
        // dialog is dismissed before the request goes out.
        showProgressDialog();
        cancelDialog.dismiss();
        noticeApi.meetingNoticeNoticeAgain(noticeAgainRequest);
    }

    /**
     * 再次通知结果的获取
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(MeetingNoticeNoticeAgainResponse response) {
        // Other notice-again responses are ignored, but any waiting progress dialog is still
        // closed.
        if (noticeAgainRequest == null || !noticeAgainRequest.getSeqid().equals(response.getSeqid())) {
            hideProgressDialog();
            return;
        }
        if(!response.isSuccess()) {
            hideProgressDialog();
            ToolToast.showToast(mContext, response.getDesc());

            MontLog.e(TAG,"再次通知失败:ret:"+response.getRet()+" desc:"+response.getDesc());
            return;
        }

        BaseActivity activity = (BaseActivity) getActivity();
        //处理短信的情况
        if (((SendNewBaseNoticeDetailActivity)getActivity()).getSendType() == 2) {
            activity.sendSMS(response.getNoticemsglist(), new ProtectNameList(response.getProtectList(), "2"));
        }
        hideProgressDialog();
        ToolToast.showToast(mContext, getString(R.string.again_success));
    }

    /**
     * 设置统计图
     *
     * @param rendType
     * @param rendTypeNo
     */
    private void setChart(int rendType, int rendTypeNo) {
        // Flags a redraw only when the counts differ from the last drawn ones, then remembers
        // them.
        if(lastSuccess != rendType || lastFail != rendTypeNo){
            isRefreshChart = true;
        }
        lastSuccess = rendType;
        lastFail = rendTypeNo;

        // The total is the sum of both counts; 3 viewed and 5 unviewed give 8.
        allCount = rendType + rendTypeNo;
     // 创建图形的json串
        List<NoticeDetailChartBean> chareBeans = new ArrayList<>();//图表实体
        NoticeDetailChartBean noticeDetailChartBean = new NoticeDetailChartBean();
        // Each segment is added only when its count is above zero, so 0 viewed and 5 unviewed
        // yields a single red unviewed segment.
        if(rendType>0){
            noticeDetailChartBean.setAllCountText(getString(R.string.notice_all_count));
            noticeDetailChartBean.setAllCount((allCount + getString(R.string.ren)));
            noticeDetailChartBean.setAllCountNum("" + allCount);
            noticeDetailChartBean.setCount(rendType + "");
            noticeDetailChartBean.setMessage(getString(R.string.notice_look_statu_success1) + getString(R.string.notice_space) + rendType + getString(R.string.notice_space) + getString(R.string.ren));
            noticeDetailChartBean.setColor("#32a676");
            noticeDetailChartBean.setType("2");
            noticeDetailChartBean.setWidth(width);
            noticeDetailChartBean.setHeight(heigth);
            noticeDetailChartBean.setFontsize("24");
            chareBeans.add(noticeDetailChartBean);
        }

        if(rendTypeNo>0){
            NoticeDetailChartBean failChartBean = new NoticeDetailChartBean();
            failChartBean.setAllCountText(getString(R.string.notice_all_count));
            failChartBean.setAllCount((allCount + getString(R.string.ren)));
            failChartBean.setAllCountNum("" + allCount);
            failChartBean.setCount(rendTypeNo + "");
            failChartBean.setMessage(getString(R.string.notice_look_statu_fail1) + getString(R.string.notice_space) + rendTypeNo + getString(R.string.notice_space) + getString(R.string.ren));
            failChartBean.setColor("#e83227");
            failChartBean.setType("1");
            failChartBean.setWidth(width);
            failChartBean.setHeight(heigth);
            failChartBean.setFontsize("24");
            chareBeans.add(failChartBean);
        }


        Gson gson = new Gson();
        // The chart beans are serialised to JSON for setChartData to render.
        chartString = gson.toJson(chareBeans);


        setChartData();
    }

    /**
     * 设置选中人数
     */
    private void setSelectCount() {
        // Shows selected against loaded items; 2 picked out of 10 loaded reads "(2/10)". When the
        // list or data is null it falls back to (0/0).
        if(noticeAgainList!=null &&adapter.getAllData()!=null)
            tv_select_count.setText(getString(R.string.select_all) + "(" + noticeAgainList.size() + "/" + adapter.getAllData().size() + ")");
        else
            tv_select_count.setText(getString(R.string.select_all) + "(" + 0 + "/" + 0 + ")");

    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_new_look_detail_status;
    }


    @Override
    protected int getListViewRid() {
        return R.id.lv_main;
    }

    @Override
    protected int getSwipeRefreshRid() {
        return R.id.swipe_refresh_layout;
    }
}
