/*
 * Carries a notice type string and an int refresh tag, both set only through setters. The tag
 * stays 0 and the type stays null until they are set.
 */
package com.drarano.noticeking.event;

import java.io.Serializable;

public class RefreshNoticeFragmentEvent implements Serializable {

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
