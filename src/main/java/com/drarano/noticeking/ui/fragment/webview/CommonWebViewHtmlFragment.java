/*
 * A web-view fragment that uses the HTML layout and, on first load, takes its page URL from the
 * "h5url" argument unless h5 is already set, then defers to CommonWebViewFragment.
 */
package com.drarano.noticeking.ui.fragment.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.drarano.noticeking.R;

public class CommonWebViewHtmlFragment extends CommonWebViewFragment {
    private final String TAG = "CommonWebViewHtmlFragment";


    public CommonWebViewHtmlFragment() {
    }

    @Override
    protected int bindLayout() {
        // Subclasses inherit this layout unless they override bindLayout.
        return R.layout.fragment_common_webview_html;
    }

    public static CommonWebViewHtmlFragment newInstance(String h5) {
        CommonWebViewHtmlFragment fragment = new CommonWebViewHtmlFragment();
        Bundle bundle = new Bundle();
        bundle.putString("h5url", h5);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
    }

    @Override
    protected void loadDataOnce() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A preset h5 wins over the argument; the argument is read only when h5 is empty.
            if(TextUtils.isEmpty(h5)){
                h5 = bundle.getString("h5url");
            }
        }
        super.loadDataOnce();
    }
}
