/*
 * Represents one row of a schedule list, which a multi-type list adapter draws according to
 * getItemType. Because the class extends LitePal's DataSupport, a row can also be stored in the
 * local database, and because it is Serializable it can be passed whole between components. Every
 * field is a plain value that callers set and read; nothing here is computed or validated.
 */
package com.drarano.noticeking.bean.noticeSchedule;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import org.litepal.crud.DataSupport;
import java.io.Serializable;

/**
 * 日程列表里的一行：itemType 0 标题行，其余为日程；text01~04 为显示的开始、结束、内容、说明；startTime、endTime 为秒；alterTime 为提醒提前的分钟数
 */
public class NoticeScheduleBean extends DataSupport implements Serializable, MultiItemEntity {

    // 提醒方式开关："2" 开，"1" 关（同 Alm）
    public static final String SELECT_YES = "2";
    /**
     * Both switch values are Strings, so callers must compare them with equals rather than ==.
     */
    public static final String SELECT_NO = "1";

    /**
     * Read back through getItemType, which the adapter uses to pick the row layout; an unset row
     * stays 0, so it renders as a title row.
     */
    private int itemType;
    private String scheduleId;
    private String text01;
    private String text02;
    private String text03;
    private String text04;
    /**
     * Both times are kept as Strings holding seconds, so parse them before any arithmetic or
     * comparison.
     */
    private String startTime;
    private String endTime;
    /**
     * Counted in minutes, unlike the second-based times: a 15-minute lead is 15 × 60 = 900 seconds
     * before startTime.
     */
    private int alterTime;
    /**
     * The three notify fields stay null until set, so use a null-safe equals before comparing them
     * with SELECT_YES.
     */
    private String ntfyapp;
    private String ntfysms;
    private String ntfyphone;
    private String ntfyDate;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getText01() {
        return text01;
    }

    public void setText01(String text01) {
        this.text01 = text01;
    }

    public String getText02() {
        return text02;
    }

    public void setText02(String text02) {
        this.text02 = text02;
    }

    public String getText03() {
        return text03;
    }

    public void setText03(String text03) {
        this.text03 = text03;
    }

    public String getText04() {
        return text04;
    }

    public void setText04(String text04) {
        this.text04 = text04;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStarTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getAlterTime() {
        return alterTime;
    }

    public void setAlterTime(int alterTime) {
        this.alterTime = alterTime;
    }

    public String getNtfyapp() {
        return ntfyapp;
    }

    public void setNtfyapp(String ntfyapp) {
        this.ntfyapp = ntfyapp;
    }

    public String getNtfysms() {
        return ntfysms;
    }

    public void setNtfysms(String ntfysms) {
        this.ntfysms = ntfysms;
    }

    public String getNtfyphone() {
        return ntfyphone;
    }

    public void setNtfyphone(String ntfyphone) {
        this.ntfyphone = ntfyphone;
    }

    public String getNtfyDate() {
        return ntfyDate;
    }

    public void setNtfyDate(String ntfyDate) {
        this.ntfyDate = ntfyDate;
    }
}
