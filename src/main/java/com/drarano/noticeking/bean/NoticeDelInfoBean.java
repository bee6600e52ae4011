/*
 * Wraps a single notice id. The only constructor takes the id, so there is no no-argument
 * constructor, though the setter still allows the id to be replaced.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 批量删除通知时的一条：通知 id
 */
public class NoticeDelInfoBean implements Serializable {

    private String noticeid;

    public NoticeDelInfoBean(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }
}
