/*
 * Drives a reminder-time picker list that mixes three row kinds: a title row (type 152), one row
 * per reminder offset (type 0) and a row of phone, SMS and calendar toggles (type 154). State
 * lives in selectItem, the adapter position of the highlighted offset row, and in three channel
 * flags. convert reads that state on every bind, while the click listeners and toggle methods
 * change it and then call notifyDataSetChanged to redraw. Choosing a positive offset switches SMS
 * on when no channel is on, and returning to position 1 clears every channel. Before a positive
 * offset is accepted, isSetRemindBeforeTime checks it against the value given to setStartTime, so
 * that setter must run before offset rows are clicked.
 */
package com.drarano.noticeking.ui.adapter.popupWindow;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RemindmeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Position 1 stands for the no-reminder choice. setInitSelectItem maps 5, 15, 30, 60 and 1440
     * minutes to positions 2 to 6, which lines up with generateDefaultContent only when exactly
     * one row sits before its six rows.
     */
    int selectItem = 1;

    private boolean isPhoneSelect;

    private boolean isSmsSelect;

    private boolean isCalendarSelect;

    /**
     * Parsed with Long.parseLong and compared with the reminder moment in isSetRemindBeforeTime.
     * The default "0" is not empty, so the plain start-time check there runs only when noticeType
     * is empty or this is set to an empty value.
     */
    private String delaytm = "0";

    /**
     * When empty or null, isSetRemindBeforeTime compares against the current time instead of
     * delaytm; "2" picks the activity wording of the rejection toast and any other value the
     * meeting wording.
     */
    private String noticeType;
    /**
     * Start time in epoch seconds, parsed when a positive offset row is clicked; if it is still
     * null, that click throws NumberFormatException.
     */
    private String startTime;


    public RemindmeAdapter(List<MultiItemEntity> data) {
        super(data);
        // The type numbers registered here are the ones convert and onItemClickListener switch on,
        // and each item must report one of them through getItemType.
        addItemType(152, R.layout.item_schedule_alter_tile);
        addItemType(0, R.layout.item_schedule_alter_content);
        addItemType(154, R.layout.item_phone_and_sms);

        // Both listeners are field initialisers, which run before this constructor body, so they
        // are non-null here. Child clicks reach onItemChildClickListener only for the views
        // registered in setPhoneAndSms.
        setOnItemClickListener(onItemClickListener);
        setOnItemChildClickListener(onItemChildClickListener);


    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {

        // Each handled row is cast to ListWindowBean, so items of these three types must be that
        // bean; other types are left unbound.
        switch (multiItemEntity.getItemType()) {

            case 152:
                setTitle(baseViewHolder, (ListWindowBean) multiItemEntity);
                break;
            case 0:
                setContent(baseViewHolder, (ListWindowBean) multiItemEntity);
                break;
            case 154:
                setPhoneAndSms(baseViewHolder, (ListWindowBean) multiItemEntity);
                break;

        }

    }

    private void setPhoneAndSms(BaseViewHolder baseViewHolder, ListWindowBean multiItemEntity) {
        // Registers the three toggle areas for child clicks so onItemChildClickListener receives
        // their taps.
        baseViewHolder.addOnClickListener(R.id.linear_phone).addOnClickListener(R.id.linear_sms)
                .addOnClickListener(R.id.linear_calendar);

        ListWindowBean listWindowBean = multiItemEntity;

        // getHideState is a bitmask. An area is set GONE when every bit of its HIDE_ flag is set,
        // so several channels can be hidden at once.
        if ((listWindowBean.HIDE_SMS & listWindowBean.getHideState()) == listWindowBean.HIDE_SMS) {
            baseViewHolder.getView(R.id.linear_sms).setVisibility(View.GONE);
        }
        if ((listWindowBean.HIDE_CALAND & listWindowBean.getHideState()) == listWindowBean.HIDE_CALAND) {
            baseViewHolder.getView(R.id.linear_calendar).setVisibility(View.GONE);
        }
        if ((listWindowBean.HIDE_PHONE & listWindowBean.getHideState()) == listWindowBean.HIDE_PHONE) {
            baseViewHolder.getView(R.id.linear_phone).setVisibility(View.GONE);
        }
        // The check drawable marks a chosen channel and the circle an unchosen one; the flags come
        // from the toggle methods, not from the bean.
        if (isPhoneSelect) {
            baseViewHolder.setImageResource(R.id.iv_phone, R.drawable.queding);
        } else {
            baseViewHolder.setImageResource(R.id.iv_phone, R.drawable.circle_icon);
        }
        if (isSmsSelect) {
            baseViewHolder.setImageResource(R.id.iv_sms, R.drawable.queding);
        } else {
            baseViewHolder.setImageResource(R.id.iv_sms, R.drawable.circle_icon);
        }
        if (isCalendarSelect) {
            baseViewHolder.setImageResource(R.id.iv_calendar, R.drawable.queding);
        } else {
            baseViewHolder.setImageResource(R.id.iv_calendar, R.drawable.circle_icon);
        }
    }

    private void setContent(BaseViewHolder baseViewHolder, ListWindowBean multiItemEntity) {

        baseViewHolder.setText(R.id.tv_no_remind, multiItemEntity.getContent());
        // A value of -1 marks an offset whose reminder moment has already passed (see
        // generateContent). Such a row is greyed and never shows the check mark.
        if (multiItemEntity.getValue() == -1) {
            baseViewHolder.setTextColor(R.id.tv_no_remind, App.getInstance().getResources().getColor(R.color.color_999999));

            // If the selected row turns out to be expired, the selection falls back to position 1,
            // the no-reminder row.
            if (baseViewHolder.getLayoutPosition() == selectItem) {
                selectItem = 1;
            }
            baseViewHolder.setVisible(R.id.iv_no, false);
        } else {
            baseViewHolder.setTextColor(R.id.tv_no_remind, App.getInstance().getResources().getColor(R.color.color_222222));
            // Only the row whose layout position equals selectItem shows the iv_no check mark.
            if (baseViewHolder.getLayoutPosition() == selectItem) {
                baseViewHolder.setVisible(R.id.iv_no, true);
            } else {
                baseViewHolder.setVisible(R.id.iv_no, false);
            }
        }
    }


    private void setTitle(BaseViewHolder baseViewHolder, ListWindowBean multiItemEntity) {
        baseViewHolder.setText(R.id.tv_remind_before_meeting_hint, multiItemEntity.getTitle());
    }

    /**
     * Selecting position 1 also clears all three channels, because no reminder needs no channel;
     * every call redraws the whole list.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        if (this.selectItem == 1) {
            clearWaySelect();
        }
        notifyDataSetChanged();
    }

    public void clearWaySelect() {
        isPhoneSelect = false;
        isSmsSelect = false;
        isCalendarSelect = false;
    }

    /**
     * Builds the six offset rows (none, 5, 15 and 30 minutes, 1 hour, 1 day) with their minute
     * values. first is passed on as the end time, so offsets that would fall in the past come back
     * with value -1.
     */
    public Collection<? extends MultiItemEntity> generateDefaultContent(String first) {
        List<MultiItemEntity> list = new ArrayList<>();
        list.add(generateContent(App.getInstance().getString(R.string.notice_no_tip), 0, first));
        list.add(generateContent("5" + App.getInstance().getString(R.string.miniate), 5, first));
        list.add(generateContent("15" + App.getInstance().getString(R.string.miniate), 15, first));
        list.add(generateContent("30" + App.getInstance().getString(R.string.miniate), 30, first));
        list.add(generateContent("1" + App.getInstance().getString(R.string.hour), 60, first));
        list.add(generateContent("1" + App.getInstance().getString(R.string.day), 1440, first));
        return list;
    }

    /**
     * Builds the same six rows with an empty end time, so none of them is marked expired.
     */
    public Collection<? extends MultiItemEntity> generateDefaultContent() {
        List<MultiItemEntity> list = new ArrayList<>();
        list.add(generateContent(App.getInstance().getString(R.string.notice_no_tip), 0, ""));
        list.add(generateContent("5" + App.getInstance().getString(R.string.miniate), 5, ""));
        list.add(generateContent("15" + App.getInstance().getString(R.string.miniate), 15, ""));
        list.add(generateContent("30" + App.getInstance().getString(R.string.miniate), 30, ""));
        list.add(generateContent("1" + App.getInstance().getString(R.string.hour), 60, ""));
        list.add(generateContent("1" + App.getInstance().getString(R.string.day), 1440, ""));
        return list;
    }


    /**
     * A non-empty endDateTime must be numeric for Long.valueOf. value is in minutes, and value *
     * 60 turns it into seconds before the subtraction. Example: endDateTime 100000 with value 30
     * gives 98200, so with a current time of 99000 the row gets -1. With value 0, the row expires
     * once the end time itself has passed.
     */
    public ListWindowBean generateContent(String content, int value, String endDateTime) {
        ListWindowBean listWindowBean = new ListWindowBean();

        if (TextUtils.isEmpty(endDateTime)) {

            listWindowBean.setItemType(0);
            listWindowBean.setContent(content);
            listWindowBean.setValue(value);
        } else {

            listWindowBean.setItemType(0);
            listWindowBean.setContent(content);
            Long currentTime = DateUtil.getTimeStmpLong();
            if (Long.valueOf(endDateTime) - value * 60 < currentTime) {
                listWindowBean.setValue(-1);
            } else {
                listWindowBean.setValue(value);
            }
        }


        return listWindowBean;
    }

    /**
     * Flips the phone flag and keeps selectItem consistent with it. Turning on the first channel
     * while selectItem is at 1 or below moves the selection to 2, and turning off the last channel
     * moves it back to 1. This method does not redraw; callers call notifyDataSetChanged.
     */
    public void setPhoneSelectOnClick() {
        isPhoneSelect = !isPhoneSelect;

        if (isSmsSelect | isPhoneSelect | isCalendarSelect) {
            if (selectItem <= 1) {
                selectItem = 2;
            }
        } else {
            if (selectItem > 1) {
                selectItem = 1;
            }
        }
    }


    /**
     * Applies the same rule as setPhoneSelectOnClick to the SMS flag. It is also called from
     * onItemClickListener to switch SMS on when an offset is chosen while no channel is on.
     */
    public void setSmsSelectOnClcik() {
        isSmsSelect = !isSmsSelect;
        if (isSmsSelect | isPhoneSelect | isCalendarSelect) {
            if (selectItem <= 1) {
                selectItem = 2;
            }
        } else {
            if (selectItem > 1) {
                selectItem = 1;
            }
        }


    }

    /**
     * Applies the same rule as setPhoneSelectOnClick to the calendar flag.
     */
    public void setCalendarSelectOnClick() {
        isCalendarSelect = !isCalendarSelect;
        if (isSmsSelect | isPhoneSelect | isCalendarSelect) {
            if (selectItem <= 1) {
                selectItem = 2;
            }
        } else {
            if (selectItem > 1) {
                selectItem = 1;
            }
        }
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Maps a stored offset in minutes to its row position and redraws. Any other value, 0
     * included, selects position 1 and clears the channels.
     */
    public void setInitSelectItem(int minutesBeforeMettingStart) {
        switch (minutesBeforeMettingStart) {
            case 5:
                setSelectItem(2);
                break;
            case 15:
                setSelectItem(3);
                break;
            case 30:
                setSelectItem(4);
                break;
            case 60:
                setSelectItem(5);
                break;
            case 1440:
                setSelectItem(6);
                break;
            default:
                setSelectItem(1);
        }
    }

    public boolean isPhoneSelect() {
        return isPhoneSelect;
    }

    public boolean isSmsSelect() {
        return isSmsSelect;
    }

    public boolean isCalendarSelect() {
        return isCalendarSelect;
    }

    /**
     * 判断是否可以设置此时的提醒时间
     */
    private boolean isSetRemindBeforeTime(int remindBeforeTime) {
        // The reminder moment in seconds is the start time minus the offset; for example, a start
        // time of 10000 with 15 minutes gives 10000 - 900 = 9100.
        long remindTime = Long.parseLong(startTime) - remindBeforeTime * 60;
        // Without a notice type or delay time, the reminder must fall strictly after the current
        // time in seconds. Otherwise a toast names the offset and the click is refused.
        if (TextUtils.isEmpty(noticeType) || TextUtils.isEmpty(delaytm)) {
            if (remindTime <= System.currentTimeMillis() / 1000) {
                // An offset of exactly 60 is worded as one hour, anything above 60 as one day
                // (which fits the default 1440), and smaller offsets in minutes.
                if (remindBeforeTime == 60) {
                    ToolToast.showToast(App.getContext(), String.format(App.getContext().getString(R.string.start_reminde_time), "1" + App.getContext().getString(R.string.hour)));
                } else if (remindBeforeTime > 60) {
                    ToolToast.showToast(App.getContext(), String.format(App.getContext().getString(R.string.start_reminde_time), "1" + App.getContext().getString(R.string.day)));
                } else {
                    ToolToast.showToast(App.getContext(), String.format(App.getContext().getString(R.string.start_reminde_time), remindBeforeTime + App.getContext().getString(R.string.miniate)));
                }
                return false;
            }
            return true;
        } else {
            // Otherwise the reminder must be strictly later than delaytm. With a remindTime of
            // 9100, a delaytm of 9000 passes and one of 9100 is refused.
            if (remindTime > Long.parseLong(delaytm)) {
                return true;
            } else {
                if ("2".equals(noticeType)) {
                    ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.delaytm_start_time_activity_1));
                } else {
                    ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.delaytm_start_time_meet_1));
                }
                return false;
            }
        }
    }

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getData().get(position);
            switch (multiItemEntity.getItemType()) {

                case 152:
                    break;
                case 0:
                    int value = ((ListWindowBean) multiItemEntity).getValue();
                    // Zero is the no-reminder row and -1 an expired one. Both reset the selection
                    // to position 1, which also clears the channels.
                    if (value <= 0) {
                        setSelectItem(1);
                    } else {
                        // A positive offset is taken only if isSetRemindBeforeTime accepts it; a
                        // refused click leaves the selection and channels as they were.
                        if (isSetRemindBeforeTime(value)) {
                            if (!isCalendarSelect() && !isPhoneSelect() && !isSmsSelect()) {
                                //当提醒时间不为无提醒的时候，则默认选中短信提醒
                                setSmsSelectOnClcik();
                            }
                            // Runs after the SMS toggle, since that toggle may already have moved
                            // selectItem to 2; this call sets the clicked position and redraws.
                            setSelectItem(position);
                        }

                    }
                    break;

            }

        }
    };

    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Each case toggles one channel, which may also move selectItem, then redraws so the
            // icons and the check mark update together.
            switch (view.getId()) {
                case R.id.linear_phone:
                    setPhoneSelectOnClick();
                    notifyDataSetChanged();
                    break;
                case R.id.linear_sms:

                    setSmsSelectOnClcik();
                    notifyDataSetChanged();

                    break;
                case R.id.linear_calendar:
                    setCalendarSelectOnClick();
                    notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Must parse as a long when noticeType is non-empty, because isSetRemindBeforeTime then
     * compares against it.
     */
    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
