/*
 * Mutable holder, filled through setters, for a pushed notice or schedule that is to be written
 * into the phone calendar. It holds the notice type and id, title and content, the start, end and
 * send times, and the reminder lead time. Every value, including the times and the minute count,
 * is a string, so whoever creates the calendar entry must parse them. Any field that was never set
 * stays null.
 */
package com.drarano.noticeking.event;

/**
 * 推送来的通知/日程要写入手机日历
 */
public class SaveCalendarEvent {

    private String noticeType;
    private String noticeId;
    private String title;
    private String content;
    private String starttm;
    private String endtm;
    private String sendTime;
    private String alertMinute; // 提前提醒的分钟数

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStarttm() {
        return starttm;
    }

    public void setStarttm(String starttm) {
        this.starttm = starttm;
    }

    public String getEndtm() {
        return endtm;
    }

    public void setEndtm(String endtm) {
        this.endtm = endtm;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getAlertMinute() {
        return alertMinute;
    }

    public void setAlertMinute(String alertMinute) {
        this.alertMinute = alertMinute;
    }
}
