/*
 * Hosts one ReciveNoticeTabFragment and picks the page title. Callers either pass the full
 * settings bundle built by ReciveNoticeTabFragment.generateSettingArg through startActivity, or
 * pass only a sync type. initView turns both cases into one argument bundle, chooses the title
 * from it, and hands that same bundle to the fragment.
 */
package com.drarano.noticeking.ui.activity.notice.recv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.recv.ReciveNoticeTabFragment;

/**
 * 收到/发出的通知列表页：承载 ReciveNoticeTabFragment。
 * 列表模式中点开某个发布人时（model_list_second）只显示该发布人的通知，不显示tab。
 */
public class SendAndReceiveNoticeActivityNew extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SendAndReceiveNoticeActivityNew";
    private static final String TAB_FRAGMENT_TAG = "reciveNoticeTabFragment";

    /**
     * @param syncType     1 发出的 2 收到的
     * @param noticeType   要显示的通知类型页
     * @param scanModel    浏览模式
     * @param notice       上一页点开的通知（二级列表按它的发布人查询）
     * @param historyState 是否显示历史
     */
    public static void startActivity(Activity activity, String syncType, String noticeType, String scanModel,
                                     Notice notice, String historyState) {
        Intent intent = new Intent(activity, SendAndReceiveNoticeActivityNew.class);
        // initView reads this bundle back through the keys "KEY_SYNC_TYPE_DRARANO",
        // "key_scan_modle" and "KEY_NOTICE_DRARANO". The bundle builder and those keys must stay
        // in step.
        intent.putExtras(ReciveNoticeTabFragment.generateSettingArg(syncType, noticeType, scanModel, notice, historyState));
        activity.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_send_and_receive_notice_new;
    }

    @Override
    protected void initView() {
        findViewById(R.id.linear_back).setOnClickListener(this);
        Bundle args = getIntent().getExtras();
        String syncType = args == null ? null : args.getString("KEY_SYNC_TYPE_DRARANO");
        if (TextUtils.isEmpty(syncType)) {
            // A missing or empty sync type falls back to "2", which means received notices.
            syncType = "2";
        }
        // 只带同步类型进来时（语音助手打开收到/发出的通知），用通用入口的参数
        if (args == null || !args.containsKey("key_scan_modle")) {
            // A bundle without "key_scan_modle" is rebuilt from the sync type alone. Any other
            // extras that came in are dropped in that case.
            args = ReciveNoticeTabFragment.generateSettingArg(syncType);
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        Object noticeExtra = args.getSerializable("KEY_NOTICE_DRARANO");
        // The instanceof check leaves notice null when the extra is absent or of another type,
        // instead of failing with a cast error.
        Notice notice = noticeExtra instanceof Notice ? (Notice) noticeExtra : null;
        // A second-level list with a notice that has an owner name shows that name. Otherwise "1"
        // gives the sent title and any other value gives the received title. For example, syncType
        // "1" with "model_list_second" but an empty owner name shows the sent title.
        if ("model_list_second".equals(args.getString("key_scan_modle")) && notice != null
                && !TextUtils.isEmpty(notice.getOwnername())) {
            tvTitle.setText(notice.getOwnername());
        } else if ("1".equals(syncType)) {
            tvTitle.setText(R.string.notice_send);
        } else {
            tvTitle.setText(R.string.notice_receive);
        }

        // If a fragment with this tag already exists, for example one restored after recreation,
        // it is kept and no second copy is added. In that case the new args are not applied.
        if (getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENT_TAG) == null) {
            ReciveNoticeTabFragment fragment = new ReciveNoticeTabFragment();
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fragment, TAB_FRAGMENT_TAG);
            transaction.commit();
        }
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
            case R.id.linear_back:
                finish();
                break;
        }
    }
}
