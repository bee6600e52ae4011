/*
 * Shows the order text that the caller passes in the "html" extra, converted to plain text. The
 * back and close buttons only finish the screen. initView sets a cancelled result before the user
 * can act, so every way of leaving, including the system back key, returns RESULT_CANCELED with
 * pay_result=cancel.
 */
package com.drarano.noticeking.ui.activity.mine.recharge;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.MontLog;

/**
 * 银联支付页：显示服务器下单返回的订单内容（extra "html"）。本应用不接入银联支付，
 * 所以不发起支付，离开本页时总是以“未支付/已取消”（RESULT_CANCELED，pay_result=cancel）答复调用方。
 */
public class UnionpayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UnionpayActivity";
    /**
     * 返回给调用方的支付结果键与取消值
     */
    public static final String PAY_RESULT = "pay_result";
    public static final String PAY_CANCEL = "cancel";

    @Override
    protected int bindLayout() {
        return R.layout.activity_unionpay;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.unionpay_title));
        findViewById(R.id.linear_back).setOnClickListener(this);
        findViewById(R.id.activity_unionpay_tv_close).setOnClickListener(this);
        // The result is set up front so that it is already in place whenever the page finishes.
        // The caller reads this result, so no exit path can return without the cancel answer.
        answerCancelled();
    }

    @Override
    protected void initData() {
        String html = getIntent().getStringExtra("html");
        MontLog.i(TAG, "银联订单: " + html);
        TextView tvOrder = getView(R.id.activity_unionpay_tv_order);
        // Markup is stripped to plain text and trimmed. A null or empty extra shows an empty
        // string instead of being passed to fromHtml.
        tvOrder.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html).toString().trim());
    }

    /**
     * 未支付：以取消答复调用方
     */
    private void answerCancelled() {
        Intent data = new Intent();
        data.putExtra(PAY_RESULT, PAY_CANCEL);
        setResult(RESULT_CANCELED, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
            case R.id.activity_unionpay_tv_close:
                finish();
                break;
        }
    }

    @Override
    protected void destroy() {

    }
}
