/*
 * Second preview page: the shared setup with the right-hand button hidden but still taking up its
 * space.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.view.View;

/**
 * 签名预览界面-页面二
 * */
public class SignPreviewWebViewNextActivity extends CommonSignPreviewWebViewActivity {

	private final String TAG = "SignPreviewWebViewNextActivity";

	@Override
	protected void initData() {
		super.initData();
		linearRight.setVisibility(View.INVISIBLE);
	}

}
