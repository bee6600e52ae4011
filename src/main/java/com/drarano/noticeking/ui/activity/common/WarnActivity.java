/*
 * Shows a title and message from the launching Intent in a dialog-style page. A touch outside the
 * dialog does not close it; the confirm button finishes the page.
 */
package com.drarano.noticeking.ui.activity.common;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;

/**
 * 警告提示（对话框样式的页面，可从任何地方弹出，如服务端下发的警告消息）：
 * 显示 Intent 里的 EXTRA_TITLE 和 EXTRA_CONTENT，点"确定"关闭
 */
public class WarnActivity extends BaseActivity implements View.OnClickListener {
    //日志TAG
    private final static String TAG = "WarnActivity";

    /**
     * Extra keys that callers use to put the title and content into the Intent.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected int bindLayout() {
        return R.layout.activity_warn;
    }

    @Override
    protected void initView() {
        tvTitle = getView(R.id.title);
        tvContent = getView(R.id.message);
        getView(R.id.positiveButton).setOnClickListener(this);
        // Keeps a touch outside the dialog from finishing the page, so the user has to tap the
        // confirm button.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        // A missing or empty title falls back to the default dialog title. Content has no
        // fallback, so when it is missing the message area shows empty.
        tvTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.dialog_title) : title);
        tvContent.setText(intent.getStringExtra(EXTRA_CONTENT));
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.positiveButton) {
            finish();
        }
    }
}
