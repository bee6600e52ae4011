/*
 * Builds a business-card preview URL from an express-notice create request and the saved login
 * data, then loads it in a web view fragment. initData takes the template URL, content and
 * livestream value from the request, today's date, and the user's name (or phone) and icon. It
 * URL-encodes three of them and formats them into GlobalConstant.WEBVIEWURL.CARDURL. setFragment
 * shows the fragment, or finishes when the URL is empty. Back releases the fragment before
 * closing.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.CreateExpressNoticeRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewCardFragment;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 名片h5详情(预览)
 */
public class CommonWebViewCardActivity extends CommonWebViewNoticeActivity {

    private final String TAG = "CommonWebViewCardActivity";

    /**
     * The formatted card URL; setFragment finishes the activity when it is null or empty.
     */
    private String h5;

    /**
     * Created only when h5 is non-empty.
     */
    private CommonWebViewCardFragment fragment;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {

            Serializable obj = intent.getSerializableExtra("KEY_CREATE_MEETING_REQUEST");

            if (obj == null) {
                finish();
            } else {

                // The cast throws a ClassCastException if the extra is any other request type.
                CreateExpressNoticeRequest request = (CreateExpressNoticeRequest) obj;

                //h5地址
                String h5tmplurl = request.getH5tmplurl();

                String content = request.getContent();

                // The request's livestream value is used as the start-time argument of the URL.
                String startTime = request.getLivestream();
                // Today's date from DateUtil, used as the activity-time argument.
                String activityTime = DateUtil.getNowYYMMDD();

                //提交者
                String userName = "";
                String userIcon = "";
                //获取本地保存数据
                LoginResponse loginResponse = LoginResponseUtil.getLoginResonse();
                // Without saved login data, name and icon stay empty strings.
                if (loginResponse != null) {
                    userName = loginResponse.getName();
                    // An empty name falls back to the phone number, which may itself be null.
                    if(StrUtil.isEmpty(userName)){
                        userName = loginResponse.getPhone();
                    }
                    userIcon = loginResponse.getIcon();
                }
                // URLEncoder.encode throws on null, so a missing icon becomes an empty string
                // first.
                if(userIcon == null) {
                    userIcon = "";
                }
                try {
                    // Content, user name and icon are URL-encoded. The other values are inserted unencoded. UTF-8
                    // is always supported in Java, so the catch does not run in practice.
                    content = URLEncoder.encode(content, "UTF-8");
                    if (userName != null) {
                        userName = URLEncoder.encode(userName, "UTF-8");
                    }
                    userIcon = URLEncoder.encode(userIcon, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Argument order is template URL, content, name, date, start time, icon, and it
                // must match the placeholder order in CARDURL.
                h5= String.format(GlobalConstant.WEBVIEWURL.CARDURL,h5tmplurl,content,userName,activityTime,startTime,userIcon);

                MontLog.e(TAG, "h5 : " + h5);

                setFragment();
            }

        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_back:
                // The fragment is released before the activity finishes.
                fragment.release();
                finish();
                break;
        }

    }

    @Override
    protected void setFragment() {

        // TextUtils.isEmpty is true for both null and "", so either case closes the page.
        if(!TextUtils.isEmpty(h5)){
            fragment = CommonWebViewCardFragment.newInstance(h5);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.webview_fragment, fragment);
            fragmentTransaction.commit();
        } else {
            finish();
        }

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_common_card_webview;
    }

    @Override
    protected void destroy() {

    }

}
