/*
 * Settings screen for activity-type notices that adds sign-up options on top of the inherited
 * notice settings. After the inherited fields are loaded, initData reads the sign-up values
 * (contact, enroll, end and report times, maximum count and custom sign-up items) plus the
 * reminder and time extras from the launching Intent. Tapping the report-setting row forwards
 * these values to ReportNameSettingsActivity, and onActivityResult copies the edited values back
 * into the same fields. onSlideBack writes the inherited settings into the launching Intent and
 * sets it as the RESULT_OK result.
 */
package com.drarano.noticeking.ui.activity.notice.create.setting;

import android.content.Intent;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.ui.activity.notice.create.ReportNameSettingsActivity;

import java.util.ArrayList;

/**
 * 活动 通知设置页面
 */

public class ActivitySettingsActivity extends BaseXSettingsActivity {

    private final String TAG = ActivitySettingsActivity.class.getSimpleName();


    /**
     * Request code that onActivityResult uses to recognise a return from
     * ReportNameSettingsActivity.
     */
    private static final int REQUEST_CODE_REQPRT_NAME = 200;
    /**
     * 自定义 报名信息，用于传递自定义报名项
     */
    public static final String INTENT_KEY_COSTUM_ITEM_LIST = "intent_key_costum_item_list";

    /**
     * The sign-up values start empty and are replaced from the launching Intent, then again by
     * each report-settings result.
     */
    private String contact = "";
    private String enroll = "";
    private String endTime = "";
    private String reportTime = "";
    /**
     * 自定义报名字段
     */
    private ArrayList<CustomSignUpBean> costumList;
    private String reportNum = "";
    private View ll_report_setting;

    public ActivitySettingsActivity() {
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_settings_activity;
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected void initData() {
        // Called first so the inherited fields are read before this class adds its own extras.
        super.initData();
        remindBeforeMeetingMinutes = getIntent().getIntExtra("REMIND_BEFORE_MEETING_MIN", 0);
        remindBeforeMeetingWay = getIntent().getIntExtra("REMIND_BEFORE_MEETING_WAY", 0);
        // The list arrives as a Serializable extra and is cast back to ArrayList; it is null when
        // the extra is absent.
        costumList = (ArrayList<CustomSignUpBean>) getIntent().getSerializableExtra(INTENT_KEY_COSTUM_ITEM_LIST);

        // These overwrite the inherited start and schedule-early times; getStringExtra yields null
        // for any missing key, which replaces the empty-string defaults.
        startTime = getIntent().getStringExtra("startTime");
        scheduleEarlyTime = getIntent().getStringExtra("scheduleEarlyTime");
        endTime = getIntent().getStringExtra("endTime");
        reportTime = getIntent().getStringExtra("reportTime");

        contact = getIntent().getStringExtra("contact");
        enroll = getIntent().getStringExtra("enroll");
        reportNum = getIntent().getStringExtra("ENROLL_MAX_NUM");
    }

    @Override
    protected void initView() {
        super.initView();
        ll_report_setting = getView(R.id.ll_report_setting);
        ll_report_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReportNameSettingsActivity.class);
                intent.putExtra("contact", contact);
                intent.putExtra("enroll", enroll);
                intent.putExtra("isEdit", isEdit);
                intent.putExtra("endTime", endTime);
                intent.putExtra("reportTime", reportTime);
                intent.putExtra("ENROLL_MAX_NUM", reportNum);
                intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
                intent.putExtra(INTENT_KEY_COSTUM_ITEM_LIST, costumList);
                intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
                startActivityForResult(intent, REQUEST_CODE_REQPRT_NAME);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, as when the opened screen finishes without setting one, leaves
        // every field unchanged.
        if (data == null) {
            return;
        }
        // Every returned value overwrites the stored one, so an extra the report screen leaves out
        // becomes null; endTime is not read back.
        if (requestCode == REQUEST_CODE_REQPRT_NAME ) {
            contact = data.getStringExtra("contact");
            enroll = data.getStringExtra("enroll");
            costumList = (ArrayList<CustomSignUpBean>) data.getSerializableExtra(INTENT_KEY_COSTUM_ITEM_LIST);
            reportTime = data.getStringExtra("reportTime");
            reportNum = data.getStringExtra("ENROLL_MAX_NUM");
        }
    }

    @Override
    public void onSlideBack() {
        // The launching Intent is reused as the result, so it still carries all its original
        // extras alongside the overwritten ones.
        Intent i = getIntent();
        i.putExtra("smsNotice", smsNotice);
        i.putExtra("create_group", isCreateGroup);
        i.putExtra("REMIND_BEFORE_MEETING_MIN", remindBeforeMeetingMinutes);
        i.putExtra("REMIND_BEFORE_MEETING_WAY", remindBeforeMeetingWay);
        i.putExtra("delaytm", delaytm);
        i.putExtra("openNotice", openNotice);
        setResult(RESULT_OK, i);
    }
}
