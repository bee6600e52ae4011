/*
 * Supplies the base list with pages of send states requested under type code "2" with the shared
 * request tag, allows resending, and ignores item clicks. Being this class makes noticeDialog
 * build its rich-info text from the notice's H5 link instead of the plain content.
 */
package com.drarano.noticeking.ui.fragment.send;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.bean.request.GetNoticeStateRequest;

/**
 * 富信息通知状态界面Fragment
 */
public class NoticeRichInfoStateFragment extends BaseNoticeStateFragment {


    @Override
    protected void getDatafromPage(int page1, int size1, String tagNum) {
        GetNoticeStateRequest getNoticeStateRequest = mNoticeManager.createGetNoticeStateRequest(mNotice.getNoticeid(), page1, size1, "2", tagNum);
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
