/*
 * Shows the detail screen of a sent meeting notice as a grid of action entries and keeps it
 * current. initData sets each entry's type and label, draws any cached detail JSON at once, then
 * asks noticeManager for fresh detail. The reply comes back as an EventBus event in getData and is
 * drawn by refreshView. initIcon, isLive and isCancle each choose icons from the status or end
 * time and append their entries to the shared data list, so the order of these calls sets the
 * order of the grid.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.event.EditRefreshEvent;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能:新发布会通知、会议通知详情
 **/

public class SendNewMeetingNoticeDetailActivity extends SendNewBaseNoticeDetailActivity {

    private final static String TAG = "SendNewMeetingNoticeDetailActivity";

    @Override
    protected int bindLayout() {
        return super.bindLayout();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Types and labels are set only here; refreshView and setCancelView later re-add these
        // same objects and only change their icons, so initData must run before either of them.
        addPeople.setType(3);
        addPeople.setText(getString(R.string.notice_detail_button_add));
        editNotice.setType(2);
        editNotice.setText(getString(R.string.notice_detail_button_edit));
        transaction.setType(11);
        transaction.setText(getString(R.string.notice_detail_button_transaction));
        // initIcon appends add-people, edit and transaction at this point, so they come before
        // replay in the grid.
        initIcon(mNotice.getNoticestatus());
        replay.setType(13);
        replay.setDrawableid(R.drawable.icon_notice_detail_replay);
        replay.setText(getString(R.string.notice_detail_button_replay));
        data.add(replay);
        isLive(mNotice.getLivestream());
        signCode.setType(7);
        signCode.setDrawableid(R.drawable.icon_notice_detail_signin);
        signCode.setText(getString(R.string.notice_detail_button_sign));
        data.add(signCode);
        summary.setType(10);
        summary.setDrawableid(R.drawable.icon_notice_detail_summary);
        summary.setText(getString(R.string.notice_detail_button_summary));
        data.add(summary);
        share.setType(9);
        share.setDrawableid(R.drawable.icon_notice_detail_share);
        share.setText(getString(R.string.notice_detail_button_share));
        data.add(share);
        copy.setType(12);
        copy.setDrawableid(R.drawable.icon_notice_detail_copy);
        copy.setText(getString(R.string.notice_detail_button_copy_activity));
        data.add(copy);
        data.add(sendStatu);
        isCancle(mNotice.getNoticestatus());
        setListData(data);
        // A cached copy, stored under a key built from the notice id, is drawn before the network
        // reply arrives; an empty string means there is no cache, and this step is skipped.
        ToolSharedPreference shared = new ToolSharedPreference(mContext.getApplicationContext(), "KEY_CACHE_PREFERENCE");
        String dataJson = shared.getStringData(CommonUtil.getSendMeetingDetailCacheKey(mNotice.getNoticeid()), "");
        if (!StrUtil.isEmpty(dataJson)) {
            Gson gson = new Gson();
            QueryMeetingNoticeDetailResponse responseMeet = gson.fromJson(dataJson, QueryMeetingNoticeDetailResponse.class);
            refreshView(responseMeet);
        }
        // The network query runs even after a cache hit; getData hides this dialog when the reply
        // is posted.
        showProgressDialog();
        noticeManager.queryMeetingNoticeDetail(getIntent(), "1");
    }

    //是否有语音会议
    private void isLive(String status) {
        // Appends the live entry exactly once. Status 2 gives the normal icon, 1 gives the over
        // icon with changed text colour, and any other value keeps whatever drawable the entry
        // already had.
        live.setType(5);
        live.setText(getString(R.string.notice_detail_button_live));
        switch (StrUtil.getIntByStr(status)) {
            case 2:
                live.setDrawableid(R.drawable.icon_notice_detail_live);
                break;
            case 1://已结束
                live.setDrawableid(R.drawable.icon_notice_detail_live_over);
                live.setChangeTextColor(true);
                break;
            default:
                break;
        }
        data.add(live);
    }

    //是否可以撤除
    private void isCancle(String status) {
        // Appends the cancel entry exactly once. "9" and "11" each get their own label and icon.
        // Any other status compares the end time directly with now, with no margin: end 10000 and
        // now 9000 keeps the normal icon, while end 8000 switches it to the over icon. parseLong
        // throws if the end time is null or not numeric.
        cancle.setType(6);
        if ("9".equals(status)) {
            cancle.setText(getString(R.string.notice_detail_button_cancle_over));
            cancle.setDrawableid(R.drawable.icon_notice_detail_cancel_over);
            cancle.setChangeTextColor(true);
            data.add(cancle);
        } else if ("11".equals(status)) {
            cancle.setText(getString(R.string.notice_detail_button_cancle_activity));
            cancle.setDrawableid(R.drawable.icon_notice_detail_cancel);
            data.add(cancle);
        } else {
            if (Long.parseLong(mNotice.getEndtm()) > DateUtil.getTimeStmpLong()) {
                cancle.setDrawableid(R.drawable.icon_notice_detail_cancel);
            } else {
                cancle.setDrawableid(R.drawable.icon_notice_detail_cancel_over);
                cancle.setChangeTextColor(true);
            }
            cancle.setText(getString(R.string.notice_detail_button_cancle_meet));
            data.add(cancle);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void setCancelView() {
        // Rebuilds the grid in refreshView's order, with typeSee first, as it looks for status
        // "9".
        data.clear();
        data.add(typeSee);
        initIcon("9");
        data.add(replay);
        isLive(mNotice.getLivestream());
        data.add(signCode);
        data.add(summary);
        data.add(share);
        data.add(copy);
        data.add(sendStatu);
        isCancle("9");
        setListData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, request 257 re-queries the detail and posts a refresh event so
        // the notice list reloads with tag 100 for type "1".
        if (requestCode == 257) {
            noticeManager.queryMeetingNoticeDetail(getIntent(), "1");
            RefreshNoticeFragmentEvent refreshNoticeFragmentEvent = new RefreshNoticeFragmentEvent();
            refreshNoticeFragmentEvent.setRefreshTag(100);
            refreshNoticeFragmentEvent.setNoticeType("1");
            EventBus.getDefault().post(refreshNoticeFragmentEvent);
        }
    }

    /**
     * A null response leaves the screen as it is. Otherwise the reply is kept in responseMeet, and
     * its fields are copied into mNotice for later actions that read mNotice.
     */
    private void refreshView(QueryMeetingNoticeDetailResponse responseMeet) {
        if (null == responseMeet) {
            return;
        }
        this.responseMeet = responseMeet;
        mNotice.setTitle(responseMeet.getTitle());
        mNotice.setStarttm(responseMeet.getStarttm());
        mNotice.setEndtm(responseMeet.getEndtm());
        mNotice.setContent(responseMeet.getContent());
        mNotice.setLocation(responseMeet.getLocation());
        mNotice.setDetailaddr(responseMeet.getDetailaddr());
        mNotice.setH5rooturl(responseMeet.getH5rooturl());
        groupId = responseMeet.getGroupid();
        // The end time must be copied above before this rebuild, because initIcon and isCancle
        // read it from mNotice, not from the response.
        data.clear();
        data.add(typeSee);
        initIcon(responseMeet.getNoticestatus());
        data.add(replay);
        isLive(responseMeet.getLivestream());
        data.add(signCode);
        data.add(summary);
        data.add(share);
        data.add(copy);
        data.add(sendStatu);
        isCancle(responseMeet.getNoticestatus());
        setListData(data);
        tvTitle.setText(responseMeet.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryMeetingNoticeDetailResponse responseMeet) {
        hideProgressDialog();
        if (!responseMeet.isSuccess()) {
            ToolToast.showToast(mContext, responseMeet.getDesc());
        } else {
            refreshView(responseMeet);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EditRefresh(EditRefreshEvent event) {
        // Only edit events of type "1" trigger a new query.
        if ("1".equals(event.getType())) {
            MontLog.e(TAG, "EditRefresh" + event.getType());
            noticeManager.queryMeetingNoticeDetail(getIntent(), "1");
        }
    }

    @PermissionSuccess(requestCode = 104)
    public void doSomethingPhone() {
        callPhone();
    }

    /**
     * 拒绝电话权限回调
     */
    @PermissionFail(requestCode = 104)
    public void doFailSomethingPhone() {
        ActivityUtil.openAppDetails(SendNewMeetingNoticeDetailActivity.this, getString(R.string.permission_phone));
    }

    private void initIcon(String status) {
        // Edit, add-people and transaction stay active only while the end time minus 300 is still
        // after now. For example, end 10000 with now 9600 gives 9700 > 9600, so they stay active;
        // with now 9800 all three get the over icon. Inside that window "9" marks all three as
        // over, while "11" does so only for edit and transaction.
        if (Long.parseLong(mNotice.getEndtm()) - (5 * 60) > DateUtil.getTimeStmpLong()) {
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


    /**
     * This is the same "1" that is passed to queryMeetingNoticeDetail and to the refresh event in
     * this class.
     */
    @Override
    protected String getNoticeType() {
        return "1";
    }

}
