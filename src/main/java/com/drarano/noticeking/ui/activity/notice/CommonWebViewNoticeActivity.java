/*
 * Base for the notice web view screens. initView binds the back button and title. initData reads
 * the sync type and the Notice from the intent, titles the page by notice type, and then calls
 * setFragment. Subclasses override setFragment, bindLayout and onClick to supply their fragment,
 * layout and click handling; here these return 0 or do nothing.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;

import java.io.Serializable;

/**
 * h5详情
 */
public class CommonWebViewNoticeActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "CommonWebViewNoticeActivity";

    /**
     * Not set here; a subclass may fill and cache it.
     */
    protected WebView webView;

    protected TextView tvTitle;

    protected Notice notice;

    /**
     * 同步类型
     */
    protected String mSyncType = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected int bindLayout() {
        // Subclasses must return a real layout.
        return 0;
    }

    @Override
    protected void initView() {
        // Clicks reach the subclass's onClick override, since the base one does nothing.
        getView(R.id.linear_back).setOnClickListener(this);
        tvTitle = (TextView) getView(R.id.tv_title);
    }

    /**
     * This requires a Notice under "KEY_NOTICE_DRARANO". A missing extra finishes the activity,
     * and any other type throws a ClassCastException.
     */
    @Override
    protected void initData() {
        // Replaces the default "2" unconditionally, so that default only holds until initData
        // runs.
        mSyncType = getIntent().getStringExtra("KEY_SYNC_TYPE_DRARANO");

        Serializable obj = getIntent().getSerializableExtra("KEY_NOTICE_DRARANO");
        if (obj == null) {
            finish();
        } else {
            notice = (Notice) obj;

            String type = notice.getNoticetype();

            String title = getString(R.string.notice);
            // Maps "1" to meeting, "2" to activity, "3" to express and "4" to file; any other
            // value or null keeps the generic notice title.
            if ("1".equals(type)) {
                title = getString(R.string.meet_notice);
            } else if ("2".equals(type)) {
                title = getString(R.string.activity_notice);
            } else if ("3".equals(type)) {
                title = getString(R.string.express_notice);
            } else if ("4".equals(type)) {
                title = getString(R.string.file_notice);
            }

            // Guards against a layout without a title view.
            if (tvTitle != null) {
                tvTitle.setText(title);
            }

            // Called only once notice is set, so subclass overrides can rely on it being non-null.
            setFragment();
        }


    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {

    }

    protected void setFragment() {

    }

}
