/*
 * Security settings screen with two rows built from a shared row layout: change password, and a
 * phone row whose label carries the logged-in user's phone number. onClick handles only back and
 * the password row. The password row forwards to ModifyPasswordOneActivity when Validator.isNum
 * accepts the account from LoginResponseUtil, and otherwise shows a one-button tip dialog.
 */
package com.drarano.noticeking.ui.activity.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.mine.info.ModifyPasswordOneActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.Validator;

/**
 * 安全设置
 */

public class SafetySettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_secret));
        findViewById(R.id.linear_back).setOnClickListener(this);
        initTitle(R.id.layout_modify_password, getString(R.string.modifypassword));
        // The phone number is appended directly after the label text, and getLoginResponse is
        // inherited because it is not declared here.
        initTitle(R.id.layout_modify_phone, getString(R.string.phone)+getLoginResponse().getPhone());
    }

    /**
     * Fills one row of the shared row layout: it registers the click, sets the label and hides the
     * left icon. For the phone row it also hides the right-side view, using INVISIBLE so that view
     * keeps its space.
     */
    private void initTitle(int resId, String strTitle) {
        View view = findViewById(resId);
        view.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text_view_left)).setText(strTitle);
        view.findViewById(R.id.image_view_left).setVisibility(View.GONE);
        if (resId == R.id.layout_modify_phone) {
            view.findViewById(R.id.text_view_right).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.linear_back:
                finish();
                break;
            case R.id.layout_modify_password:
                // The password flow opens only when Validator.isNum accepts the account string;
                // any other account gets the tip dialog.
                if (Validator.isNum(LoginResponseUtil.getLoginResonse().getAcc())) {
                    forward(ModifyPasswordOneActivity.class);
                } else {
                    // The dialog is not cancelable, so it can only be closed with its confirm
                    // button.
                    new CustomDialog.Builder(this).setTitle(R.string.modifypassword)
                            .setMessage(getString(R.string.modifypassword_tip)).setCancelable(false)
                            .setPositiveButton(getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            dialog.cancel();
                                        }
                                    }).create().show();
                }
                break;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_safety_setting;
    }

    @Override
    protected void destroy() {

    }
}
