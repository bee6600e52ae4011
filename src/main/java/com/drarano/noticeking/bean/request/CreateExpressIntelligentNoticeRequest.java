/*
 * Holds a request for creating an intelligent express notice, built directly on MessageBody. It
 * carries the acc and sign pair, a title, app and SMS switches, the intelligent type, template
 * text, reminder time, a file address, an acceptance flag, a live-stream switch, poster, language
 * and H5 template ID. All fields are Strings, read and written through plain accessors with no
 * checks, conversion or defaults, so unset fields are null.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class CreateExpressIntelligentNoticeRequest extends MessageBody {


    /**
     * acc and sign are stored as the caller sets them; nothing here derives sign from the other
     * fields.
     */
    private String acc;
    private String sign;
    private String title;
    /**
     * ntfyapp and ntfysms are independent text switches. Nothing in this class links them to type
     * or tmpcontent, so a template type can be carried with a null tmpcontent unless the caller
     * prevents it.
     */
    private String ntfyapp;//广告通知 0：不启动    1：启动
    private String ntfysms;//短信通知 0：不启动    1：启动

    //智能类型 0.模板智能   1.NLP智能
    private String type;

    //模板内容
    private String tmpcontent;

    //到时提醒时间
    private String delaytm;

    //过期文件地址
    private String tofileurl;

    //是否新需求；  1是新需求，0是旧的，新的不要求接收人跳转
    private String ntfyaccept;

    //直播开关 0：不启动 1：启动
    private String livestream;
    //海报图
    private String posterurl;
    //语言 0:简体中文 1:繁体 2:英语
    private String langtype;
    //h5模板ID
    private String h5tmplurl;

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

    /**
     * title is kept exactly as given, including null or an empty string.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNtfyapp() {
        return ntfyapp;
    }

    public void setNtfyapp(String ntfyapp) {
        this.ntfyapp = ntfyapp;
    }

    public String getNtfysms() {
        return ntfysms;
    }

    public void setNtfysms(String ntfysms) {
        this.ntfysms = ntfysms;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTmpcontent() {
        return tmpcontent;
    }

    public void setTmpcontent(String tmpcontent) {
        this.tmpcontent = tmpcontent;
    }

    public String getDelaytm() {
        return delaytm;
    }

    public void setDelaytm(String delaytm) {
        this.delaytm = delaytm;
    }

    public String getTofileurl() {
        return tofileurl;
    }

    public void setTofileurl(String tofileurl) {
        this.tofileurl = tofileurl;
    }

    public String getNtfyaccept() {
        return ntfyaccept;
    }

    public void setNtfyaccept(String ntfyaccept) {
        this.ntfyaccept = ntfyaccept;
    }

    public String getLivestream() {
        return livestream;
    }

    public void setLivestream(String livestream) {
        this.livestream = livestream;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getLangtype() {
        return langtype;
    }

    public void setLangtype(String langtype) {
        this.langtype = langtype;
    }

    public String getH5tmplurl() {
        return h5tmplurl;
    }

    public void setH5tmplurl(String h5tmplurl) {
        this.h5tmplurl = h5tmplurl;
    }
}
