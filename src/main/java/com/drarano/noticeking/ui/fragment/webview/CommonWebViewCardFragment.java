/*
 * A web-view page whose factory stores the page address under H5URL and turns on the circular
 * progress flag, with a release call passed through to the shared web view.
 */
package com.drarano.noticeking.ui.fragment.webview;

import android.os.Bundle;

public class CommonWebViewCardFragment extends CommonWebViewHtml2Fragment {
    private final String TAG = "CommonWebViewCardFragment";

    public static CommonWebViewCardFragment newInstance(String h5) {
        CommonWebViewCardFragment commonWebViewFragment = new CommonWebViewCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString(H5URL, h5);
        // Stored as a Serializable Boolean; the base class reads it back with
        // getBoolean(PROGRESS).
        bundle.putSerializable(PROGRESS, true);
        commonWebViewFragment.setArguments(bundle);
        return commonWebViewFragment;
    }

    @Override
    protected void loadDataOnce() {
        super.loadDataOnce();
    }

    /**
     * Only valid after initView has set x5WebView.
     */
    public void release() {
        x5WebView.release();
    }
}
