/*
 * Shows the detail screen for a sent notice of type "2" and builds its row of action buttons in
 * the shared data list, keeping mNotice, the share data and the title in step with the server.
 * initData builds the buttons from mNotice. It then renders a cached JSON reply if one exists and
 * sends a fresh query. The EventBus handler getData hides the progress dialog and renders the
 * reply through refreshView. refreshView and setCancelView rebuild the list from empty through
 * initIcon, isLive, addCopyIcon and isCancle, each of which appends its buttons, so the order of
 * those calls is the order on screen.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.view.View;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.QueryActivityNoticeDetailRequest;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.event.EditRefreshEvent;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendNewActivityNoticeDetailActivity extends SendNewBaseNoticeDetailActivity {

    private static final String TAG = "SendNewActivityNoticeDetailActivity";

    @Override
    protected String getNoticeType() {
        return "2";
    }

    @Override
    protected int bindLayout() {
        return super.bindLayout();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Relies on mNotice, mShareBean and the button objects being set before it runs, and appends
     * to data without clearing it, unlike refreshView and setCancelView.
     */
    @Override
    protected void initData() {
        super.initData();

        mShareBean.setUrl(mNotice.getNh5url());
        mShareBean.setContent(mNotice.getContent());
        mShareBean.setTitle(mNotice.getTitle());

        transaction.setType(11);
        transaction.setText(getString(R.string.notice_detail_button_transaction));

        editNotice.setType(2);
        editNotice.setText(getString(R.string.notice_detail_button_edit));

        addPeople.setType(3);
        addPeople.setText(getString(R.string.notice_detail_button_add));

        //按钮的设置
        initIcon(mNotice.getNoticestatus(), mNotice.getH5tmplurl());

        replay.setType(13);
        replay.setDrawableid(R.drawable.icon_notice_detail_replay);
        replay.setText(getString(R.string.notice_detail_button_replay));
        data.add(replay);
        isLive(mNotice.getLivestream());

        reportCode.setType(8);
        reportCode.setDrawableid(R.drawable.icon_notice_detail_signup);
        reportCode.setText(getString(R.string.notice_detail_button_report));
        data.add(reportCode);

        signCode.setType(7);
        signCode.setDrawableid(R.drawable.icon_notice_detail_signin);
        signCode.setText(getString(R.string.notice_detail_button_sign));
        data.add(signCode);

        share.setType(9);
        share.setDrawableid(R.drawable.icon_notice_detail_share);
        share.setText(getString(R.string.notice_detail_button_share));
        data.add(share);

        //复制按钮添加至集合中
        copy.setType(12);
        copy.setText(getString(R.string.notice_detail_button_copy_activity));
        addCopyIcon(mNotice.getH5tmplurl());
        data.add(sendStatu);

        isCancle(mNotice.getNoticestatus());
        //放进adapter中
        setListData(data);

        // 获取缓存中的活动详情
        ToolSharedPreference preference = new ToolSharedPreference(getApplicationContext(), "KEY_CACHE_PREFERENCE");
        String cacheNoticeDetail = preference.getStringData(CommonUtil.getSendMeetingDetailCacheKey(mNotice.getNoticeid()), "");
        if (!StrUtil.isEmpty(cacheNoticeDetail)) {
            refreshView(new Gson().fromJson(cacheNoticeDetail, QueryActivityNoticeDetailResponse.class));
        }

        //获取网络数据
        requestDetailAndDatum();

    }

    /** 直播 */
    private void isLive(String livestream) {
        live.setType(5);

        live.setText(getString(R.string.notice_detail_button_live));
        switch (StrUtil.getIntByStr(livestream)) {
            case 1://直播状态 0：非直播，1：活动结束，2：活动进行中 （针对活动、新的邀请类型）     需要是灰色的
                live.setDrawableid(R.drawable.icon_notice_detail_live_over);
                live.setChangeTextColor(true);
                break;
            case 2:
                live.setDrawableid(R.drawable.icon_notice_detail_live);
                break;
            default:
                break;
        }
        data.add(live);
    }

    /** 取消 */
    private void isCancle(String noticestatus) {
        cancle.setType(6);
        if ("9".equals(noticestatus)) {
            cancle.setText(getString(R.string.notice_detail_button_cancle_over));
            cancle.setDrawableid(R.drawable.icon_notice_detail_cancel_over);
            cancle.setChangeTextColor(true);
            data.add(cancle);
        } else if ("11".equals(noticestatus)) {
            cancle.setText(getString(R.string.notice_detail_button_cancle_activity));
            cancle.setDrawableid(R.drawable.icon_notice_detail_cancel);
            data.add(cancle);
        }
    }

    /**
     * 请求活动详情
     */
    private void requestDetailAndDatum() {
        showProgressDialog();
        //通知详情和签到数据
        QueryActivityNoticeDetailRequest request = noticeManager.getQueryActivityNoticeDetailRequest(mNotice, "1");
        noticeApi.queryActivityNoticeDetail(request);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    //刷新活动详情
    private void refreshView(QueryActivityNoticeDetailResponse responseActivity) {
        if (responseActivity == null) {
            return;
        }
        // 更新一些基本数据
        mNotice.setTitle(responseActivity.getTitle());
        mNotice.setStarttm(responseActivity.getStarttm());
        mNotice.setEndtm(responseActivity.getEndtm());
        mNotice.setContent(responseActivity.getContent());
        mNotice.setLocation(responseActivity.getLocation());
        mNotice.setDetailaddr(responseActivity.getDetailaddr());
        mNotice.setH5rooturl(responseActivity.getH5rooturl());
        mNotice.setNh5url(responseActivity.getNh5url());

        mShareBean.setUrl(responseActivity.getNh5url());
        mShareBean.setContent(responseActivity.getContent());
        mShareBean.setTitle(responseActivity.getTitle());

        this.responseActivity = responseActivity;
        //group 数据的设置
        groupId = responseActivity.getGroupid();

        // Clearing first prevents duplicates, because every helper called below appends to the
        // list.
        data.clear();
        data.add(typeSee);

        initIcon(responseActivity.getNoticestatus(), mNotice.getH5tmplurl());

        data.add(replay);

        isLive(responseActivity.getLivestream());

        data.add(reportCode);

        data.add(signCode);

        data.add(share);

        addCopyIcon(responseActivity.getH5tmplurl());
        //添加撤回和发送记录
        data.add(sendStatu);
        isCancle(responseActivity.getNoticestatus());
        //放进adapter中
        setListData(data);

        tvTitle.setText(responseActivity.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryActivityNoticeDetailResponse getactivity) {
        hideProgressDialog();
        if (!getactivity.isSuccess()) {
            ToolToast.showToast(mContext, getactivity.getDesc());
        } else {
            refreshView(getactivity);
        }
    }

    @Override
    protected void setCancelView() {
        data.clear();

        data.add(typeSee);

        initIcon("9", mNotice.getH5tmplurl());//取消状态直接传9就是为了隐藏逻辑

        data.add(replay);

        isLive(mNotice.getLivestream());

        data.add(reportCode);

        data.add(signCode);

        data.add(share);

        addCopyIcon(mNotice.getH5tmplurl());

        data.add(sendStatu);

        isCancle("9");

        //放进adapter中
        setListData(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EditRefresh(EditRefreshEvent event) {
        if ("2".equals(event.getType())) {
            MontLog.e(TAG,"EditRefresh"+event.getType());
            requestDetailAndDatum();
        }
    }

    /**
     * PermissionGen calls this when the request with code 104 is granted and the handler below
     * when it is refused; the refusal path opens the app's details page with the phone permission
     * message.
     */
    @PermissionSuccess(requestCode = 104)
    public void doSomethingPhone() {
        callPhone();
    }


    @PermissionFail(requestCode = 104)
    public void doFailSomethingPhone() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_phone));
    }

    //按状态和结束时间设置按钮图标
    private void initIcon(String status, String h5tmplurl) {
        //按钮的设置
        
        if (Long.parseLong(mNotice.getEndtm()) - 5 * 60 > DateUtil.getTimeStmpLong()) {
            transaction.setDrawableid(R.drawable.icon_notice_detail_transaction);
            editNotice.setDrawableid(R.drawable.icon_notice_detail_edit);
            addPeople.setDrawableid(R.drawable.icon_notice_detail_add_people);
            if ("9".equals(status)) {
                transaction.setDrawableid(R.drawable.icon_notice_detail_transaction_over);
                transaction.setChangeTextColor(true);
                editNotice.setDrawableid(R.drawable.icon_notice_detail_edit_over);
                editNotice.setChangeTextColor(true);
                addPeople.setDrawableid(R.drawable.icon_notice_detail_add_people_over);
                addPeople.setChangeTextColor(true);
            } else if ("11".equals(status)) {
                transaction.setDrawableid(R.drawable.icon_notice_detail_transaction_over);
                transaction.setChangeTextColor(true);
                editNotice.setDrawableid(R.drawable.icon_notice_detail_edit_over);
                editNotice.setChangeTextColor(true);
            }
            //判断是否是自定义模板
            if (h5tmplurl != null && !"".equals(h5tmplurl)){
                editNotice.setDrawableid(R.drawable.icon_notice_detail_edit_over);
                editNotice.setChangeTextColor(true);
            }
        } else {
            transaction.setDrawableid(R.drawable.icon_notice_detail_transaction_over);
            transaction.setChangeTextColor(true);
            editNotice.setDrawableid(R.drawable.icon_notice_detail_edit_over);
            editNotice.setChangeTextColor(true);
            addPeople.setDrawableid(R.drawable.icon_notice_detail_add_people_over);
            addPeople.setChangeTextColor(true);
        }
        data.add(addPeople);
        data.add(editNotice);
        data.add(transaction);
    }


    //处理复制按钮icon
    private void addCopyIcon(String h5tmplurl) {
        if (h5tmplurl != null && !"".equals(h5tmplurl)) {
            copy.setDrawableid(R.drawable.icon_notice_detail_copy_over);
            copy.setChangeTextColor(true);
        }else {
            copy.setDrawableid(R.drawable.icon_notice_detail_copy);
        }
        data.add(copy);
    }

    @Override
    protected void destroy() {

    }
}
