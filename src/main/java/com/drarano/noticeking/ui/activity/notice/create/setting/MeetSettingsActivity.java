/*
 * Meeting settings screen that builds on the remind-before-start handling of BaseXSettingsActivity
 * and adds an urgent-contact switch and a phone-remind count picker. The picker is an included
 * view in the layout. It is shown with an entrance animation when its row is clicked and hidden
 * after the out animation ends. Its seven rows stand for counts from 0 to 6. initData reads the
 * saved count and urgent flag, then hides the phone row for two area codes and the urgent row when
 * editing. onSlideBack reuses the keys initData reads for these values.
 */
package com.drarano.noticeking.ui.activity.notice.create.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.AnimUtil;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.MontLog;

public class MeetSettingsActivity extends BaseXSettingsActivity {
    final private String TAG = "MeetSettingsActivity";

    private ToggleButton switch_urgent;
    private View include_tel_remind;
    protected TextView tv_tel_remind_time;            // 紧急人员电话提醒

    /**
     * The count that onSlideBack returns. A picker click sets it, or initData copies it from
     * telRemindTime_ when that value is non-zero.
     */
    protected int telRemindTime = 0;                        // 紧急人员——电话提醒
    /**
     * The count read from the TEL_REMIND_TIME extra. getTelRemind marks the row whose index equals
     * it, so 3 marks the iv_3 row, and a value above 6 marks none.
     */
    private int telRemindTime_ = 0;
    protected int urgentNotice = 1;                         // 设置开启紧急联系人 1、不开启  2、开启

    private Animation inAnim;
    private Animation outAnim;

    @Override
    protected int bindLayout() {
        return R.layout.activity_settings_meet;
    }

    @Override
    protected void initView() {
        super.initView();
        // 加载弹出动画
        int in = AnimUtil.getAnimationResource(80, true);
        inAnim = AnimationUtils.loadAnimation(mContext, in);
        // 加载退出动画
        int out = AnimUtil.getAnimationResource(80, false);
        outAnim = AnimationUtils.loadAnimation(mContext, out);

        tv_tel_remind_time = (TextView) getView(R.id.tv_tel_remind_time);       // 紧急人员——电话通知提醒时间

        // The picker marks the row for telRemindTime_ as it is at this call. initData builds it
        // again after reading the saved count.
        initTelRemind();

        getView(R.id.ll_tel_remind_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTelRemind(true);
            }
        });

        switch_urgent = (ToggleButton) getView(R.id.switch_urgent);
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
    }

    @Override
    protected void initData() {
        super.initData();
        urgentNotice = getIntent().getIntExtra("URGENT_PERSON", 1);
        telRemindTime_ = getIntent().getIntExtra("TEL_REMIND_TIME", 0);
        initTelRemind();
        startTime = getIntent().getStringExtra("startTime");
        scheduleEarlyTime = getIntent().getStringExtra("scheduleEarlyTime");

        // Accounts with area code 00852 or 00853 get no phone-remind row. getAccountAreaCode() must
        // not return null here.
        if(getAccountAreaCode().equals("00852") || getAccountAreaCode().equals("00853")){
            getView(R.id.ll_tel_remind_top).setVisibility(View.GONE);
        }

        if (1 == urgentNotice) {
            switch_urgent.setToggleOff();

        } else {
            switch_urgent.setToggleOn();
        }

        // A saved count of 0 keeps telRemindTime at its current value and shows the no-reminder
        // text. A count of 2 shows 2 followed by R.string.ci, and onSlideBack returns 2.
        if (telRemindTime_ != 0) {
            tv_tel_remind_time.setText(telRemindTime_ + getString(R.string.ci));
            telRemindTime = telRemindTime_;
        } else {
            tv_tel_remind_time.setText(getString(R.string.notice_no_tip));
        }

        // 如果是编辑的话 就隐藏紧急联系人
        if(isEdit){
            getView(R.id.ll_noticeUrgent).setVisibility(View.GONE);

        }
    }


    @Override
    public void onSlideBack() {
        // Values are added to the launching intent, so keys not written here keep whatever the
        // screen was started with.
        Intent intent = getIntent();
        intent.putExtra("smsNotice", smsNotice);
        intent.putExtra("create_group", isCreateGroup);
        intent.putExtra("TEL_REMIND_TIME", telRemindTime);                                      // 紧急人员——电话提醒（次）
        intent.putExtra("REMIND_BEFORE_MEETING_MIN", remindBeforeMeetingMinutes);               // 会议前提醒——会前（分）
        intent.putExtra("REMIND_BEFORE_MEETING_WAY", remindBeforeMeetingWay);                   // 会议前提醒——方式
        intent.putExtra("URGENT_PERSON", urgentNotice);
        intent.putExtra("delaytm", delaytm);
        intent.putExtra("openNotice", openNotice);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void destroy() {

    }

    /**
     * Only the show branch starts an animation, and it animates the ll_content child, not the
     * whole include. This screen calls it only with true.
     */
    private void switchTelRemind(boolean show) {
        if (show) {
            include_tel_remind.setVisibility(View.VISIBLE);
            include_tel_remind.findViewById(R.id.ll_content).startAnimation(inAnim);
        } else {
            include_tel_remind.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the include up again and re-attaches each row listener. A second call therefore
     * replaces the first call's listeners and resets the checkmarks to telRemindTime_.
     */
    private void initTelRemind() {
        include_tel_remind = getView(R.id.include_tel_remind);
        getTelRemind(include_tel_remind);
    }

    /**
     * 电话重复提醒次数 popWindow
     */
    private View getTelRemind(final View popuWindow) {
        if (popuWindow == null) {
            return null;
        }
        // Index i of both arrays stands for a count of i, from 0 (rl_nothing, no reminder) to 6. A
        // picked row's index is stored directly as telRemindTime.
        final ImageView[] images = new ImageView[7];
        int[] icon_ids = new int[]{R.id.iv_nothing, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6};
        final View[] views = new View[7];
        int[] view_ids = new int[]{R.id.rl_nothing, R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.rl_6};

        final int size = views.length;

        // A one-element array so the anonymous listeners can write to it; each click overwrites it
        // before it is copied to telRemindTime.
        final int[] selectedIndex = {0};

        for (int i = 0; i < size; i++) {
            images[i] = (ImageView) popuWindow.findViewById(icon_ids[i]);
            if (i == telRemindTime_) {
                images[i].setVisibility(View.VISIBLE);
            } else {
                images[i].setVisibility(View.INVISIBLE);
            }
            views[i] = popuWindow.findViewById(view_ids[i]);
            final int finalI = i;
            views[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hides every checkmark first, so only the picked row stays marked.
                    for (ImageView image : images) {
                        image.setVisibility(View.INVISIBLE);
                    }
                    images[finalI].setVisibility(View.VISIBLE);

                    selectedIndex[0] = finalI;
                    telRemindTime = selectedIndex[0];

                    // Starts the close animation; the label update below runs while that animation
                    // plays.
                    closePopuMenu(include_tel_remind);
                    if (finalI == 0) {
                        tv_tel_remind_time.setText(getString(R.string.notice_no_tip));
                    } else {
                        tv_tel_remind_time.setText(finalI + getString(R.string.ci));
                        MontLog.i(TAG, "selected tel remind time : " + finalI);
                    }

                }
            });
        }

        // Tapping the area outside the rows closes the picker without changing the count.
        popuWindow.findViewById(R.id.include_place_holder).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopuMenu(include_tel_remind);
            }
        });
        return popuWindow;
    }

    private void closePopuMenu(final View popuWindow) {
        if (popuWindow == null) {
            return;
        }
        // outAnim is shared, so each call replaces the listener set by the previous call.
        outAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays visible until the animation ends and then is removed from the
                // layout with GONE.
                popuWindow.setVisibility(View.GONE);
            }
        });
        popuWindow.startAnimation(outAnim);
    }
}
