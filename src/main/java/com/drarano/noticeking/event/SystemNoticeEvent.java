/*
 * Plain string holder, filled through setters, for a pushed system notice. It holds the notice
 * type with its subtype, the notice id, title, content, a name and the send time. Fields that were
 * never set stay null, so a subscriber that refreshes or opens a page by type has to cope with a
 * missing subtype or id.
 */
package com.drarano.noticeking.event;

/**
 * 收到系统通知推送：首页据此刷新并按类型跳转
 */
public class SystemNoticeEvent {

    private String noticeType;
    private String subtype;
    private String noticeId;
    private String title;
    private String content;
    private String name;
    private String sendTime;

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
