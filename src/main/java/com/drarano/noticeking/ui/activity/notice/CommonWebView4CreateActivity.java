/*
 * Previews a notice that is still being created, by handing the create request to a preview web
 * view fragment. initData reads the request under "KEY_CREATE_MEETING_REQUEST" and finishes when
 * the intent or the request is missing. For an express request it also reads the "richBean"
 * template. It then clears the header text and calls setFragment itself.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.request.CreateActivityNoticeRequest;
import com.drarano.noticeking.bean.request.CreateExpressNoticeRequest;
import com.drarano.noticeking.bean.request.CreateMeetingNoticeRequest;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewPreviewNoticeFragment;

import java.io.Serializable;

/**
 * 通知h5详情(预览)
 */
public class CommonWebView4CreateActivity extends CommonWebViewNoticeActivity implements View.OnClickListener {

    private final String TAG = "CommonWebView4CreateActivity";

    /**
     * The create request from the intent; the same key carries meeting, activity and express
     * requests.
     */
    private Serializable obj;

    /**
     * Filled only for express requests; otherwise it stays null and reaches the fragment as null.
     */
    private RichTemplate richBean;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        // This does not call super.initData(). The base class would require a Notice under
        // "KEY_NOTICE_DRARANO" and finish without one, whereas this preview works from a create
        // request.
        Intent intent = getIntent();
        if (intent != null) {

            obj = intent.getSerializableExtra("KEY_CREATE_MEETING_REQUEST");

            if (obj == null) {
                finish();
            } else {

                String title = getString(R.string.notice);
                if (obj instanceof CreateMeetingNoticeRequest) {
                    title = getString(R.string.meet_notice);
                } else if (obj instanceof CreateActivityNoticeRequest) {
                    title = getString(R.string.activity_notice);
                } else if (obj instanceof CreateExpressNoticeRequest) {
                    // The cast throws a ClassCastException if "richBean" holds another type; a
                    // missing extra leaves null.
                    richBean = (RichTemplate) intent.getSerializableExtra("richBean");
                    title = getString(R.string.express_notice);
                }

                // tvTitle was bound by the base initView, which this class does call.
                tvTitle.setText("");

                // Called directly, since the base initData, which would otherwise call it, is
                // skipped.
                setFragment();
            }


        } else {
            finish();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
        }

    }

    @Override
    protected void setFragment() {
        // obj and, for express notices, richBean must be set before this runs.
        CommonWebViewPreviewNoticeFragment fragment = CommonWebViewPreviewNoticeFragment.newInstance(obj, richBean);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.webview_fragment, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_common_create_notice_preview;
    }

    @Override
    protected void destroy() {

    }

}
