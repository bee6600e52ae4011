/*
 * Binds schedule rows from one shared layout in three styles, chosen by item type: a compact blue
 * text style that cannot take focus (type 0), a read-only style (type 12), and an editable style
 * (types 10 and 11). In the editable style each of the four fields gets a TextWatcher that copies
 * edits back into the bean found at the holder's current layout position in mData. Watchers are
 * kept in a tag on each field keyed by its id, so rebinding a holder drops the old watchers before
 * new text is set. The two time watchers pass their text through checkTimeIsWrong, which parses it
 * with getTimeTag, shows a toast when the start is later than the end, and returns the parsed
 * value for the bean. Taps on the icons and fields are forwarded through the adapter's child-click
 * listener.
 */
package com.drarano.noticeking.ui.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticeSchedule.NoticeScheduleBean;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MaxTextLengthFilter;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Desc        : 发送页工作可填写内容
 */
public class NoticeScheduleListAdapter extends BaseMultiItemQuickAdapter<NoticeScheduleBean, BaseViewHolder> {

    /**
     * Four item types are registered against the same layout; convert then picks the binding for a
     * row from the bean's item type.
     */
    public NoticeScheduleListAdapter(List<NoticeScheduleBean> data) {
        super(data);
        addItemType(0, R.layout.item_notice_schedule_list);
        addItemType(12, R.layout.item_notice_schedule_list);
        addItemType(10, R.layout.item_notice_schedule_list);
        addItemType(11, R.layout.item_notice_schedule_list);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final NoticeScheduleBean bean) {
        // Types 10 and 11 bind the same way, through the editable style; any other type returns
        // without touching the row's views.
        switch (bean.getItemType()) {
            case 0:
                setTextTypeData(holder, bean);
                break;
            case 12:
                setScanData(holder, bean);
                break;
            case 10:
                setEditorTypeData(holder, bean);
                break;
            case 11:
                setEditorTypeData(holder, bean);
                break;
            default:
                break;
        }
    }

    /**
     * 设置只读显示布局
     *
     * @param holder
     * @param item
     */
    private void setScanData(BaseViewHolder holder, NoticeScheduleBean item) {
        // In the read-only style the four fields are disabled and the delete icon is removed; the
        // reminder icon set visible here may be hidden again just below.
        holder.getView(R.id.et_01).setEnabled(false);
        holder.getView(R.id.et_02).setEnabled(false);
        holder.getView(R.id.et_03).setEnabled(false);
        holder.getView(R.id.et_04).setEnabled(false);
        holder.getView(R.id.iv_delete).setVisibility(View.GONE);
        holder.getView(R.id.iv_alter).setVisibility(View.VISIBLE);

        // An alterTime of 0 means no reminder: the plain drawable is set but the icon is hidden,
        // overriding the VISIBLE above. Any other value shows the active drawable.
        if (item.getAlterTime() == 0L) {
            holder.setImageResource(R.id.iv_alter, R.drawable.icon_remind_nor_schedule);
            holder.setVisible(R.id.iv_alter, false);
        } else {
            holder.setImageResource(R.id.iv_alter, R.drawable.icon_remind_pre);
            holder.setVisible(R.id.iv_alter, true);
        }

        holder.setVisible(R.id.iv_show_text03, false);
        holder.setText(R.id.et_01, item.getText01());
        holder.setText(R.id.et_02, item.getText02());
        holder.setText(R.id.et_03, item.getText03());
        holder.setText(R.id.et_04, item.getText04());
    }

    /**
     * 设置文本类型显示布局
     *
     * @param holder
     * @param item
     */
    private void setTextTypeData(BaseViewHolder holder, NoticeScheduleBean item) {
        // In the compact style the fields stay enabled but cannot take focus, so they show text
        // without opening a keyboard, and all three icons are removed.
        TextView et01 = holder.getView(R.id.et_01);
        TextView et02 = holder.getView(R.id.et_02);
        EditText et03 = holder.getView(R.id.et_03);
        EditText et04 = holder.getView(R.id.et_04);
        et03.setGravity(Gravity.CENTER);
        et04.setGravity(Gravity.CENTER);
        holder.getView(R.id.et_01).setFocusable(false);
        holder.getView(R.id.et_02).setFocusable(false);
        holder.getView(R.id.et_03).setFocusable(false);
        holder.getView(R.id.et_04).setFocusable(false);
        holder.getView(R.id.et_01).setBackgroundResource(R.drawable.shape_square_stroke_gray_solid_blue);
        holder.getView(R.id.et_02).setBackgroundResource(R.drawable.shape_square_stroke_gray_solid_blue);
        holder.getView(R.id.et_03).setBackgroundResource(R.drawable.shape_square_stroke_gray_solid_blue);
        holder.getView(R.id.et_04).setBackgroundResource(R.drawable.shape_square_stroke_gray_solid_blue);

        et01.setTextColor(mContext.getResources().getColor(R.color.blue_0078ff));
        et02.setTextColor(mContext.getResources().getColor(R.color.blue_0078ff));
        et03.setTextColor(mContext.getResources().getColor(R.color.blue_0078ff));
        et04.setTextColor(mContext.getResources().getColor(R.color.blue_0078ff));
        et01.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        et02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        et03.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        et04.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);

        holder.getView(R.id.iv_delete).setVisibility(View.GONE);
        holder.getView(R.id.iv_show_text03).setVisibility(View.GONE);
        holder.getView(R.id.iv_alter).setVisibility(View.GONE);

        holder.setText(R.id.et_01, item.getText01());
        holder.setText(R.id.et_02, item.getText02());
        holder.setText(R.id.et_03, item.getText03());
        holder.setText(R.id.et_04, item.getText04());
        // The root row height is fixed at 28dp, converted to pixels with SystemUtil.dip2px,
        // replacing the height the layout declares.
        LinearLayout llRoot = holder.getView(R.id.ll_root);
        ViewGroup.LayoutParams layoutParams = llRoot.getLayoutParams();
        layoutParams.height = SystemUtil.dip2px(mContext, 28);
        llRoot.setLayoutParams(layoutParams);
    }

    /***
     * 设置工作日常编辑框显示布局
     * @param holder
     * @param item
     */
    private void setEditorTypeData(BaseViewHolder holder, final NoticeScheduleBean item) {

        final TextView et01 = holder.getView(R.id.et_01);
        final TextView et02 = holder.getView(R.id.et_02);
        final EditText et03 = holder.getView(R.id.et_03);
        final EditText et04 = holder.getView(R.id.et_04);
        et01.setEnabled(true);
        et02.setEnabled(true);
        et03.setEnabled(true);
        et04.setEnabled(true);
        // Watchers from an earlier binding of this holder are removed before the setText calls
        // below. Otherwise setting the new row's text would fire them, running the time check (and
        // maybe its toast) and writing into the bean at the holder's current position.
        detachWatcher(et01);
        detachWatcher(et02);
        detachWatcher(et03);
        detachWatcher(et04);

        et03.setCursorVisible(false);
        et04.setCursorVisible(false);
        holder.setText(R.id.et_01, item.getText01());
        holder.setText(R.id.et_02, item.getText02());
        holder.setText(R.id.et_03, item.getText03());
        holder.setText(R.id.et_04, item.getText04());
        // Each text field gets its own 100-character MaxTextLengthFilter carrying the over-limit
        // message; setFilters replaces any filters the field already had.
        InputFilter scheduleMaxLenFilter = new MaxTextLengthFilter(100, mContext.getString(R.string.notice_shedule_max_input));
        et03.setFilters(new InputFilter[]{scheduleMaxLenFilter});
        InputFilter draftMaxLenFilter = new MaxTextLengthFilter(100, mContext.getString(R.string.notice_shedule_max_input));
        et04.setFilters(new InputFilter[]{draftMaxLenFilter});
        holder.setVisible(R.id.iv_show_text03, true);

        holder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_alter).setVisibility(View.VISIBLE);
        // Taps on these views go to the adapter's child-click listener, where the host handles
        // them; et_03 and et_04 are added at the end of binding.
        holder.addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.et_01)
                .addOnClickListener(R.id.et_02)
                .addOnClickListener(R.id.iv_show_text03)
                .addOnClickListener(R.id.iv_alter);

        // Unlike the read-only style, the reminder icon stays visible here, and only its drawable
        // shows whether alterTime is 0.
        if (item.getAlterTime() == 0L) {
            holder.setImageResource(R.id.iv_alter, R.drawable.icon_remind_nor_schedule);
        } else {
            holder.setImageResource(R.id.iv_alter, R.drawable.icon_remind_pre);
        }
        //开始时间添加监听
        attachWatcher(et01, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The end bound is read from the bean, not from et02. The bean is looked up by
                // layout position at the moment of the edit, so the watcher writes to whichever
                // item the holder now shows.
                String endTime = mData.get(holder.getLayoutPosition()).getText02();
                // The new text is passed both as the value to parse and as the start bound. The
                // return is its parsed timestamp string, or empty when no supported format
                // matches.
                String startTime = checkTimeIsWrong(s.toString(), s.toString(), endTime, mContext.getString(R.string.alert_start_late_than_end));
                mData.get(holder.getLayoutPosition()).setStarTime(startTime);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is stored after the parsed value, so the end watcher always
                // compares against the start text as last typed.
                mData.get(holder.getLayoutPosition()).setText01(s.toString());
            }
        });
        //结束时间监听
        attachWatcher(et02, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the start watcher: the start bound comes from the bean's raw
                // text01, and the parsed end value is what gets stored through setEndTime.
                CharSequence startTime = mData.get(holder.getLayoutPosition()).getText01();
                String endTime = checkTimeIsWrong(s.toString(), startTime.toString(), s.toString(), mContext.getString(R.string.alert_start_late_than_end));
                mData.get(holder.getLayoutPosition()).setEndTime(endTime);
            }

            @Override
            public void afterTextChanged(Editable s) {
                mData.get(holder.getLayoutPosition()).setText02(s.toString());
            }
        });

        //日程监听
        attachWatcher(et03, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The two text fields only copy their raw text into the bean; beyond the length
                // filter there is no check on them.
                mData.get(holder.getLayoutPosition()).setText03(s.toString());
            }

        });
        attachWatcher(et04, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mData.get(holder.getLayoutPosition()).setText04(s.toString());
            }
        });

        et03.clearFocus();
        et04.clearFocus();

        holder.addOnClickListener(R.id.et_03);
        holder.addOnClickListener(R.id.et_04);

    }

    /**
     * The watcher is kept under the field's own id, because the date picker puts its Calendar in
     * the field's plain tag.
     */
    private void detachWatcher(TextView view) {
        // View.setTag with a key needs an application resource id, which the field's own R.id
        // provides. A tag that is not a TextWatcher is left in place.
        Object old = view.getTag(view.getId());
        if (old instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) old);
            view.setTag(view.getId(), null);
        }
    }

    private void attachWatcher(TextView view, TextWatcher watcher) {
        // Detaching first keeps at most one tracked watcher per field, even if attachWatcher is
        // called twice for the same view.
        detachWatcher(view);
        view.setTag(view.getId(), watcher);
        view.addTextChangedListener(watcher);
    }

    Set<Integer> wrongTimePosition = new HashSet<>();

    /**
     * 检测输入的时间是否出错
     *
     * @param timeText
     */
    private String checkTimeIsWrong(String timeText, String startText, CharSequence endText, String alertText) {
        //为空时
        if (TextUtils.isEmpty(endText) || TextUtils.isEmpty(startText)) {
            //开始时间
            return getTimeTag(StrUtil.handleStr(timeText));
        }

        // This block is reached only when both bounds are non-empty. An end or start that
        // getTimeTag cannot parse skips the comparison. Whatever the outcome, the parsed timeText
        // is returned, so the toast only warns and never changes the value the watcher stores.
        try {
            String startTime = getTimeTag(StrUtil.handleStr(timeText));
            //转化为UnixCode
            String endUnixCode = getTimeTag(StrUtil.handleStr(endText.toString()));
            if (TextUtils.isEmpty(endUnixCode)) {
                return startTime;
            }
            startText = StrUtil.handleStr(startText);
            String startUnixCode = getTimeTag(startText);
            if (TextUtils.isEmpty(startUnixCode)) {
                return startTime;
            }
            //转化为时间戳 startTime , endTime , 单位： 秒
            if (!TextUtils.isEmpty(startUnixCode) && !TextUtils.isEmpty(endUnixCode)
                    && StrUtil.getLongByStr(startUnixCode) * 1000 > StrUtil.getLongByStr(endUnixCode) * 1000) {
                ToolToast.showToast(mContext, alertText);
            }
            return startTime;
        } catch (Exception e) {
            // On any exception the stack trace is printed and startText is returned instead of a
            // parsed value. By this point it may already have been passed through
            // StrUtil.handleStr.
            e.printStackTrace();
        }
        return startText;

    }

    /**
     * 将不同格式的时间字符串转换为时间戳
     *
     * @param timeStr
     * @return
     */
    private String getTimeTag(String timeStr) {

        // An empty result means no format matched. checkTimeIsWrong treats empty as unparseable
        // and skips the start/end comparison.
        String resultTime = "";
        //处理时间  2019-8-1 19:20
        if (timeStr.matches("\\d{4}\\-\\d{1,2}\\-\\d{1,2}\\s\\d{1,2}\\:\\d{1,2}")) {
            resultTime = DateUtil.getSecondByStr_conect(timeStr);
        } else if (timeStr.matches("\\d{1,2}\\/\\d{1,2}\\/\\d{2}\\s\\d{1,2}\\:\\d{1,2}")) {
            //8/11/00 17:20 年份在后
            resultTime = DateUtil.getSecondByStrYearAfter(timeStr);
        } else if (timeStr.matches("\\d{4}\\/\\d{1,2}\\/\\d{1,2}\\s{1,}\\d{1,2}\\:\\d{1,2}")) {
            //"2000/8/11 17:20";
            resultTime = DateUtil.getSecondByStr(timeStr);
        } else if (timeStr.matches("\\d{4}年\\d{1,2}月\\d{1,2}日\\s{1,}\\d{1,2}\\:\\d{1,2}")) {
            //"2019年"单位   2019年2月1日 17:20
            resultTime = DateUtil.getSecondByStr_(timeStr);
        }
        // matches() must cover the whole string, and the first matching pattern wins. The dash and
        // year-last formats allow exactly one whitespace before the time, the other two allow one
        // or more. So 2019-8-1  19:20 with two spaces matches nothing and yields empty, while
        // 2019/8/1  19:20 reaches DateUtil.getSecondByStr.
        return resultTime;

    }

    /**
     * 返回统一时间格式 yyyy-MM-dd HH:mm
     *
     * @param timeStr
     * @return
     */
    private String getTimeFormat(String timeStr) {

        // Returns the fixed pattern string; timeStr is not read.
        return "yyyy-MM-dd HH:mm";
    }
}
