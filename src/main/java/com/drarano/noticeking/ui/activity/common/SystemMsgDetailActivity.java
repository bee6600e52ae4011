/*
 * Shows one system or upstream message that arrives in the launching Intent as a serialized
 * SystemMsg. initView finds the views and wires the back button. initData reads the extra and
 * fills those views, so it depends on the views that initView found.
 */
package com.drarano.noticeking.ui.activity.common;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SystemMsg;
import com.drarano.noticeking.ui.activity.BaseActivity;

/**
 * 系统消息/上行消息详情：显示 Intent 里 "systemmsg"（SystemMsg）的标题、时间、内容和备注
 */
public class SystemMsgDetailActivity extends BaseActivity implements View.OnClickListener {
    //日志TAG
    private final static String TAG = "SystemMsgDetailActivity";
    /** 标题栏 */
    private LinearLayout linear_back;
    private TextView tv_title;
    private TextView tvMsgTitle;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvComment;

    @Override
    protected int bindLayout() {
        return R.layout.activity_system_msg_detail;
    }

    @Override
    protected void initView() {
        linear_back = getView(R.id.linear_back);
        tv_title = getView(R.id.tv_title);
        tvMsgTitle = getView(R.id.activity_system_msg_detail_title);
        tvTime = getView(R.id.activity_system_msg_detail_time);
        tvContent = getView(R.id.activity_system_msg_detail_content);
        tvComment = getView(R.id.activity_system_msg_detail_comment);
        linear_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The page title is set before the null check, so it shows even when no message was
        // passed.
        tv_title.setText(getString(R.string.system_message));
        Intent intent = getIntent();
        SystemMsg msg = (SystemMsg) intent.getSerializableExtra("systemmsg");
        // Without a SystemMsg extra, the labels keep their layout defaults and the page stays
        // open.
        if (msg == null) {
            return;
        }
        tvMsgTitle.setText(msg.getTitle());
        tvTime.setText(msg.getSendtime());
        tvContent.setText(msg.getContent());
        // 没有备注时不显示备注
        if (TextUtils.isEmpty(msg.getComment())) {
            tvComment.setVisibility(View.GONE);
        } else {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(msg.getComment());
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View view) {
        // The back button is the only view given this listener.
        switch (view.getId()) {
            case R.id.linear_back:// 返回
                finish();
                break;

            default:
                break;
        }
    }
}
