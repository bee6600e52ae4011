/*
 * Carries the common fields of a notice: account, signature, title, content, the participant list,
 * app and SMS flags, a poster path, a language type, and the sending platform and device. With no
 * constructor written, the implicit default one calls MessageBody's no-argument constructor and
 * leaves every field null. CreateMeetingNoticeRequest extends this type and adds meeting data.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.net.MessageBody;

import java.util.List;

public class CreateNoticeRequest extends MessageBody {
     /**
      * These fields are private, so CreateMeetingNoticeRequest and other subclasses read and write
      * them only through these getters and setters.
      */
     private String acc;
     private String sign;//	数据签名
     private String title; //标题
     private String content;//内容

     private List<SenderMember> participants;//发送成员列表（发布通知）
     private String ntfyapp;//是否APP应用内通知（0否，1是）
     private String ntfysms;//是否短信通知（0否，1是）
     private String posterurl;//海报路径
     private String langtype;//内容语言类型

     private String waytype; //0安卓（默认），1IOS
     private String device;//1手机，2PAD，3手表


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

    public List<SenderMember> getParticipants() {
        return participants;
    }

    /**
     * Stores the caller's SenderMember list itself, so later edits to that list change the
     * participants of this request.
     */
    public void setParticipants(List<SenderMember> participants) {
        this.participants = participants;
    }

    /**
     * The flags are strings such as "0" or "1", and no check stops other text from being stored.
     */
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

    public String getWaytype() {
        return waytype;
    }

    public void setWaytype(String waytype) {
        this.waytype = waytype;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
