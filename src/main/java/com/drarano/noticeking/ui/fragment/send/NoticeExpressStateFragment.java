/*
 * Supplies the base list with pages of send states requested through NoticeApi under type code "1"
 * with the shared request tag. checkToHideSendAgain returns false, so the select bar and resend
 * button can appear; item and child clicks do nothing.
 */
package com.drarano.noticeking.ui.fragment.send;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.bean.request.GetNoticeStateRequest;

/**
 * 通知发送状态界面Fragment
 */
public class NoticeExpressStateFragment extends BaseNoticeStateFragment {


    @Override
    protected void getDatafromPage(int page1, int size1, String tagNum) {
        GetNoticeStateRequest getNoticeStateRequest = mNoticeManager.createGetNoticeStateRequest(mNotice.getNoticeid(), page1, size1, "1", tagNum);
        mNoticeApi.getNoticeStateByType(getNoticeStateRequest);
    }

    @Override
    protected boolean checkToHideSendAgain() {
        return false;
    }

    @Override
    protected void doOnItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void doOnItemChildClik(BaseQuickAdapter adapter, View view, int position) {

    }
}
