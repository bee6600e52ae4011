/*
 * Result screen for scan sign-in and scan report. It reads the "desc", "isSuccess" and "flag"
 * extras and shows a matching title, icon and tip text. The close button finishes the screen with
 * a downward animation.
 */
package com.drarano.noticeking.ui.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.AnimUtil;

public class CodeSingActivity extends BaseActivity {
    private final static String TAG = "CodeSingActivity";
    private TextView tvTip;

    private TextView tvTitle;
    private ImageView ivSuccess;
    private boolean isSuccess;
    private int flag;
    @Override
    protected int bindLayout() {
        return R.layout.code_sing_activity;
    }

    @Override
    protected void initView() {
        getView(R.id.code_sing_activity_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The exit animation is applied right after finish.
                AnimUtil.fromUpToDown(CodeSingActivity.this);
            }
        });
        ivSuccess = getView(R.id.code_sing_activity_success);
        tvTitle = getView(R.id.code_sing_activity_title);
        tvTip = getView(R.id.code_sing_activity_tv_tip);
    }

    @Override
    protected void initData() {
        String desc = getIntent().getStringExtra("desc");
        // Defaults to true, so a caller that omits the extra gets a success screen.
        isSuccess = getIntent().getBooleanExtra("isSuccess", true);
        //1扫码签到,2扫码报道
        flag = getIntent().getIntExtra("flag", 1);
        // The icon starts as success and is switched to fail only in the two failure branches. Any
        // flag other than 1 or 2 shows the generic success title and icon whatever isSuccess is;
        // for example, flag 3 with isSuccess false still shows success.
        int resImageId = R.drawable.icon_code_success;
        String title;
        if (1 == flag) {
            if (isSuccess) {
                title = getString(R.string.sign_success);
            } else {
                title = getString(R.string.sign_fail1);
                resImageId = R.drawable.icon_code_fail;
            }
        }else if (2 == flag) {
            if (isSuccess) {
                title = getString(R.string.report_success);
            } else {
                title = getString(R.string.report_fail);
                resImageId = R.drawable.icon_code_fail;
            }
        } else {
            title = getString(R.string.success);
        }
        ivSuccess.setImageResource(resImageId);
        tvTitle.setText(title);
        // desc may be null when the extra is absent, and it is shown as given.
        tvTip.setText(desc);
    }

    @Override
    protected void destroy() {

    }
}
