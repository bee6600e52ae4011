/*
 * Bundles a notice's alter data with where it came from: a list position, the notice type, a sync
 * type and the notice id. Every field starts null except the position, which starts at -1. All
 * fields are package-private and set only through setters.
 */
package com.drarano.noticeking.event.recivenotice;

import com.drarano.noticeking.bean.Notice;

public class RefreshNoticeAlterTimeEvenet {
    Notice.AlterBean mAlterBean;
    /**
     * Stays -1 until setPostionfrom is called, which tells an unset position apart from index 0.
     */
    int postionfrom = -1;
    String  noticeType;
    String syncType;
    String noticeId;

    public Notice.AlterBean getAlterBean() {
        return mAlterBean;
    }

    public void setAlterBean(Notice.AlterBean mAlterBean) {
        this.mAlterBean = mAlterBean;
    }

    public int getPostionfrom() {
        return postionfrom;
    }

    public void setPostionfrom(int postionfrom) {
        this.postionfrom = postionfrom;
    }

    /**
     * The getter is named getNoticeyTpe while the setter is setNoticeType, so callers must use
     * these exact names.
     */
    public String getNoticeyTpe() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
