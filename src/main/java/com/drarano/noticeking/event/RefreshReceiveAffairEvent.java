/*
 * Carries one notice id, reachable both as a public field and through its getter and setter.
 */
package com.drarano.noticeking.event;

public class RefreshReceiveAffairEvent {

   public String noticeId;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
