/*
 * Renders a reminder-offset list with a title row (type 152), offset rows (type 0) and a channel
 * toggle row (type 154). It holds the selected position and three channel flags, which convert
 * reads on each bind. The adapter registers no click listeners, so the code that owns it must
 * attach them and call setSelectItem or the toggle methods. Apart from setSelectItem, those
 * methods follow the selection rules without redrawing. No start-time or delay check is made here;
 * generateContent's end-time test is the only thing that marks an offset unavailable.
 */
package com.drarano.noticeking.ui.adapter.popupWindow;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.popupWindow.ListWindowBean;
import com.drarano.noticeking.util.DateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ScheduleAlterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Position of the highlighted offset row. Position 1 is the no-reminder row, and
     * setInitSelectItem maps 5, 15, 30, 60 and 1440 minutes to positions 2 to 6.
     */
    int selectItem = 1;

    private boolean isPhoneSelect;

    private boolean isSmsSelect;

    private boolean isCalendarSelect;


    public ScheduleAlterAdapter(List<MultiItemEntity> data) {
        super(data);
        // convert switches on these type numbers and casts each row to ListWindowBean, so items of
        // these types must be that bean.
        addItemType(152, R.layout.item_schedule_alter_tile);
        addItemType(0, R.layout.item_schedule_alter_content);
        addItemType(154, R.layout.item_phone_and_sms);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {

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
        // Marks the three toggle areas as child-click views; they react only if a child click
        // listener is set from outside.
        baseViewHolder.addOnClickListener(R.id.linear_phone).addOnClickListener(R.id.linear_sms)
                .addOnClickListener(R.id.linear_calendar);

        ListWindowBean listWindowBean = multiItemEntity;

        // hideState is a bitmask, and each area is set GONE when all bits of its flag are present.
        if ((listWindowBean.HIDE_SMS & listWindowBean.getHideState()) == listWindowBean.HIDE_SMS) {
            baseViewHolder.getView(R.id.linear_sms).setVisibility(View.GONE);
        }
        if ((listWindowBean.HIDE_CALAND & listWindowBean.getHideState()) == listWindowBean.HIDE_CALAND) {
            baseViewHolder.getView(R.id.linear_calendar).setVisibility(View.GONE);
        }
        if ((listWindowBean.HIDE_PHONE & listWindowBean.getHideState()) == listWindowBean.HIDE_PHONE) {
            baseViewHolder.getView(R.id.linear_phone).setVisibility(View.GONE);
        }
        // The check drawable marks a chosen channel and the circle an unchosen one.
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
        // A value of -1 means the offset's reminder moment has passed. Such a row is greyed and
        // never marked, and if it was selected the selection drops back to position 1.
        if (multiItemEntity.getValue() == -1) {
            baseViewHolder.setTextColor(R.id.tv_no_remind, App.getInstance().getResources().getColor(R.color.color_999999));

            if (baseViewHolder.getLayoutPosition() == selectItem) {
                selectItem = 1;
            }
            baseViewHolder.setVisible(R.id.iv_no, false);
        } else {
            baseViewHolder.setTextColor(R.id.tv_no_remind, App.getInstance().getResources().getColor(R.color.color_222222));
            // Only the row whose layout position equals selectItem shows the check mark.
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
     * Choosing position 1 clears all channels here directly; every call redraws the list.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        if (this.selectItem == 1) {
            isPhoneSelect = false;
            isSmsSelect = false;
            isCalendarSelect = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Six offset rows valued 0, 5, 15, 30, 60 and 1440 minutes, each tested against the end time
     * given as first.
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
     * The same rows with no end time, so none of them gets -1.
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
     * A non-empty endDateTime must parse as a long, and the offset is turned into seconds with
     * value * 60. Example: an end of 50000 with value 60 gives 46400, which is marked -1 when the
     * current time is 47000.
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
     * Turning on a channel while selectItem is at 1 or below moves the selection to 2, and turning
     * off the last one returns it to 1; callers must redraw.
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
     * Applies the same selection rule as setPhoneSelectOnClick to the SMS flag.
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
     * Applies the same selection rule as setPhoneSelectOnClick to the calendar flag.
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
     * Offsets other than 5, 15, 30, 60 and 1440, 0 included, select position 1 and clear every
     * channel.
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
}
