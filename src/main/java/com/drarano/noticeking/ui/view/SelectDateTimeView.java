package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

/**
 * 日期时间选择器：在 TimePickerView 上加一个按给定时间打开的 show
 */
public class SelectDateTimeView extends TimePickerView {

    public SelectDateTimeView(Context context, Type type) {
        super(context, type);
    }

    /**
     * 打开选择器
     *
     * @param v             触发选择的控件，选择结果回调时原样带回
     * @param date          初始显示的时间，为 null 时显示当前时间
     * @param offsetMinutes 在 date 上再加的分钟数
     */
    public void show(View v, Date date, int offsetMinutes) {
        setTime(date, offsetMinutes);
        show(v);
    }
}
