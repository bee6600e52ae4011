/*
 * Previews the sign-in page settings carried by a SignSettingPreviewBean by loading them in an
 * embedded web page. initData reads the bean, and getUrl turns its four texts and the app language
 * into query parameters of the H5 check-in page, using encode to escape each value. The resulting
 * URL is handed to a CommonWebViewHtmlFragment placed in R.id.webview_fragment.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SignSettingPreviewBean;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewHtmlFragment;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class CommonSignPreviewWebViewActivity extends BaseActivity {

    private final String TAG = "CommonSignPreviewWebViewActivity";
    protected TextView tvTitle;
    protected ImageView ivRight;
    protected View linearRight;
    protected SignSettingPreviewBean previewBean;

    @Override
    protected int bindLayout() {
        return R.layout.activity_common_sign_preview;
    }

    @Override
    protected void initView() {
        getView(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) getView(R.id.tv_title);
        ivRight = (ImageView) getView(R.id.iv_right);
        linearRight = getView(R.id.linear_right);
    }

    @Override
    protected void initData() {
        // getUrl calls getters on this bean directly, so the caller must put it under
        // KEY_SIGN_PREVIEW_BEAN.
        previewBean = (SignSettingPreviewBean) getIntent().getSerializableExtra("KEY_SIGN_PREVIEW_BEAN");
        String url = getUrl(previewBean);
        if (!TextUtils.isEmpty(url)) {
            CommonWebViewHtmlFragment htmlFragment = CommonWebViewHtmlFragment.newInstance(url);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace swaps out any fragment already in the container, so only this preview is
            // shown.
            transaction.replace(R.id.webview_fragment, htmlFragment);
            transaction.commit();
        }
    }

    /**
     * Produces H5_SERVICE +
     * "h5/checkIn_static.html?welcome=…&title=…&subtitle=…&step=…&langtype=…" in that fixed order.
     * Only the four texts are encoded; App.LANGUAGE_TYPE is appended as it is.
     */
    protected String getUrl(SignSettingPreviewBean previewBean) {
        StringBuilder builder = new StringBuilder(ConfigIP.H5_SERVICE);
        builder.append("h5/checkIn_static.html?");
        //欢迎语
        builder.append("welcome=" + encode(previewBean.getWelcome()));
        //标题语
        builder.append("&title=" + encode(previewBean.getTitle()));
        //描述语
        builder.append("&subtitle=" + encode(previewBean.getSubtitle()));
        //步骤
        builder.append("&step=" + encode(previewBean.getStep()));
        //语言参数

        builder.append("&langtype=" + App.LANGUAGE_TYPE);

        MontLog.e(TAG, "preview url : " + builder);
        try {
            // The decoded copy is only for reading in the log; the encoded string is what gets
            // returned.
            MontLog.i(TAG, "preview url : " + URLDecoder.decode(builder.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * URLEncoder turns spaces into "+", which is then rewritten to "%20", so "Hello World" becomes
     * "Hello%20World". If the encoding throws, the value becomes "" and the parameter is sent
     * empty.
     */
    private String encode(String text) {
        String encode = "";
        try {
            encode = URLEncoder.encode(text, "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    @Override
    protected void destroy() {

    }

}
