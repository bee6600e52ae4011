/*
 * Carries a notice id and an int refresh tag, both set through setters. The id stays null and the
 * tag stays 0 until they are assigned.
 */
package com.drarano.noticeking.event.recivenotice;

public class RefreshNoticeHasReadEvent {

    private String noticeId;
    private int refreshTag;

    public int getRefreshTag() {
        return refreshTag;
    }

    public void setRefreshTag(int refreshTag) {
        this.refreshTag = refreshTag;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

}
