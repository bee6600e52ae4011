/*
 * Carries the settings for one live session: noticeId, begin and end times, several URLs, a
 * password, auth, type and state codes, a liveid, and a fromWhere value. All of these are Strings
 * set through setters. A no-arg constructor and a three-argument one both exist, and only the
 * latter fills the BaseResponse fields.
 */
package com.drarano.noticeking.bean.response;

public class LivePlayResp extends BaseResponse {
    private String noticeId;//通知ID
    private String etime;//结束时间
    private String btime;//开始时间
    private String viewurl;//观看URL
    private String coverurl;//封面图
    private String livepwd;//密码
    /**
     * The codes stay Strings, so checks such as "1" for password auth or for video must use String
     * comparison.
     */
    private String authtype;//授权方式：1-密码
    private String livetype;//直播类型：1-视频直播，2-音频直播
    private String liveid;//直播id
    private String h5url;//H5推流地址
    private String liveurl;//腾讯云推流地址
    private String rtmpurl;//腾讯云落地地址
    /**
     * Values "0" to "3" are kept as text; compare them with equals, not as numbers.
     */
    private String livestate;//直播状态 0-已结束 1-未开始 2-进行中 3-禁用
    private String pushurl;//推流地址

    /**
     * Has no accompanying note; like every other field here it is written only through its setter.
     */
    private String fromWhere;

    /**
     * Leaves every field, including those in BaseResponse, null.
     */
    public LivePlayResp() {
    }

    /**
     * Only ret, desc and seqid are set; all live fields stay null until their setters run.
     */
    public LivePlayResp(String ret, String desc, String seqid) {
        super(ret, desc, seqid);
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

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }
}
