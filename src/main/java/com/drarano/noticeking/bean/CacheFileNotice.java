/*
 * Draft of a file notice stored with LitePal, and serializable. It holds only the notice type,
 * title, body, cover, SMS flag, group switch and recipient count, with the same names and types as
 * those fields in CacheMeetNotice. Attachments are not fields of this class.
 */
package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 文件（报名表格）通知的草稿（本地库），附件另存为 FileBean
 */
public class CacheFileNotice extends DataSupport implements Serializable {

    private String noticeType;
    private String title;
    private String content;
    private String posterurl;
    /**
     * Reads back as 0 when never set, and createGroup as false.
     */
    private int ntfysms;
    private boolean createGroup;
    private int receiverCount;

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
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

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public int getNtfysms() {
        return ntfysms;
    }

    public void setNtfysms(int ntfysms) {
        this.ntfysms = ntfysms;
    }

    public boolean isCreateGroup() {
        return createGroup;
    }

    public void setCreateGroup(boolean createGroup) {
        this.createGroup = createGroup;
    }

    public int getReceiverCount() {
        return receiverCount;
    }

    public void setReceiverCount(int receiverCount) {
        this.receiverCount = receiverCount;
    }
}
