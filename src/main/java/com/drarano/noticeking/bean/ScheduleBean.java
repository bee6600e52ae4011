/*
 * Serializable value object for one schedule entry of a notice. Every field is a String, so
 * parsing and range checks fall to the caller. It has no behaviour; values go in through setters
 * and come back out through getters.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 通知的一条日程（与服务器往来的格式）：beginTime、endTime 为秒；remindTime 为提前提醒的分钟数；ntfy* 为 "2" 开 "1" 关
 */
public class ScheduleBean implements Serializable {

    private String scheduleId;
    /**
     * Both times are seconds, not milliseconds, so multiply by 1000 before passing them to
     * java.util.Date or Calendar. Nothing here checks that endTime is after beginTime.
     */
    private String beginTime;
    private String endTime;
    /**
     * A count of minutes. For example, "15" means 900 seconds ahead, so with a beginTime of 3600
     * the reminder point in seconds is 3600 - 900 = 2700.
     */
    private String remindTime;
    private String scheduleContent;
    private String scheduleDces; // 日程说明
    /**
     * The three channel flags and ntfyDate are text, so compare them with equals against "2" or
     * "1". A null or any other text matches neither on nor off.
     */
    private String ntfyapp;
    private String ntfysms;
    private String ntfyphone;
    private String ntfyDate; // 是否加入手机日历

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getScheduleContent() {
        return scheduleContent;
    }

    public void setScheduleContent(String scheduleContent) {
        this.scheduleContent = scheduleContent;
    }

    public String getScheduleDces() {
        return scheduleDces;
    }

    public void setScheduleDces(String scheduleDces) {
        this.scheduleDces = scheduleDces;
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
