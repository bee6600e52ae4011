/*
 * Hosts a CommonWebViewHtml2Fragment that loads the page named by the "html" extra, and routes the
 * ways out of it. The back key first lets the fragment step back through its web history. When the
 * "LaunchActivity" extra is true, leaving the page opens MainActivity or LoginActivity according
 * to the stored USER_LOGIN_STATUS flag, instead of just finishing.
 */
package com.drarano.noticeking.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.login.LoginActivity;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewHtml2Fragment;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

/**加载二维码（和签到）地址的网页
 */
public class CodeQrHtmlActivity extends BaseActivity implements View.OnClickListener {
    private CommonWebViewHtml2Fragment fragment;
    /** 标题文本控件 */
    private TextView tvTitle;
    /**
     * Read from the "LaunchActivity" extra, defaulting to false; when true, leaving this page
     * starts another screen instead of returning to the caller.
     */
    private boolean toActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_code_qr_html;
    }

    @Override
    protected void initView() {
        //设置返回按钮监听事件
        getView(R.id.linear_back).setOnClickListener(this);
        //实例化标题文本控件并赋值
        tvTitle = getView(R.id.tv_title);
    }

    @Override
    protected void initData() {
        String html = getIntent().getStringExtra("html");
        toActivity = getIntent().getBooleanExtra("LaunchActivity",false);
        // With a missing or empty "html" extra no fragment is added and fragment stays null, so
        // back handling skips the web-history step.
        if (!TextUtils.isEmpty(html)) {
            fragment = CommonWebViewHtml2Fragment.newInstance(html);
            // The fragment is given the title view so it can set the title itself.
            fragment.setTvTitle(tvTitle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.webview_fragment, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                // The title-bar back button does not consult the web history, unlike the hardware
                // back key.
                if (toActivity){
                    toActivity();
                }else {
                    finish();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Order matters: web history first, then launch routing, then a plain finish.
        if (fragment != null) {
            if (fragment.canGoBack()) {
                fragment.goBack();
            } else if (toActivity) {
                toActivity();
            } else {
                finish();
            }
        } else if (toActivity) {
            toActivity();
        } else {
            finish();
        }

    }
    private void toActivity() {
        //从本地缓存获取登录成功标识，判断
        ToolSharedPreference preference = new ToolSharedPreference(mContext);
        // A missing flag reads as false and sends the user to the login screen.
        boolean isLoginFlag = preference.getBooleanData("USER_LOGIN_STATUS", false);
        //判断已经登录
        if (isLoginFlag) {
            toMainActivity();
        } else {
            toLoginActivity();
        }
    }

    private void toLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes this page, so back from the login screen does not return here.
        finish();
    }

    private void toMainActivity() {
        //跳转主界面
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        // Finishing removes this page, so back from the main screen does not return here.
        finish();
    }
}
