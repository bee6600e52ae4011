/*
 * Shows a notice the user sent, in a page whose address is built from the notice type and id. When
 * a schedule-creation response arrives, success reloads the page and sets a one-shot flag so the
 * next finishLoaded calls gobackScl after the parent's handling; failure shows the response
 * description as a toast.
 */
package com.drarano.noticeking.ui.fragment.webview;

import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.CreateNoticeTransactionResponse;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe: 发出通知WebView
 * =======================================================
 */
public class CommonWebViewSendNoticeFragment extends CommonWebViewNoticeFragment {

    private final String TAG = "CommonWebViewSendNoticeFragment";

    /**
     * One-shot flag: set on a successful schedule response and cleared by finishLoaded before the
     * script call.
     */
    private boolean isRefreshSchedule = false;

    public static CommonWebViewSendNoticeFragment newInstance(Notice notice, String syncType) {
        CommonWebViewSendNoticeFragment fragment = new CommonWebViewSendNoticeFragment();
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
        // Example: type "2" with id "55" gives H5_SERVICE + "a/55@2"; type "4" and any other type
        // add no path prefix.
        h5 = ConfigIP.H5_SERVICE;
        String noticetype = notice.getNoticetype();
        if ("1".equals(noticetype)) {
            h5 += "m/";
        } else if ("2".equals(noticetype)) {
            h5 += "a/";
        } else if ("3".equals(noticetype)) {
            h5 += "q/";
        } else if ("4".equals(noticetype)) {
        }

        h5 += notice.getNoticeid();
        h5 += "@2";
        MontLog.e(TAG, "h5 : " + h5);
    }

    @Override
    protected void finishLoaded(WebView webView) {
        super.finishLoaded(webView);
        // A null web view leaves the flag set, so the script waits for the next finishLoaded.
        if (webView != null) {
            if (isRefreshSchedule) {
                isRefreshSchedule = false;
                webView.evaluateJavascript(refreshSchedule(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        MontLog.e(TAG, "evaluateJavascript schedule value : " + value);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateSchedule(CreateNoticeTransactionResponse response) {
        // The page is reloaded, and the flag makes the next finishLoaded call gobackScl. The
        // flag is reset to false once the script runs.
        if (response.isSuccess()) {
            // 创建日程成功，刷新会议通知页面
            reLoad();
            isRefreshSchedule = true;
        } else {
            ToolToast.showToast(App.getContext(), response.getDesc());
        }
    }

    private String refreshSchedule() {
        return "javascript:gobackScl()";
    }

}
