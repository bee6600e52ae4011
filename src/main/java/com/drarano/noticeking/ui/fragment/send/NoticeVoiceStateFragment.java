/*
 * Supplies the base list with pages of send states requested under type code "3" with the shared
 * request tag. checkToHideSendAgain returns true, so rows have no selection and the select bar and
 * resend button stay hidden; item clicks do nothing.
 */
package com.drarano.noticeking.ui.fragment.send;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.bean.request.GetNoticeStateRequest;

/**
 * 语音状态界面Fragment
 */
public class NoticeVoiceStateFragment extends BaseNoticeStateFragment {

    @Override
    protected void getDatafromPage(int page1, int size1, String tagNum) {
        GetNoticeStateRequest getNoticeStateRequest = mNoticeManager.createGetNoticeStateRequest(mNotice.getNoticeid(), page1, size1, "3", tagNum);
        mNoticeApi.getNoticeStateByType(getNoticeStateRequest);
    }

    @Override
    protected boolean checkToHideSendAgain() {
        return true;
    }

    @Override
    protected void doOnItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void doOnItemChildClik(BaseQuickAdapter adapter, View view, int position) {

    }
}
