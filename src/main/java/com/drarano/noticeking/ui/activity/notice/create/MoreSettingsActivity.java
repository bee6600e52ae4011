/*
 * Screen for editing the extra options of a notice that is being created or edited, which then
 * returns those options to the screen that opened it. initView reads every starting value from the
 * launching Intent extras. It shows or hides rows by notice type, edit mode and account area code,
 * and wires switches, a remind-time popup, a date-time picker for delayed sending and an in-layout
 * phone-reminder list so that each change updates a field. The report-name screen is opened for a
 * result, and its answer overwrites the report fields in onActivityResult. On back, onSlideBack
 * puts most fields back into the same Intent under the keys they were read from and sets RESULT_OK
 * before finish.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.common.util.AnimUtil;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.popupWindow.notice.SelectRemindTimeWindow;
import com.drarano.noticeking.ui.view.SelectDateTimeView;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @description 更多设置
 */
@Deprecated
public class MoreSettingsActivity extends BaseActivity {

    /**
     * Request code for the report-name screen; onActivityResult handles only this code, so results
     * for any other code are ignored.
     */
    private static final int REQUEST_CODE_REQPRT_NAME = 200;
    private final String TAG = "MoreSettingsActivity";
    /**
     * Inline panel listing phone-reminder counts; it is hidden with GONE, revealed by
     * switchTelRemind and bound in initTelRemind.
     */
    private View include_tel_remind;
    protected TextView tv_tel_remind_time;
    protected TextView tv_remind_before_meeting_min;

    private Animation inAnim;
    private Animation outAnim;
    private SelectRemindTimeWindow mSelectRemindTimeWindow;//提醒时间选项

    private ImageView[] ivsPhoneAndSms = new ImageView[2];

    private ToggleButton switch_urgent;//紧急通知开关
    private ToggleButton switch_group;//创建通知群组开关
    private ToggleButton switch_sms;//延时发短信开关
    private ToggleButton switch_rich;//富信开关

    private String noticeType = "1";//当前页面的类型 
    /**
     * Current phone reminder count returned to the caller, where 0 means none and 1 to 6 is a
     * count; it changes when a row in the panel is tapped.
     */
    protected int telRemindTime = 0; //电话通知时间
    /**
     * Minutes before the start time; 0 shows the no-reminder text, 60 shows one hour, 1440 shows
     * one day and any other value is shown in minutes.
     */
    protected int remindBeforeMeetingMinutes = 0;//会议提醒时间
    /**
     * Reminder channels: 0 none, 1 phone, 2 SMS, 3 both, rebuilt from the popup's two booleans.
     */
    private int remindBeforeMeetingWay = 0;//会议提醒方式

    protected int urgentNotice = 1;//	:紧急通知    2:开启 1:关闭
    protected int smsNotice = 1;//	:是否发送短信 1：发送 0：不发送 
    private int richNotice = 2;//	:是否发送彩信 1：不发送 2：发送 
    /**
     * Used instead of smsNotice when isRich is true; in that case the SMS switch writes here, 1
     * for on and 0 for off.
     */
    private int richSmsNotice = 0;// 富信有两个地方 1：表示发短信 
    /**
     * Count as received from the caller; it selects which checkmark the phone panel shows first
     * and seeds telRemindTime only when nonzero.
     */
    private int telRemindTime_ = 0;//电话通知时间
    /**
     * Side result of getMinTime naming the limit behind earlyTime: 0 none yet, 1 start minus
     * reminder, 2 schedule time, 3 neither; the time picker uses it to choose a toast message.
     */
    private int tag = 0;

    /**
     * Receiver count from the caller; the group switch stays on only for counts from 1 to 499.
     */
    private int receiverTotalNum = 0;

    /**
     * 报送接收人
     */
    private String contact = "";
    /**
     * 报名接收人
     */
    private String enroll = "";
    /**
     * Delayed send time as epoch seconds in a string; empty or "0" means no delay.
     */
    private String delaytm = "";
    private String startTime = "";
    private String endTime = "";
    private String reportTime = "";
    private String scheduleEarlyTime = "";// 日程结束时间
    /**
     * Upper bound in seconds computed by getMinTime; a delay time at or after it is rejected.
     */
    private String earlyTime = "";

    private boolean isEdit = false;

    private SelectDateTimeView selectDateTimeView;
    private TextView tvDelaytm;
    private ImageView ivDelete;
    private boolean isCreateGroup = false;// 是否创建通知群组

    public static final String INTENT_KEY_COSTUM_ITEM_LIST = "intent_key_costum_item_list";
    private boolean isRich = false;//判断 富信开关
    private View ll_report_setting;
    private ArrayList<CustomSignUpBean> costumList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns here before the switch, so the report fields keep their values
        // when the report screen returns no data.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_REQPRT_NAME:
                // Each extra replaces its field even when it is absent, and in that case the field
                // becomes null.
                contact = data.getStringExtra("contact");
                enroll = data.getStringExtra("enroll");
                costumList = (ArrayList<CustomSignUpBean>) data.getSerializableExtra(INTENT_KEY_COSTUM_ITEM_LIST);
                reportTime = data.getStringExtra("reportTime");
                break;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.more_settings_activity;
    }

    @Override
    protected void initView() {
        // Missing int and boolean extras fall back to the given defaults, but missing string
        // extras leave their fields null.
        noticeType = getIntent().getStringExtra("KEY_NOTICE_TYPE_DRARANO");
        contact = getIntent().getStringExtra("contact");
        enroll = getIntent().getStringExtra("enroll");
        smsNotice = getIntent().getIntExtra("smsNotice", 1);
        urgentNotice = getIntent().getIntExtra("URGENT_PERSON", 1);

        telRemindTime_ = getIntent().getIntExtra("TEL_REMIND_TIME", 0);
        remindBeforeMeetingMinutes = getIntent().getIntExtra("REMIND_BEFORE_MEETING_MIN", 0);
        remindBeforeMeetingWay = getIntent().getIntExtra("REMIND_BEFORE_MEETING_WAY", 0);
        costumList = (ArrayList<CustomSignUpBean>) getIntent().getSerializableExtra(INTENT_KEY_COSTUM_ITEM_LIST);

        receiverTotalNum = getIntent().getIntExtra("totalnum", 0);
        isCreateGroup = getIntent().getBooleanExtra("create_group", false);
        delaytm = getIntent().getStringExtra("delaytm");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        reportTime = getIntent().getStringExtra("reportTime");
        scheduleEarlyTime = getIntent().getStringExtra("scheduleEarlyTime");
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        isRich = getIntent().getBooleanExtra("isRich", false);
        richSmsNotice = getIntent().getIntExtra("richSmsNotice", 0);
        richNotice = getIntent().getIntExtra("richNotice", 2);

        ((TextView) getView(R.id.tv_title)).setText(getString(R.string.notice_more_setting));

        // The same action value is requested with true and with false to get the two animations
        // used by switchTelRemind and closePopuMenu.
        int action = 0x50;
        int inRes = AnimUtil.getAnimationResource(action, true);
        inAnim = AnimationUtils.loadAnimation(mContext, inRes);

        int outRes = AnimUtil.getAnimationResource(action, false);
        outAnim = AnimationUtils.loadAnimation(mContext, outRes);

        TextView tvRemindBefore = (TextView) getView(R.id.tv_remind_before);

        ll_report_setting = getView(R.id.ll_report_setting);
        // Opens the report-name screen with the current report state; its answer comes back
        // through onActivityResult under REQUEST_CODE_REQPRT_NAME.
        ll_report_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReportNameSettingsActivity.class);
                intent.putExtra("contact", contact);
                intent.putExtra("enroll", enroll);
                intent.putExtra("isEdit", isEdit);
                intent.putExtra("endTime", endTime);
                intent.putExtra("reportTime", reportTime);
                intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
                intent.putExtra(INTENT_KEY_COSTUM_ITEM_LIST, costumList);
                intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
                startActivityForResult(intent, REQUEST_CODE_REQPRT_NAME);

            }
        });
        //港澳排除电话通知
        String areaCode = getAccountAreaCode();
        // These two area codes hide the phone reminder row. Type "2" below also hides it.
        if (areaCode.equals("00852") || areaCode.equals("00853")) {
            getView(R.id.ll_tel_remind_top).setVisibility(View.GONE);
        }
        // Type "2" shows the report setting and hides the phone reminder and urgent rows, while
        // type "1" hides the report setting; each type sets its own label for the start-time
        // reminder.
        if ("2".equals(noticeType)) {
            ll_report_setting.setVisibility(View.VISIBLE);
            getView(R.id.ll_tel_remind_top).setVisibility(View.GONE);
            tvRemindBefore.setText(getString(R.string.activity_setting_start_time));
            getView(R.id.ll_noticeUrgent).setVisibility(View.GONE);
        } else if ("1".equals(noticeType)) {
            ll_report_setting.setVisibility(View.GONE);
            tvRemindBefore.setText(getString(R.string.meeting_setting_start_time));
        }

        //更新是否紧急通知
        switch_urgent = (ToggleButton) getView(R.id.switch_urgent);
        // Maps the switch onto the urgentNotice encoding, 2 for on and 1 for off.
        switch_urgent.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    urgentNotice = 2;
                } else {
                    urgentNotice = 1;
                }
            }
        });
        // Any value other than 1 counts as on, so 0, for example, turns the switch on.
        if (1 == urgentNotice) {//关闭
            switch_urgent.setToggleOff();
        } else {
            switch_urgent.setToggleOn();
        }

        tv_tel_remind_time = (TextView) getView(R.id.tv_tel_remind_time);
        // For example, 3 shows "3" followed by the count unit.
        if (telRemindTime_ != 0) {
            tv_tel_remind_time.setText(telRemindTime_ + getString(R.string.ci));
            telRemindTime = telRemindTime_;
        } else {
            tv_tel_remind_time.setText(getString(R.string.notice_no_tip));
        }


        tv_remind_before_meeting_min = (TextView) getView(R.id.tv_remind_before_meeting_min);
        // Example: 30 shows "30" plus the minute unit and 120 shows "120" plus minutes, because
        // only 60 and 1440 have special text.
        if (remindBeforeMeetingMinutes == 0) {
            tv_remind_before_meeting_min.setText(getString(R.string.notice_no_tip));
        } else if (remindBeforeMeetingMinutes == 60) {
            tv_remind_before_meeting_min.setText(1 + getString(R.string.hour));
        } else if (remindBeforeMeetingMinutes == (60 * 24)) {
            tv_remind_before_meeting_min.setText(1 + getString(R.string.day));
        } else {
            tv_remind_before_meeting_min.setText(remindBeforeMeetingMinutes + getString(R.string.miniate));
        }

        //初始化电话通知控件
        initTelRemind();

        SelectRemindTimeWindow.Builder builder = new SelectRemindTimeWindow.Builder();
        // Unlike the checks above, equals is called on noticeType here. The
        // KEY_NOTICE_TYPE_DRARANO extra must be present, or this line throws
        // NullPointerException.
        if (noticeType.equals("2")) {
            builder.setTitle(getString(R.string.remind_hk_start_activity));
        } else if (noticeType.equals("1")) {
            builder.setTitle(getString(R.string.remind_hk_start_meet));
        }
        builder.setShowCalendar(false);
        mSelectRemindTimeWindow = builder.build(this);
        //////////////////////////////////// onclick ///////////////////////////////////////////
        getView(R.id.linear_right).setVisibility(View.INVISIBLE);

        //返回
        getView(R.id.linear_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        //点击电话通知时间
        getView(R.id.ll_tel_remind_top).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchTelRemind(true);
            }
        });

        //会议提醒时间
        getView(R.id.ll_remind_before_meeting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The stored value is multiplied by 60 before it goes to the popup; for example,
                // 30 becomes 1800.
                int minutes = remindBeforeMeetingMinutes * 60;
                mSelectRemindTimeWindow.setRemindTime(minutes);
                // Translates the 0 to 3 encoding into the popup's flag bits, with 3 combining both
                // flags by bitwise OR.
                if (remindBeforeMeetingWay == 0) {
                    mSelectRemindTimeWindow.setRemindWay(0);
                } else if (remindBeforeMeetingWay == 1) {
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_PHONE);
                } else if (remindBeforeMeetingWay == 2) {
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_SMS);
                } else if (remindBeforeMeetingWay == 3) {
                    mSelectRemindTimeWindow.setRemindWay(SelectRemindTimeWindow.REMIND_WAY_PHONE | SelectRemindTimeWindow.REMIND_WAY_SMS);
                }
                // Delay time, type and start time are passed on every click so the popup sees
                // current values rather than those present when it was built.
                mSelectRemindTimeWindow.setDelaytm(delaytm);
                mSelectRemindTimeWindow.setNoticeType(noticeType);
                mSelectRemindTimeWindow.setStartTime(startTime);
                mSelectRemindTimeWindow.showAtBottom();
            }
        });
        //选择后更新时间
        mSelectRemindTimeWindow.setOnSelectResultListener(new SelectRemindTimeWindow.OnSelectResultListener() {
            @Override
            public void selectResult(int remindTime, boolean remindWayPhone, boolean remindWaySms, boolean flag) {
                // The label logic matches the one in initView so both show the same text for the
                // same minutes; the flag argument is not used here.
                remindBeforeMeetingMinutes = remindTime;
                if (remindWayPhone && remindWaySms) {
                    remindBeforeMeetingWay = 3;
                } else if (remindWayPhone) {
                    remindBeforeMeetingWay = 1;
                } else if (remindWaySms) {
                    remindBeforeMeetingWay = 2;
                } else {
                    remindBeforeMeetingWay = 0;
                }

                if (remindBeforeMeetingMinutes == 0) {
                    tv_remind_before_meeting_min.setText(getString(R.string.notice_no_tip));
                } else if (remindBeforeMeetingMinutes == 60) {
                    tv_remind_before_meeting_min.setText(1 + getString(R.string.hour));
                } else if (remindBeforeMeetingMinutes == (60 * 24)) {
                    tv_remind_before_meeting_min.setText(1 + getString(R.string.day));
                } else {
                    tv_remind_before_meeting_min.setText(remindBeforeMeetingMinutes + getString(R.string.miniate));
                }
            }
        });

        // Edit mode hides the SMS, group and urgent rows; the delayed-send row is hidden further
        // down for the same case.
        if (isEdit == true) {//编辑时 隐藏短信通知、创建通知群组、紧急通知
            getView(R.id.more_settings_activity_ll_sms).setVisibility(View.GONE);// 隐藏短信通知
            getView(R.id.more_settings_activity_ll_group).setVisibility(View.GONE);// 隐藏创建通知群组
            getView(R.id.ll_noticeUrgent).setVisibility(View.GONE);//隐藏紧急通知
        }
        //更新是否发送短信，默认发送短信
        switch_sms = (ToggleButton) getView(R.id.switch_sms);
        switch_sms.setToggleOn();
        // Writes to richSmsNotice for rich notices and to smsNotice otherwise, both with 1 for on
        // and 0 for off; the other field keeps its value.
        switch_sms.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    if (isRich) {
                        richSmsNotice = 1;
                    } else {
                        smsNotice = 1;
                    }
                } else {
                    if (isRich) {
                        richSmsNotice = 0;
                    } else {
                        smsNotice = 0;
                    }
                }
            }
        });

        /**
         * 1、如果是富信，按富信短信开关状态设置开关
         * 2、否则按短信发送开关状态设置，是则为开  不是则为关
         */
        if (isRich) {
            if (1 == richSmsNotice) {// 开关处于 打开状态
                switch_sms.setToggleOn();
            } else {
                switch_sms.setToggleOff();
            }
        } else {
            if (smsNotice == 1) {// 短信
                switch_sms.setToggleOn();
            } else {
                switch_sms.setToggleOff();
            }
        }

        LinearLayout more_settings_activity_ll_delaytm = (LinearLayout) getView(R.id.more_settings_activity_ll_delaytm);//延时发送线性布局
        // Type "4" hides the set, delay and rich rows; "3" shows delay and rich but hides set; any
        // other type, including null, shows set and delay and hides rich.
        if ("4".equals(noticeType)) {
            getView(R.id.more_settings_activity_ll_set).setVisibility(View.GONE);
            more_settings_activity_ll_delaytm.setVisibility(View.GONE);
            getView(R.id.more_settings_activity_ll_rich).setVisibility(View.GONE);
        } else if ("3".equals(noticeType)) {
            getView(R.id.more_settings_activity_ll_set).setVisibility(View.GONE);
            more_settings_activity_ll_delaytm.setVisibility(View.VISIBLE);
            getView(R.id.more_settings_activity_ll_rich).setVisibility(View.VISIBLE);//打开、关闭【富信】开关
        } else {// 其他类型显示延时发送开关
            getView(R.id.more_settings_activity_ll_set).setVisibility(View.VISIBLE);
            more_settings_activity_ll_delaytm.setVisibility(View.VISIBLE);
            getView(R.id.more_settings_activity_ll_rich).setVisibility(View.GONE);
        }
        // Runs after the type branch so that edit mode takes precedence over it.
        if (isEdit == true) {//编辑的时候不显示延时发短信
            more_settings_activity_ll_delaytm.setVisibility(View.GONE);
        }

        //更新是否创建通知群组
        switch_group = (ToggleButton) getView(R.id.switch_group);
        // Turning the switch on is refused with a toast when there are no receivers or more than
        // 499; only counts from 1 to 499 set isCreateGroup. Example: with 500 receivers the switch
        // is turned back off.
        switch_group.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    if (receiverTotalNum > 0) {
                        if (receiverTotalNum > 499) {
                            switch_group.setToggleOff();
                            ToolToast.showToast(mContext, getString(R.string.create_notice_group_max));
                        } else {
                            isCreateGroup = true;
                        }
                    } else {
                        switch_group.setToggleOff();
                        ToolToast.showToast(mContext, getString(R.string.create_group_select_people));
                    }
                } else {
                    isCreateGroup = false;
                }
            }
        });
        if (isCreateGroup) {
            switch_group.setToggleOn();
        } else {
            switch_group.setToggleOff();
        }

        // 选择时间工具类
        selectDateTimeView = new SelectDateTimeView(mActivity, TimePickerView.Type.ALL);
        // A chosen time must be more than 300000 ms (five minutes) after now and, when a bound
        // exists, strictly earlier than earlyTime in seconds.
        selectDateTimeView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(View v, Calendar calendar) {
                // Example: with now at T, choosing T plus 4 minutes shows delaytm_tip, and T plus
                // 6 minutes goes on to the bound check.
                long currentTimeMillis_ = System.currentTimeMillis() + 300000L;
                if (calendar.getTimeInMillis() > currentTimeMillis_) {
                    // getMinTime also sets tag, which selects the toast below; an empty or "0"
                    // result means no bound, so the time is accepted.
                    earlyTime = getMinTime(startTime, scheduleEarlyTime);
                    if (!TextUtils.isEmpty(earlyTime) && !"0".equals(earlyTime)) {
                        // Example: with earlyTime "1000", a choice of 1000 seconds is rejected and
                        // 999 seconds is accepted.
                        if (Long.parseLong(earlyTime) <= calendar.getTimeInMillis() / 1000) {
                            if (tag == 0) {
                                ToolToast.showToast(MoreSettingsActivity.this, getString(R.string.delaytm_start_time));
                            } else if (tag == 1) {
                                if ("2".equals(noticeType)) {
                                    ToolToast.showToast(MoreSettingsActivity.this, getString(R.string.delaytm_start_time_activity));
                                } else if ("1".equals(noticeType)) {
                                    ToolToast.showToast(MoreSettingsActivity.this, getString(R.string.delaytm_start_time_meet));
                                }
                            } else if (tag == 2) {
                                ToolToast.showToast(MoreSettingsActivity.this, getString(R.string.delaytm_start_time_schudel));
                            }
                        } else {
                            // Stored as whole seconds, because integer division drops the
                            // milliseconds.
                            delaytm = calendar.getTimeInMillis() / 1000 + "";
                            String yyyymmddhHmmByCalendar_ = DateUtil.getYYYYMMDDHHmmByCalendar_(calendar);
                            tvDelaytm.setText(yyyymmddhHmmByCalendar_);
                            ivDelete.setVisibility(View.VISIBLE);
                        }
                    } else {
                        delaytm = calendar.getTimeInMillis() / 1000 + "";
                        String yyyymmddhHmmByCalendar_ = DateUtil.getYYYYMMDDHHmmByCalendar_(calendar);
                        tvDelaytm.setText(yyyymmddhHmmByCalendar_);
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToolToast.showToast(MoreSettingsActivity.this, getString(R.string.delaytm_tip));
                }
            }
        });
        // ivDelete and tvDelaytm are assigned after the picker listener is created but before any
        // selection can trigger it.
        ivDelete = (ImageView) getView(R.id.more_settings_activity_iv_delete);
        ivDelete.setVisibility(View.GONE);
        ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing leaves delaytm empty, which reaches the caller as no delay.
                tvDelaytm.setText("");
                delaytm = "";
                ivDelete.setVisibility(View.GONE);
            }
        });
        tvDelaytm = (TextView) getView(R.id.more_settings_activity_delaytm);
        // DateUtil.getDelayTime formats the incoming seconds value for display.
        if (!TextUtils.isEmpty(delaytm) && !"0".equals(delaytm)) {
            tvDelaytm.setText(DateUtil.getDelayTime(delaytm));
            ivDelete.setVisibility(View.VISIBLE);
        }
        more_settings_activity_ll_delaytm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty label starts the picker six minutes ahead, just past the five-minute
                // minimum; otherwise the shown text is parsed back into a Date.
                String text = tvDelaytm.getText().toString();
                Date date;
                if ("".equals(text)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    date = new Date(currentTimeMillis + 6 * 60 * 1000);// 当前时间6分钟后
                } else {
                    date = DateUtil.getDateByStr_(text);
                }
                selectDateTimeView.show(tvDelaytm, date, 0);
            }
        });

        //开关【富信】
        switch_rich = (ToggleButton) getView(R.id.switch_sms_rich);
        // richNotice uses 2 for on and 1 for off.
        switch_rich.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    richNotice = 2;
                } else {
                    richNotice = 1;
                }
            }
        });

        // For non-rich notices the switch is disabled and shown off, and this branch does not
        // assign richNotice.
        if (isRich) {
            switch_rich.setEnabled(true);
            if (1 == richNotice) {// 开关处于 关闭状态
                switch_rich.setToggleOff();
            } else {
                switch_rich.setToggleOn();
            }
        } else {
            switch_rich.setEnabled(false);
            switch_rich.setToggleOff();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Computes the upper bound for the delay time as a seconds string from the start time minus
     * the reminder lead and from the schedule time, and records the source in tag. Non-empty
     * arguments must be numeric, or Long.parseLong throws NumberFormatException. Example: start
     * "10000" with a 30-minute reminder gives 10000 - 1800 = "8200" with tag 1; a schedule time of
     * "8000" is smaller, so "8000" is returned with tag 2.
     */
    private String getMinTime(String startTime, String scheduleEarlyTime) {
        // Reset so that the tag from an earlier call does not carry into this result.
        tag = 0;
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(scheduleEarlyTime)) {
            if (remindBeforeMeetingMinutes != 0) {
                tag = 1;
                startTime = Long.parseLong(startTime) - remindBeforeMeetingMinutes * 60 + "";
            }

            // When both values exist, the smaller one is returned, and a tie returns the adjusted
            // start time.
            if (Long.parseLong(startTime) > Long.parseLong(scheduleEarlyTime)) {
                tag = 2;
                return scheduleEarlyTime;
            }

            return startTime;
        } else {
            // With only one value present, a schedule time alone gives tag 2, a start time alone
            // is shifted by the reminder as above, and neither gives "" with tag 3.
            if (TextUtils.isEmpty(startTime)) {
                if (TextUtils.isEmpty(scheduleEarlyTime)) {
                    tag = 3;
                    return "";
                } else {
                    tag = 2;
                    return scheduleEarlyTime;
                }
            } else {
                if (remindBeforeMeetingMinutes != 0) {
                    tag = 1;
                    startTime = Long.parseLong(startTime) - remindBeforeMeetingMinutes * 60 + "";
                }
                return startTime;
            }
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so the caller receives it.
        onSlideBack();
        finish();
    }

    @Override
    public void onSlideBack() {
        // Reuses the launching Intent, so extras not overwritten here, such as contact and enroll,
        // go back with the values they arrived with.
        Intent intent = getIntent();
        intent.putExtra("TEL_REMIND_TIME", telRemindTime);
        intent.putExtra("REMIND_BEFORE_MEETING_MIN", remindBeforeMeetingMinutes);
        intent.putExtra("REMIND_BEFORE_MEETING_WAY", remindBeforeMeetingWay);
        intent.putExtra("URGENT_PERSON", urgentNotice);
        intent.putExtra("create_group", isCreateGroup);
        intent.putExtra("smsNotice", smsNotice);
        intent.putExtra("richNotice", richNotice);

        intent.putExtra("richSmsNotice", richSmsNotice);
        intent.putExtra("delaytm", delaytm);

        intent.putExtra("reportTime", reportTime);//报名时间
        setResult(RESULT_OK, intent);
    }

    /**
     * Only showing is animated; hiding is immediate, unlike closePopuMenu.
     */
    private void switchTelRemind(boolean show) {
        if (show) {
            include_tel_remind.setVisibility(View.VISIBLE);
            include_tel_remind.findViewById(R.id.ll_content).startAnimation(inAnim);
        } else {
            include_tel_remind.setVisibility(View.GONE);
        }
    }

    //初始化电话通知控件
    private void initTelRemind() {
        //电话通知时间选择
        include_tel_remind = getView(R.id.include_tel_remind);

        getTelRemind(include_tel_remind);
    }

    /**
     * 获取电话通知时间控件
     *
     * @param layout_msg_type 电话通知时间布局
     * @return 传入的布局
     */
    private View getTelRemind(View layout_msg_type) {
        // Seven rows map index 0 to no reminder and 1 to 6 to a count, and the row index itself
        // becomes telRemindTime.
        final ImageView[] ivs = new ImageView[7];
        int[] resIds = {R.id.iv_nothing, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6};
        View[] items = new View[7];
        int[] itemIds = {R.id.rl_nothing, R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.rl_6};
        // A one-element array lets the anonymous listeners write to a local variable.
        final int[] selected = {0};
        for (int i = 0; i < ivs.length; i++) {
            ivs[i] = (ImageView) layout_msg_type.findViewById(resIds[i]);
            // A telRemindTime_ outside 0 to 6 leaves every checkmark hidden.
            if (i == telRemindTime_) {
                ivs[i].setVisibility(View.VISIBLE);
            } else {
                ivs[i].setVisibility(View.INVISIBLE);
            }

            items[i] = layout_msg_type.findViewById(itemIds[i]);
            final int finalI = i;
            items[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // All checkmarks are hidden first so that exactly one stays visible.
                    for (ImageView image : ivs) {
                        image.setVisibility(View.INVISIBLE);
                    }

                    ivs[finalI].setVisibility(View.VISIBLE);

                    selected[0] = finalI;

                    telRemindTime = selected[0];

                    // Closing starts the out animation, and the panel becomes GONE only when the
                    // animation ends.
                    closePopuMenu(include_tel_remind);

                    //设置类型
                    if (finalI == 0) {
                        tv_tel_remind_time.setText(getString(R.string.notice_no_tip));
                    } else {
                        tv_tel_remind_time.setText(finalI + getString(R.string.ci));
                        MontLog.i(TAG, "selected tel remind time : " + finalI);
                    }
                }
            });
        }

        // Tapping the placeholder area closes the panel without changing the selection.
        layout_msg_type.findViewById(R.id.include_place_holder).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopuMenu(include_tel_remind);
            }
        });
        return layout_msg_type;
    }

    /**
     * @param popuView description 关闭弹出来的菜单
     */
    private void closePopuMenu(final View popuView) {
        // Each call gives the shared outAnim a new listener that replaces the previous one, so the
        // view passed in the latest call is the one hidden when the animation ends.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popuView.setVisibility(View.GONE);
            }
        });
        // The animation runs on the whole popup view, whereas switchTelRemind animates only its
        // inner content.
        popuView.startAnimation(outAnim);
    }
}
