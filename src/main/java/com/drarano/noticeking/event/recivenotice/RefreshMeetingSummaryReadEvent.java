/*
 * Carries a notice type string and an int refresh tag, both set only through setters. The type
 * stays null and the tag stays 0 until set.
 */
package com.drarano.noticeking.event.recivenotice;

import java.io.Serializable;

public class RefreshMeetingSummaryReadEvent implements Serializable{
    private String noticeType;

    private int refreshTag;

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public int getRefreshTag() {
        return refreshTag;
    }

    public void setRefreshTag(int refreshTag) {
        this.refreshTag = refreshTag;
    }

}
