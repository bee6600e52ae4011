/*
 * Offers a choice between two company verification flows, one for mainland China and one for Hong
 * Kong. Tapping the empty area or cancel closes the chooser with a downward animation. Picking an
 * option opens its submit screen and finishes the chooser, so it is not left in the back stack.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.AnimUtil;

/**
 * 选择企业认证方式 Activity
 */
public class SelectCorporateAuthActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int bindLayout() {
        return R.layout.select_corporateauth_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.view_bottom_live_place_holder).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_select_from_china).setOnClickListener(this);
        findViewById(R.id.btn_select_from_hk).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_bottom_live_place_holder:
            case R.id.btn_cancel:
                finish();
                // The exit animation is applied after finish, only for the cancel paths; the two
                // forward paths close without it.
                AnimUtil.fromUpToDown(this);
                break;

            case R.id.btn_select_from_china:
                // The next screen is started before this one finishes, so back from it skips the
                // chooser.
                forward(SubmitCorporateAuthActivity.class);
                finish();
                break;

            case R.id.btn_select_from_hk:
                forward(SubmitHongkongCorporateAuthActivity.class);
                finish();
                break;
        }
    }
}
