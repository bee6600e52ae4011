/*
 * Opens the share page for a meeting or activity notice by its id, and rechange lets callers pass
 * a new URL into the loaded page through a script call.
 */
package com.drarano.noticeking.ui.fragment.webview;

import android.os.Bundle;

import com.google.gson.Gson;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;

/**
 * describe: 分享通知
 * =======================================================
 */
public class CommonWebViewShareFragment extends CommonWebViewNoticeFragment {

    private final String TAG = "CommonWebViewShareFragment";

    public static CommonWebViewShareFragment newInstance(Notice notice, String syncType) {
        CommonWebViewShareFragment fragment = new CommonWebViewShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NOTICE", notice);
        bundle.putString("SYNCTYPE", syncType);
        bundle.putSerializable("PROGRESS", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadDataOnce() {
        super.loadDataOnce();
    }

    @Override
    protected void getH5() {
        // Types other than 1 and 2 get no page path, only "?noticeId=" and the id after the base
        // address.
        h5 = ConfigIP.H5_SERVICE;
        String noticetype = notice.getNoticetype();
        if ("1".equals(noticetype)) {
            h5 += "h5/share_meet.html";
        } else if ("2".equals(noticetype)) {
            h5 += "h5/share_active.html";
        }
        h5 += "?noticeId=" + notice.getNoticeid();
        MontLog.e(TAG, "h5 : " + h5);
    }

    public void rechange(String url) {
        // The URL is quoted and escaped by Gson before being passed to rechange; a null URL is
        // sent as the text "null".
        String js = "javascript:rechange(" + new Gson().toJson(String.valueOf(url)) + ")";
        loadJavascript(js);
    }
}
