/*
 * Shows the raw text of a scanned code under the scan_end title, taken from the "result" extra;
 * the back button closes the page.
 */
package com.drarano.noticeking.ui.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;

/** 二维码扫描结果展示页面
 */
public class CodeResultViewActivity extends BaseActivity implements View.OnClickListener {
    //日志TAG
    private final static String TAG = "CodeResultViewActivity";
    /** 标题栏 */
    private LinearLayout linear_back;
    /** 标题文本控件 */
    private TextView tv_title;
    private TextView tv_result;

    @Override
    protected int bindLayout() {
        return R.layout.activity_code_result_view;
    }

    @Override
    protected void initView() {
        linear_back = getView(R.id.linear_back);
        tv_title = getView(R.id.tv_title);
        linear_back.setOnClickListener(this);
        tv_result = findViewById(R.id.tv_result);
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void initData() {
        // The title is set before the empty check, so it shows even when no result arrives.
        tv_title.setText(getString(R.string.scan_end));
        Intent intent = getIntent();
        String result = intent.getStringExtra("result");
        // A null or empty result returns early, so tv_result keeps whatever text the layout gives
        // it.
        if(result == null || "".equals(result)) {
            return;
        }
        tv_result.setText(result);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:// 返回
                finish();
                break;

            default:
                break;

        }
    }

}
