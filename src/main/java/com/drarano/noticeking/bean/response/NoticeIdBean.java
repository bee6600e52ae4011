/*
 * Plain noticeId holder; it extends no response base, and its field is package-private.
 */
package com.drarano.noticeking.bean.response;

public class NoticeIdBean {
    String  noticeId;

    public String  getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String  noticeId) {
        this.noticeId = noticeId;
    }
}
