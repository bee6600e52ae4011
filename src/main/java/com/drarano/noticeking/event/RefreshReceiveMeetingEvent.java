/*
 * Carries a join tag and a notice id as public fields, which also have getters and setters, so
 * both ways reach the same value.
 */
package com.drarano.noticeking.event;

public class RefreshReceiveMeetingEvent {

    public String joinTag;
    public String noticeId;

    public String getJoinTag() {
        return joinTag;
    }

    public void setJoinTag(String joinTag) {
        this.joinTag = joinTag;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
