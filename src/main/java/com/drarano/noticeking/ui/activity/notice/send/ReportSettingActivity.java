/*
 * Lets the sender switch the "inside" registration setting of an activity notice on or off.
 * initData reads the current status from "KEY_REPORT_STATUS" and the notice id from the intent,
 * then sets the toggle to match. Each toggle change stores "1" or "0" in isInside, shows a
 * progress dialog and sends a signed ActivityNoticeInsideSettingRequest. The response event hides
 * the dialog and, on success only, posts an ActivityInsideEvent carrying the new value so
 * listeners on other screens can update.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.ActivityNoticeInsideSettingRequest;
import com.drarano.noticeking.bean.response.ActivityReportInsideSettingResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动通知报名设置
 */
public class ReportSettingActivity extends BaseActivity {

    private static final String TAG = "ReportSettingActivity";
    private ToggleButton tbInside;
    private static final String INSIDE = "1";
    private static final String NOINSIDE = "0";
    /**
     * Holds "1" for inside and "0" for not inside; this exact string is sent as the setting.
     */
    private String isInside = "0";
    private NoticeApi api;
    private String noticeId;

    @Override
    protected int bindLayout() {
        return R.layout.report_setting_activity;
    }

    @Override
    protected void initView() {
        getView(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = ((TextView) getView(R.id.tv_title));
        tvTitle.setText(R.string.activity_report_sign);
        tbInside = ((ToggleButton) getView(R.id.report_setting_activity_tb_inside));
        tbInside.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isInside = INSIDE;
                } else {
                    isInside = NOINSIDE;
                }
                showProgressDialog();
                // The api field is assigned in initData, so the listener depends on initData
                // having run before any user toggle.
                api.InsideActivityNotice(createInsideActivityRequest());
            }
        });
    }

    @Override
    protected void initData() {
        api = new NoticeApi(this);
        // Callers must pass KEY_REPORT_STATUS: the equals check below is called on this value
        // directly.
        isInside = getIntent().getStringExtra("KEY_REPORT_STATUS");
        noticeId = new NoticeManager(this).getNoticeFromIntent(getIntent()).getNoticeid();
        if (isInside.equals(INSIDE)) {
            tbInside.setToggleOn();
        } else {
            tbInside.setToggleOff();
        }
    }

    @Override
    protected void destroy() {

    }

    private ActivityNoticeInsideSettingRequest createInsideActivityRequest() {
        ActivityNoticeInsideSettingRequest request = new ActivityNoticeInsideSettingRequest();
        String seqid = RandomNumberUtil.getRandomReqNo();
        // tm is taken once and used for both the signature and the request field, so the two
        // always agree.
        String tm = CommonUtil.getTimeStmp();
        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sgin = CommonUtil.getSign(ufid, apptoken, tm);

        request.setSeqid(seqid);
        request.setTm(tm);
        request.setAcc(acc);
        request.setUfid(ufid);
        request.setSign(sgin);
        request.setInsideActivity(isInside);
        request.setNoticeId(noticeId);
        MontLog.i(TAG, request.toString());
        return request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ActivityReportInsideSettingResponse activityReportInsideResponse) {
        hideProgressDialog();
        // On failure the dialog is still hidden, but no event is posted, even though isInside
        // already holds the toggled value.
        if (activityReportInsideResponse.isSuccess()) {
            Event.ActivityInsideEvent event = new Event.ActivityInsideEvent();
            event.setIsInside(isInside);
            EventBus.getDefault().post(event);
        }
    }
}
