/*
 * Adds two settings for meeting-style notice screens on top of BaseSettingsActivity: an
 * open-notice switch and a remind-before-start picker shown in a SelectRemindTimeWindow. initView
 * wires the switch and the picker row. initData then reads the saved values from the intent, sets
 * the switch and label, and builds the picker. The row click uses that picker, so it needs
 * initData to have run. The remind way and openNotice are kept in fields that MeetSettingsActivity
 * returns in its result.
 */
package com.drarano.noticeking.ui.activity.notice.create.setting;

import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.popupWindow.notice.SelectRemindTimeWindow;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;

public class BaseXSettingsActivity extends BaseSettingsActivity {

    final private String TAG = "BaseXSettingsActivity";

    private SelectRemindTimeWindow mSelectRemindTimeWindow;
    private ToggleButton switch_open;
    protected TextView tv_remind_before_meeting_min;        // 会议前提醒

    /**
     * Encodes the remind channels as 0 none, 1 phone, 2 SMS and 3 phone and SMS. The click handler
     * turns it into the window's flag bits, and selectResult turns the window's booleans back into
     * it.
     */
    protected int remindBeforeMeetingWay = 0;               // 会议前提醒——方式
    /**
     * initData overwrites this from the openNotice extra, defaulting to 2, and any value other
     * than 2 shows the switch as off.
     */
    protected int openNotice = 2;                           // 客户端APP 打开 开关广播 1 关闭，2 打开

    @Override
    protected void initView() {
        super.initView();

        switch_open = (ToggleButton) getView(R.id.switch_open);
        // Starts on to match the default openNotice of 2; initData sets it again from the saved
        // value.
        switch_open.setToggleOn();
        switch_open.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    openNotice = 2;
                } else {
                    openNotice = 1;
                }
            }
        });

        tv_remind_before_meeting_min = (TextView) getView(R.id.tv_remind_before_meeting_min);
        getView(R.id.ll_remind_before_meeting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pushes the current state into the picker before showing it, so it opens on the
                // last choice. The minute count is passed times 60, so 30 minutes is sent as 1800.
                // The window is built in initData, so this click relies on initData having run.
                mSelectRemindTimeWindow.setRemindTime(remindBeforeMeetingMinutes * 60);    // 提醒时间
                if(remindBeforeMeetingWay == 0){
                    mSelectRemindTimeWindow.setRemindWay(0);
                }else if(remindBeforeMeetingWay == 1){
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_PHONE);
                } else if(remindBeforeMeetingWay == 2){
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_SMS);
                }else if(remindBeforeMeetingWay == 3){
                    // Way 3 is sent as the bitwise OR of the phone and SMS flags. A way outside 0
                    // to 3 makes no setRemindWay call, so the window keeps its previous way.
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_PHONE | SelectRemindTimeWindow.REMIND_WAY_SMS);
                }
                mSelectRemindTimeWindow.setDelaytm(delaytm);     //设置延迟发送时间
                mSelectRemindTimeWindow.setNoticeType(noticeType);  //设置通知类型
                mSelectRemindTimeWindow.setStartTime(startTime);    //设置会议开始时间
                mSelectRemindTimeWindow.showAtBottom();
            }
        });
    }

    @Override
    protected int bindLayout() {
        // No layout of its own; MeetSettingsActivity supplies one by overriding this.
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        openNotice = getIntent().getIntExtra("openNotice", 2);
        remindBeforeMeetingMinutes = getIntent().getIntExtra("REMIND_BEFORE_MEETING_MIN", 0);

        remindBeforeMeetingWay = getIntent().getIntExtra("REMIND_BEFORE_MEETING_WAY", 0);
        // Uses switch_open, which initView assigns, so initView must run before initData.
        if (2 == openNotice) {
            switch_open.setToggleOn();
        } else {
            switch_open.setToggleOff();
        }
        // Label rule, repeated in selectResult: 0 shows the no-reminder text, 60 shows one hour
        // and 1440 one day. Anything else shows the raw minutes, so 15 shows 15 with the minute
        // string, and 120 also shows as minutes, not as two hours.
        if(remindBeforeMeetingMinutes == 0){
            tv_remind_before_meeting_min.setText(getString(R.string.notice_no_tip));
        }else if(remindBeforeMeetingMinutes == 60){
            tv_remind_before_meeting_min.setText("1"+ getString(R.string.hour));
        }else if (remindBeforeMeetingMinutes == 1440){
            tv_remind_before_meeting_min.setText("1"+ getString(R.string.day));
        }else {
            tv_remind_before_meeting_min.setText(remindBeforeMeetingMinutes + getString(R.string.miniate));
        }

        SelectRemindTimeWindow.Builder builder = new SelectRemindTimeWindow.Builder();
        // noticeType must be non-null here. "2" gives the activity-start title, "1" the
        // meeting-start title, and any other value leaves the title unset.
        if(noticeType.equals("2")){
            builder.setTitle(getString(R.string.remind_hk_start_activity));
        }else if(noticeType.equals("1")){
            builder.setTitle(getString(R.string.remind_hk_start_meet));
        }
        builder.setShowCalendar(false);
        mSelectRemindTimeWindow = builder.build(this);
        mSelectRemindTimeWindow.setOnSelectResultListener(new SelectRemindTimeWindow.OnSelectResultListener() {
            @Override
            public void selectResult(int remindBeforeMeetingMinutes, boolean remindByPhone, boolean remindBySms, boolean remindByApp) {
                BaseXSettingsActivity.this.remindBeforeMeetingMinutes = remindBeforeMeetingMinutes;//会议提前提醒时间（分）
                // Only the phone and SMS flags shape the way: both give 3, phone alone 1, SMS
                // alone 2, neither 0.
                if (remindByPhone && remindBySms) {
                    remindBeforeMeetingWay = 3;
                } else {
                    if (remindByPhone) {
                        remindBeforeMeetingWay = 1;
                    } else {
                        if (remindBySms) {
                            remindBeforeMeetingWay = 2;
                        } else {
                            remindBeforeMeetingWay = 0;
                        }
                    }
                }
                if(BaseXSettingsActivity.this.remindBeforeMeetingMinutes == 0){
                    tv_remind_before_meeting_min.setText(getString(R.string.notice_no_tip));
                }else if(BaseXSettingsActivity.this.remindBeforeMeetingMinutes == 60){
                    tv_remind_before_meeting_min.setText("1"+ getString(R.string.hour));
                }else if (BaseXSettingsActivity.this.remindBeforeMeetingMinutes == 1440){
                    tv_remind_before_meeting_min.setText("1"+ getString(R.string.day));
                }else {
                    tv_remind_before_meeting_min.setText(BaseXSettingsActivity.this.remindBeforeMeetingMinutes + getString(R.string.miniate));
                }
            }
        });

    }

    @Override
    protected void destroy() {

    }
}
