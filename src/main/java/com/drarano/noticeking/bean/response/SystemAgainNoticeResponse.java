/*
 * Describes a notice sent again: its id, type, subtype, H5 page URLs, read flag, status and join
 * flag. All of these are Strings and start null after the constructor sets the base status. Each
 * is filled later through its setter.
 */
package com.drarano.noticeking.bean.response;

public class SystemAgainNoticeResponse extends BaseResponse {
    private String noticeid;// 消息ID
    /**
     * Numeric codes arrive as Strings, so a check for type 7 must be "7".equals(noticetype).
     */
    private String noticetype;/*消息类型(0,系统通知  1，文件通知 2，活动通知 3，活动签到 4，投票管理 5，user发起群  6，问卷管理7.会议管理8.抽奖管理)*/
    private String subtype;/* Integer 是 消息子类型  活动通知子类型（1 普通活动，2 视频活动） */
    /**
     * Code that opens this URL needs to handle an empty value, because the notes here allow it to
     * be blank.
     */
    private String h5url;//String 是 如果此消息不支持发系统消息 h5url 为空，不支持文字直播的活动 也不支持系统消息
    private String h5tmplurl;
    private String nh5url;
    /**
     * Arrives as a String, so "1".equals(isreaded) tests for read.
     */
    private String isreaded;/*Integer	是	修改后的通知是否已阅读 1 已阅读 0 未阅读*/
    private String noticestatus;/*Integer	是	通知状态*/
    private String isjoin;

    public SystemAgainNoticeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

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

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getH5tmplurl() {
        return h5tmplurl;
    }

    public void setH5tmplurl(String h5tmplurl) {
        this.h5tmplurl = h5tmplurl;
    }

    public String getNh5url() {
        return nh5url;
    }

    public void setNh5url(String nh5url) {
        this.nh5url = nh5url;
    }

    public String getIsreaded() {
        return isreaded;
    }

    public void setIsreaded(String isreaded) {
        this.isreaded = isreaded;
    }

    public String getNoticestatus() {
        return noticestatus;
    }

    public void setNoticestatus(String noticestatus) {
        this.noticestatus = noticestatus;
    }

    public String getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(String isjoin) {
        this.isjoin = isjoin;
    }
}
