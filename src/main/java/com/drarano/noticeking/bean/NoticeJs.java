/*
 * Mirrors a notice handed over from a web page as six String fields with plain accessors. Nothing
 * is parsed or validated, so any field the sender leaves out stays null.
 */
package com.drarano.noticeking.bean;

/**
 * H5 页面经 jsTONoticeDataForApp 传来的通知（JSON）
 */
public class NoticeJs {

    private String noticeid;
    private String noticetype;
    private String h5url;
    private String content;
    private String title;
    /**
     * Although it holds a number, syncType is a String, so compare it as text, for example
     * "1".equals(getSyncType()), which also tolerates null.
     */
    private String syncType; // 来源，数字

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }
}
