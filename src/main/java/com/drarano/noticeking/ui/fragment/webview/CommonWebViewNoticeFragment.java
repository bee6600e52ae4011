/*
 * Loads the Notice and sync type from arguments before the inherited first load, calls getH5 when
 * a notice exists, and finishes the host Activity otherwise.
 */
package com.drarano.noticeking.ui.fragment.webview;

import android.os.Bundle;

import com.drarano.noticeking.bean.Notice;

public class  CommonWebViewNoticeFragment extends CommonWebViewHtml2Fragment {
    private final String TAG = "CommonWebViewNoticeFragment";
    protected String[] tabData = new String[3];

    @Override
    protected void loadDataOnce() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Both values replace the defaults, so a missing SYNCTYPE leaves mSyncType null.
            notice = (Notice) bundle.getSerializable(NOTICE);
            mSyncType = bundle.getString(SYNCTYPE);
        }

        if (notice != null) {
            noticeType = notice.getNoticetype();
            getH5();
        } else {
            // Without a notice the Activity is finished, yet super.loadDataOnce still runs
            // afterwards.
            getActivity().finish();
        }
        super.loadDataOnce();
    }



}
