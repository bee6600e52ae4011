/*
 * Shows the detail page of a sent notice in a web view fragment, with an optional settings entry
 * at the top right. The base class binds the back button and title. This class adds a hidden
 * settings icon, reads its own extras, and then lets the base class read the notice and call
 * setFragment. The settings icon is shown only when "isSetting" is true. Tapping it forwards both
 * the notice and the "KEY_NOTICE_SEND" object to the settings page.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.notice.send.NewSendNoticeDetailSettingActivity;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewSendNoticeFragment;

import java.io.Serializable;

/**
 * 发送者详情页面
 */
public class CommonWebView2SendDetailActivity extends CommonWebViewNoticeActivity {

    /**
     * Which notice the page shows comes from the base class's "KEY_NOTICE_DRARANO" extra. The
     * separate "KEY_NOTICE_SEND" extra is only carried through to the settings page.
     */
    private final String TAG = "CommonWebView2SendDetailActivity";

    /**
     * Icon inside the top-right container; initView swaps its image to the settings icon.
     */
    private ImageView ivRight;

    /**
     * Clickable top-right container that wraps the icon.
     */
    private View linearRight;

    /**
     * Whatever "KEY_NOTICE_SEND" carried, passed on unchanged; it is null when the extra is
     * absent.
     */
    private Serializable obj;

    @Override
    protected void initView() {
        super.initView();
        ivRight = (ImageView) getView(R.id.iv_right);
        ivRight.setImageResource(R.drawable.icon_notice_send_settings);
        linearRight = (View) getView(R.id.linear_right);
        // Hidden by default, so only callers that pass "isSetting" as true get the settings entry.
        linearRight.setVisibility(View.GONE);
        linearRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            obj = intent.getSerializableExtra("KEY_NOTICE_SEND");
            // A missing "isSetting" extra reads as false, and the icon stays hidden.
            boolean isSetting = intent.getBooleanExtra("isSetting", false);

            if (isSetting) {
                ivRight.setVisibility(View.VISIBLE);
                linearRight.setVisibility(View.VISIBLE);
            }
        }
        // The base call reads the notice and calls setFragment; notice must be set before onClick
        // can forward it.
        super.initData();
        // Runs after the base call so it overwrites the type-based title the base class set.
        tvTitle.setText("");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_NOTICE_DRARANO", notice);
                bundle.putSerializable("KEY_NOTICE_SEND", obj);
                forward(NewSendNoticeDetailSettingActivity.class, bundle);
                break;
        }

    }

    @Override
    protected void setFragment() {
        // Passes the fixed string "1", unlike the share page, which passes mSyncType.
        CommonWebViewSendNoticeFragment fragment = CommonWebViewSendNoticeFragment.newInstance(notice, "1");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.webview_fragment, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_common_send_webview;
    }
}
