/*
 * First sign-preview page: the shared preview setup plus a next-page button in the title bar.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.os.Bundle;
import android.view.View;

import com.drarano.noticeking.R;

/**
 * 签名联系人预览界面
 **/
public class SignPreviewWebViewActivity extends CommonSignPreviewWebViewActivity {

    private final String TAG = "SignPreviewWebViewActivity";

    @Override
    protected void initData() {
        super.initData();
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_next_page);
        linearRight.setVisibility(View.VISIBLE);
        linearRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle =new Bundle();
                // Marks the bean as step "2" before passing it to page two under
                // KEY_SIGN_PREVIEW_BEAN, then finishes so that back skips this page.
                previewBean.setStep("2");
                bundle.putSerializable("KEY_SIGN_PREVIEW_BEAN", previewBean);
                forward(SignPreviewWebViewNextActivity.class,bundle);
                finish();
            }
        });
    }
}
