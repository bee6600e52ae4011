/*
 * Gathers the check-in settings for one notice: greeting, message, main and sub titles, SMS and
 * repeat-push flags, a whitelist flag, place, range and coordinates, alongside acc, sign and the
 * MessageBody fields. The single constructor writes every field, and most fields also have getters
 * and setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SignSettingRequest extends MessageBody {
    private String noticeid;
    /**
     * 签到欢迎语
     */
    private String welcomesigned=" ";
    /**
     * 签到消息
     */
    private String msgsigned=" ";
    /**
     * 签到副标题
     */
    private String chkinsubtitle;
    /**
     * 是否推送短信
     */
    private String ispushsms;
    /**
     * 签到主标题
     */
    private String chkinmaintitle="";
    /**
     * 是否白名单
     */
    private String iswhitelist="1";
    /**
     * 是否循环推送
     */
    private String isrepeatpush;
    private String acc;
    private String sign;

    /**
     * 地点
     */
    private String location;
    /**
     * 签到范围
     */
    private String checkinrange;
    /**
     * 签到坐标
     */
    private String checkinlonlat;

    /**
     * Argument order differs from field order: after welcomesigned come chkinmaintitle, msgsigned,
     * ispushsms, isrepeatpush, chkinsubtitle, iswhitelist, then checkinlonlat, checkinrange and
     * location. All are Strings, so a misplaced argument compiles and silently lands in the wrong
     * field.
     */
    public SignSettingRequest(String seqid, String tm, String token, String acc, String sign, String noticeid, String welcomesigned, String chkinmaintitle, String msgsigned, String ispushsms, String isrepeatpush, String chkinsubtitle, String iswhitelist, String checkinlonlat, String checkinrange, String location) {
        super(seqid, tm, token);
        this.acc = acc;
        this.sign = sign;
        this.noticeid = noticeid;
        this.welcomesigned = welcomesigned;
        this.chkinmaintitle = chkinmaintitle;
        this.msgsigned = msgsigned;
        this.ispushsms = ispushsms;
        this.chkinsubtitle = chkinsubtitle;
        this.isrepeatpush = isrepeatpush;
        this.iswhitelist = iswhitelist;
        this.checkinlonlat=checkinlonlat;
        this.checkinrange=checkinrange;
        this.location=location;
    }

    /**
     * The accessors below cover every field except location, checkinrange and checkinlonlat, which
     * can only be set through the constructor.
     */
    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getWelcomesigned() {
        return welcomesigned;
    }

    public void setWelcomesigned(String welcomesigned) {
        this.welcomesigned = welcomesigned;
    }

    public String getMsgsigned() {
        return msgsigned;
    }

    public void setMsgsigned(String msgsigned) {
        this.msgsigned = msgsigned;
    }

    public String getChkinsubtitle() {
        return chkinsubtitle;
    }

    public void setChkinsubtitle(String chkinsubtitle) {
        this.chkinsubtitle = chkinsubtitle;
    }

    public String getIspushsms() {
        return ispushsms;
    }

    public void setIspushsms(String ispushsms) {
        this.ispushsms = ispushsms;
    }

    public String getChkinmaintitle() {
        return chkinmaintitle;
    }

    public void setChkinmaintitle(String chkinmaintitle) {
        this.chkinmaintitle = chkinmaintitle;
    }

    public String getIswhitelist() {
        return iswhitelist;
    }

    public void setIswhitelist(String iswhitelist) {
        this.iswhitelist = iswhitelist;
    }

    public String getIsrepeatpush() {
        return isrepeatpush;
    }

    public void setIsrepeatpush(String isrepeatpush) {
        this.isrepeatpush = isrepeatpush;
    }
}
