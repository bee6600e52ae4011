/*
 * Shows the detail screen for a sent notice of type "3", with a short button list whose contents
 * depend on the notice subtype and status. initData renders the list, then any cached reply stored
 * under the notice id, then sends a fresh query. getData accepts only a reply whose seqid matches
 * the request held in the request field, caches it and re-renders through refreshView and
 * showView. Subtypes "5" and "6" drop typeSee and the live button and hide tvAgain, which leaves
 * sendStatu and an optional cancel button.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.view.View;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.QueryExpressNoticeDetailRequest;
import com.drarano.noticeking.bean.response.QueryExpressNoticeDetailResponse;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendNewExpressNoticeDetailActivity extends SendNewBaseNoticeDetailActivity {

    private static final String TAG = "NewSendExpressNoticeDetailActivity";
    /** sharedPreference */
    private ToolSharedPreference preference;
    /** Request */
    private QueryExpressNoticeDetailRequest request;

    @Override
    protected String getNoticeType() {
        return "3";
    }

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
        // For subtypes "5" and "6" the list is emptied, discarding whatever the base setup added;
        // other subtypes keep it and gain the live button.
        if ("5".equals(mNotice.getSubtype()) || "6".equals(mNotice.getSubtype())) {
            data.clear();
            tvAgain.setVisibility(View.GONE);
        } else {
            isLive(mNotice.getLivestream());
        }
        //添加撤回和发送记录
        data.add(sendStatu);

        isCancle(mNotice.getNoticestatus());
        //放进adapter中
        setListData(data);

        preference = new ToolSharedPreference(SendNewExpressNoticeDetailActivity.this, "sendExpressNoticeDetail");
        String express = preference.getStringData(mNotice.getNoticeid(), "");
        // Gson returns null for the empty default, so on a first visit showView does nothing and
        // groupId stays as it was.
        QueryExpressNoticeDetailResponse gettingResponse = new Gson().fromJson(express, QueryExpressNoticeDetailResponse.class);
        showView(gettingResponse);
        if (gettingResponse != null) {
            groupId = gettingResponse.getGroupid();
        }

        showProgressDialog();
        //获取快递详情
        request = noticeManager.getQueryExpressNoticeDetailRequest(mNotice.getNoticeid(), "0" , 1 , 10 , "0");
        noticeApi.queryExpressNoticeDetail(request, false);

    }


    @Override
    protected void setCancelView() {
        data.clear();

        if (!"5".equals(mNotice.getSubtype()) && !"6".equals(mNotice.getSubtype())) {
            data.add(typeSee);

            isLive(mNotice.getLivestream());
        }
        //添加撤回和发送记录
        data.add(sendStatu);

        isCancle("9"); //这个地方直接修改一下数据


        //放进adapter中
        setListData(data);

    }


    //刷新快递详情
    private void refreshView(QueryExpressNoticeDetailResponse gettingResponse) {
        // Drops a reply whose seqid differs from the current request, so a late reply to an
        // earlier query cannot overwrite newer data; with no request or no reply it does nothing.
        if (gettingResponse != null && request != null) {
            if (!request.getSeqid().equals(gettingResponse.getSeqid())) {
                return;
            }
            showView(gettingResponse);
        }
    }

    /**
     * Stores the reply in responseExpress and rebuilds the list from empty with the same subtype
     * rule as setCancelView, but uses the reply's livestream and status.
     */
    private void showView(QueryExpressNoticeDetailResponse gettingExpress) {

        if (gettingExpress == null) {
            return;
        }
        data.clear();
        this.responseExpress = gettingExpress;

        if (!"5".equals(mNotice.getSubtype()) && !"6".equals(mNotice.getSubtype())) {
            data.add(typeSee);
            isLive(gettingExpress.getLivestream());
        }
        //添加撤回和发送记录
        data.add(sendStatu);

        isCancle(gettingExpress.getNoticestatus());
        //放进adapter中
        setListData(data);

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
    private void isCancle(String status) {
        cancle.setType(6);
        if ("9".equals(status)) {
            cancle.setText(getString(R.string.notice_detail_button_cancle_over));
            cancle.setDrawableid(R.drawable.icon_notice_detail_cancel_over);
            cancle.setChangeTextColor(true);
            data.add(cancle);
        } else if ("11".equals(status)) {
            cancle.setText(getString(R.string.notice_detail_button_cancle_express));
            cancle.setDrawableid(R.drawable.icon_notice_detail_cancel);
            data.add(cancle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(QueryExpressNoticeDetailResponse gettingResponse) {
        hideProgressDialog();
        if (!gettingResponse.isSuccess()) {
            ToolToast.showToast(mContext, gettingResponse.getDesc());
        } else {
            if (request != null && !request.getSeqid().equals(gettingResponse.getSeqid())) {
                return;
            }
            // With more than 20 saved entries the whole store is wiped before saving, so it then
            // holds at most 21; for example, 21 entries become 1.
            if (preference.getAll().size() > 20) {
                preference.Clear();
            }
            preference.saveStringData(mNotice.getNoticeid(), new Gson().toJson(gettingResponse));
            refreshView(gettingResponse);

            // groupId is set only from a reply whose seqid matches the last request.
            groupId = gettingResponse.getGroupid();
        }
    }

    @PermissionSuccess(requestCode = 104)
    public void doSomethingPhone() {
        callPhone();
    }


    @PermissionFail(requestCode = 104)
    public void doFailSomethingPhone() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_phone));
    }


    @Override
    protected void destroy() {

    }
}
