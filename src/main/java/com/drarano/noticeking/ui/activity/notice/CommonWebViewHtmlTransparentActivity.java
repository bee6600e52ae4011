/*
 * Shows an HTML string passed under the "html" extra in a web view fragment on a
 * transparent-background layout. initView restyles the back button and binds the title. initData
 * adds the fragment only when the string is non-empty. Both the on-screen back button and the
 * system back step through the web view's history first, and close the page only when there is no
 * history left.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewHtml2Fragment;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;

/**
 * h5详情(透明底色)
 */
public class CommonWebViewHtmlTransparentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when no HTML was passed; onBackPressed checks for that.
     */
    private CommonWebViewHtml2Fragment fragment;

    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_common_html_transparent_webview;
    }

    @Override
    protected void initView() {

        ImageView ivBack = (ImageView) getView(R.id.iv_back);
        // The back icon and its text are restyled here for this layout.
        ivBack.setImageResource(R.drawable.return_normal_black);

        TextView tvBack = (TextView) getView(R.id.tv_back);
        tvBack.setTextColor(getColor(R.color.color_333333));

        View linearBack = (View) getView(R.id.linear_back);
        linearBack.setOnClickListener(this);

        tvTitle = (TextView) getView(R.id.tv_title);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when "html" is absent, and TextUtils.isEmpty treats that
        // like an empty string.
        String htmlData = intent.getStringExtra("html");

        if (!TextUtils.isEmpty(htmlData)) {
            // The boolean argument is passed to the fragment as is.
            fragment = CommonWebViewHtml2Fragment.newInstance(htmlData, true);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.webview_fragment, fragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_back:
                // Routed through onBackPressed so the on-screen button behaves like the system
                // back key.
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // Goes back one page in the web view when it has history; otherwise closes the
            // activity.
            if (fragment.canGoBack()) {
                fragment.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
