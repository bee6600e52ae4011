/*
 * Dialog that shows a title, a message and an optional failure section, closed by one confirm
 * button. The layout and its views are set up in the constructor, so the setters can be called at
 * any time after construction to fill them.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;

/**
 * 赠送结果Dialog：标题、成功说明，以及失败说明和失败号码列表
 */
public class Custom5Dialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvFailTitle;
    private TextView tvFailPhone;

    public Custom5Dialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_custom5, null));
        tvTitle = (TextView) findViewById(R.id.title);
        tvContent = (TextView) findViewById(R.id.message);
        tvFailTitle = (TextView) findViewById(R.id.dialog_custom5_fail_title);
        tvFailPhone = (TextView) findViewById(R.id.dialog_custom5_fail_phone);
        TextView okTv = (TextView) findViewById(R.id.positiveButton);
        okTv.setText(context.getString(R.string.confirm));
        // The confirm button only dismisses; callers get no click callback from it.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * 失败说明和失败号码（每行一个），没有失败号码时隐藏这一块
     */
    public void setFailPhone(String failTitle, String phones) {
        // Null or empty phones hides both failure views, and a later call with phones shows them
        // again.
        boolean hasFail = !TextUtils.isEmpty(phones);
        tvFailTitle.setText(failTitle);
        tvFailPhone.setText(phones);
        tvFailTitle.setVisibility(hasFail ? View.VISIBLE : View.GONE);
        tvFailPhone.setVisibility(hasFail ? View.VISIBLE : View.GONE);
    }
}
