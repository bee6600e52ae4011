/*
 * Shared base for notice settings screens that manages the SMS (or rich message) switch, the
 * create-group switch and an optional scheduled send time. initView binds the views and installs
 * their listeners, and initData then reads the launching Intent and shows it in those views, so it
 * needs the views already bound. Listeners write each choice into protected fields that subclasses
 * return from onSlideBack, which onBackPressed calls before finishing. A picked send time is
 * accepted only if it is more than five minutes ahead and earlier than the earliest of the start
 * time (less any reminder) and the schedule early time; it is then stored in delaytm as epoch
 * seconds.
 */
package com.drarano.noticeking.ui.activity.notice.create.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.SelectDateTimeView;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.Calendar;
import java.util.Date;

/**
 * 通知设置基类
 */
public class BaseSettingsActivity extends BaseActivity {
    private final String TAG = BaseSettingsActivity.class.getSimpleName();

    private TextView tvDelaytm;
    private ImageView ivDelete;
    protected boolean isEdit;//是否是编辑界面

    protected String noticeType = "1";
    protected int smsNotice = 1;//短信
    /**
     * 彩信设置 1 发送彩信
     */
    protected int richSmsNotice = 0;
    /**
     * 是否是彩信
     */
    protected boolean isRich = false;

    /**
     * True only when the group switch was accepted; the switch listener refuses it for receiver
     * counts outside 1 to 499.
     */
    protected boolean isCreateGroup = false;

    /**
     * Receiver count from the "totalnum" extra, used only to check the group switch.
     */
    private int receiverTotalNum = 0;
    /**
     * Reminder lead time in minutes; getMinTime converts it to seconds and subtracts it from
     * startTime.
     */
    protected int remindBeforeMeetingMinutes = 0;
    /**
     * Start time and schedule early time are epoch-second strings, where empty means not set.
     */
    protected String startTime = "";
    protected String scheduleEarlyTime = "";
    /**
     * Chosen send time in epoch seconds as a string; empty or "0" means send without delay.
     */
    protected String delaytm = "";
    private String earlyTime = "";
    private LinearLayout llDelayth;


    /**
     * Records which limit getMinTime last picked (1 start time less reminder, 2 schedule early
     * time, 3 none); onTimeSelect uses it to choose the rejection message, and 0 gives the generic
     * one.
     */
    private int tag = 0;
    private ToggleButton switch_sms;
    private ToggleButton switch_group;
    private SelectDateTimeView selectDateTimeView;

    public BaseSettingsActivity() {
    }

    @Override
    protected int bindLayout() {
        // Returns 0 here; subclasses override it to supply their layout.
        return 0;
    }

    @Override
    protected void initData() {
        // A missing notice type extra replaces the default "1" with null; smsNotice defaults to 1
        // and the group flag to false.
        noticeType = getIntent().getStringExtra("KEY_NOTICE_TYPE_DRARANO");
        smsNotice = getIntent().getIntExtra("smsNotice", 1);
        receiverTotalNum = getIntent().getIntExtra("totalnum", 0);
        isCreateGroup = getIntent().getBooleanExtra("create_group", false);
        delaytm = getIntent().getStringExtra("delaytm");
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        // isRich decides whether the switch reflects richSmsNotice or smsNotice, with 1 meaning
        // on.
        if (isRich) {//彩信
            if (1 == richSmsNotice) {
                switch_sms.setToggleOn();
            } else {
                switch_sms.setToggleOff();
            }
        } else {//短信
            if (1 == smsNotice) {
                switch_sms.setToggleOn();
            } else {
                switch_sms.setToggleOff();
            }
        }

        if (isCreateGroup) {
            switch_group.setToggleOn();
        } else {
            switch_group.setToggleOff();
        }


        // Empty or "0" leaves the time text blank and the delete icon hidden, as initView set
        // them; any other value is formatted and can be cleared.
        if (TextUtils.isEmpty(delaytm) || "0".equals(delaytm)) {
        } else {
            tvDelaytm.setText(DateUtil.getDelayTime(delaytm));
            ivDelete.setVisibility(View.VISIBLE);
        }
        // Notice type "4" gets no scheduled send row.
        if ("4".equals(noticeType)) {
            llDelayth.setVisibility(View.GONE);
        }

        // In edit mode the SMS, group and scheduled send rows are all hidden.
        if (isEdit) {
            getView(R.id.settings_activity_ll_sms).setVisibility(View.GONE);
            getView(R.id.settings_activity_ll_group).setVisibility(View.GONE);
            llDelayth.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        TextView tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText(getString(R.string.notice_more_setting));
        getView(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        switch_sms = (ToggleButton) getView(R.id.switch_sms);
        // The SMS switch starts on, and initData then sets it from the Intent values.
        switch_sms.setToggleOn();
        switch_sms.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The toggle writes 1 or 0 into whichever field isRich selects and leaves the
                // other untouched.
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

        switch_group = (ToggleButton) getView(R.id.switch_group);
        switch_group.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // An out-of-range count turns the switch back off and leaves isCreateGroup
                    // unchanged; for example, 500 receivers are refused while 499 are accepted.
                    if (receiverTotalNum <= 0) {//先选择
                        switch_group.setToggleOff();
                        ToolToast.showToast(mContext, getString(R.string.create_group_select_people));
                    } else if (receiverTotalNum > 499) {//暂不超过500
                        switch_group.setToggleOff();
                        ToolToast.showToast(mContext, getString(R.string.create_notice_group_max));
                    } else {
                        isCreateGroup = true;
                    }
                } else {
                    isCreateGroup = false;
                }
            }
        });


        ivDelete = (ImageView) getView(R.id.settings_activity_iv_delete);
        ivDelete.setVisibility(View.GONE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also affects the time picker, because an empty text makes it
                // open at the default time.
                tvDelaytm.setText("");
                delaytm = "";
                ivDelete.setVisibility(View.GONE);
            }
        });
        tvDelaytm = (TextView) getView(R.id.settings_activity_delaytm);

        llDelayth = (LinearLayout) getView(R.id.settings_activity_ll_delaytm);
        llDelayth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timestr = tvDelaytm.getText().toString();
                Date date;
                // With no time shown, the picker opens at now plus 6 minutes, one minute past the
                // 5-minute minimum enforced in onTimeSelect; otherwise it opens at the displayed
                // time parsed back into a Date.
                if ("".equals(timestr)) {
                    date = new Date(System.currentTimeMillis() + 6 * 60 * 1000);
                } else {
                    date = DateUtil.getDateByStr_(timestr);
                }
                selectDateTimeView.show(tvDelaytm, date, 0);
            }
        });

        selectDateTimeView = new SelectDateTimeView(mActivity, TimePickerView.Type.ALL);
        selectDateTimeView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(View v, Calendar calendar) {
                // Times within 5 minutes of now are rejected with the delaytm_tip toast.
                if (calendar.getTimeInMillis() > System.currentTimeMillis() + 5 * 60 * 1000) {
                    earlyTime = getMinTime(startTime, scheduleEarlyTime);
                    //若存在候选时间最早时间，则与之比较
                    if (!TextUtils.isEmpty(earlyTime) && !"0".equals(earlyTime)) {
                        // Both sides are in seconds. A picked time at or after the earliest limit
                        // is rejected with a message chosen by tag, and tag 3 never reaches here
                        // because its limit is empty.
                        if (Long.parseLong(earlyTime) <= (calendar.getTimeInMillis() / 1000)) {
                            if (tag == 0) {
                                ToolToast.showToast(App.getContext(), getString(R.string.delaytm_start_time));
                            } else if (tag == 1) {
                                if ("2".equals(noticeType)) {
                                    ToolToast.showToast(App.getContext(), getString(R.string.delaytm_start_time_activity));
                                } else if ("1".equals(noticeType)) {
                                    ToolToast.showToast(App.getContext(), getString(R.string.delaytm_start_time_meet));
                                }
                            } else if (tag == 2) {
                                ToolToast.showToast(App.getContext(), getString(R.string.delaytm_start_time_schudel));
                            }
                        } else {
                            // The time is stored as seconds, dropping the milliseconds, while the
                            // text shows the formatted date and time.
                            delaytm = calendar.getTimeInMillis() / 1000 + "";
                            String timestr = DateUtil.getYYYYMMDDHHmmByCalendar_(calendar);
                            tvDelaytm.setText(timestr);
                            ivDelete.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no limit available, any time past the 5-minute minimum is accepted.
                        delaytm = calendar.getTimeInMillis() / 1000 + "";
                        String timestr = DateUtil.getYYYYMMDDHHmmByCalendar_(calendar);
                        tvDelaytm.setText(timestr);
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToolToast.showToast(App.getContext(), getString(R.string.delaytm_tip));
                }

            }
        });
    }

    /**
     * 取最早时间
     */
    private String getMinTime(String startTime, String scheduleEarlyTime) {
        // Sets tag as a side effect for the messages in onTimeSelect, and non-numeric inputs make
        // Long.parseLong throw NumberFormatException. For example, startTime 1000000 with a
        // 30-minute reminder becomes 998200; that is below a scheduleEarlyTime of 999000, so
        // 998200 is returned with tag 1.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(scheduleEarlyTime)) {//两者都存在
            if (remindBeforeMeetingMinutes != 0) {//选择了提醒内容,起始时间取值为开始时间减去提醒时间
                tag = 1;
                startTime = String.valueOf(Long.parseLong(startTime) - remindBeforeMeetingMinutes * 60);
            }
            if (Long.parseLong(startTime) > Long.parseLong(scheduleEarlyTime)) {//开始时间大于日程提前的时间，取最小值
                tag = 2;
                return scheduleEarlyTime;
            }
            return startTime;
        } else if (TextUtils.isEmpty(startTime)) {//不存在开始时间取日程提前时间
            if (TextUtils.isEmpty(scheduleEarlyTime)) {//也没有日程提前时间
                tag = 3;
                return "";
            }
            tag = 2;
            return scheduleEarlyTime;
        } else {//不存在日程提前时间取开始时间
            if (remindBeforeMeetingMinutes != 0) {//选择了提醒内容
                tag = 1;
                startTime = String.valueOf(Long.parseLong(startTime) - remindBeforeMeetingMinutes * 60);
            }
            return startTime;
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onBackPressed() {
        // Lets the subclass set its result first, then finishes the screen.
        onSlideBack();
        this.finish();
    }

    /**
     * 滑动关闭
     */
    @Override
    public void onSlideBack() {

    }

}
