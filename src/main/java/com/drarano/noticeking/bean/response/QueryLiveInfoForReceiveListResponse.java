/*
 * Carries fourteen string fields about a live stream and its notice on top of BaseResponse, with a
 * toString that prints them all. The constructor only forwards success, msg and data, so each
 * field is null until its setter runs. Every accessor stores or returns one field unchanged.
 */
package com.drarano.noticeking.bean.response;

/**
 * Marked deprecated, so the compiler warns wherever the class is used; its behaviour is otherwise
 * unaffected.
 */
@Deprecated
public class QueryLiveInfoForReceiveListResponse extends BaseResponse {
    /**
     * etime and btime are kept as raw Strings; nothing here parses or compares them.
     */
    private String etime;
    private String btime;
    private String viewurl;
    private String coverurl;
    private String livepwd;
    private String authtype;
    private String livetype;
    private String liveid;
    private String pushurl;
    private String h5url;
    private String liveurl;
    private String rtmpurl;
    private String livestate;
    /**
     * Spelled noticeId with a capital I, unlike noticeid in the other notice responses, so its
     * accessors are getNoticeId and setNoticeId.
     */
    private String noticeId;

    public QueryLiveInfoForReceiveListResponse(String success, String msg, String data) {
        super(success, msg, data);
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getBtime() {
        return btime;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    public String getViewurl() {
        return viewurl;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getLivepwd() {
        return livepwd;
    }

    public void setLivepwd(String livepwd) {
        this.livepwd = livepwd;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public String getLivetype() {
        return livetype;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getPushurl() {
        return pushurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    /**
     * Lists the fields in declaration order, each quoted, and leaves out whatever BaseResponse
     * holds because super.toString is not called. A null field prints as the text null inside
     * quotes: with only btime set to 10, the output begins
     * QueryLiveInfoForReceiveListResponse{etime='null', btime='10', viewurl='null'.
     */
    @Override
    public String toString() {
        return "QueryLiveInfoForReceiveListResponse{" +
                "etime='" + etime + '\'' +
                ", btime='" + btime + '\'' +
                ", viewurl='" + viewurl + '\'' +
                ", coverurl='" + coverurl + '\'' +
                ", livepwd='" + livepwd + '\'' +
                ", authtype='" + authtype + '\'' +
                ", livetype='" + livetype + '\'' +
                ", liveid='" + liveid + '\'' +
                ", pushurl='" + pushurl + '\'' +
                ", h5url='" + h5url + '\'' +
                ", liveurl='" + liveurl + '\'' +
                ", rtmpurl='" + rtmpurl + '\'' +
                ", livestate='" + livestate + '\'' +
                ", noticeId='" + noticeId + '\'' +
                '}';
    }
}
