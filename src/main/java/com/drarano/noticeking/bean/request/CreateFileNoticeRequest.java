/*
 * Request body for sending a file notice. It has no constructor of its own, so every field starts
 * null and is filled through setters. The text fields describe the notice, participants lists who
 * receives it, and filelist lists the attached files.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.net.MessageBody;
import java.util.List;

/**
 * 发送文件通知
 */
public class CreateFileNoticeRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * An empty string, not null, marks a new notice; a draft's id makes the send reuse that draft.
     */
    private String noticeid; // 草稿 id，新建为 ""
    private String title;
    private String content;
    /**
     * The address of the poster image; it can stay null when there is none.
     */
    private String posterurl;
    private String device; // "2" 安卓
    private String langtype;
    /**
     * ntfyapp and ntfysms are switch values kept as Strings.
     */
    private String ntfyapp;
    private String ntfysms;
    /**
     * waytype is a String code passed through unchanged.
     */
    private String waytype;
    /**
     * Both list setters store the caller's list by reference, so later edits to it change what
     * gets sent.
     */
    private List<SenderMember> participants;
    private List<FileBean> filelist;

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

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getLangtype() {
        return langtype;
    }

    public void setLangtype(String langtype) {
        this.langtype = langtype;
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

    public String getWaytype() {
        return waytype;
    }

    public void setWaytype(String waytype) {
        this.waytype = waytype;
    }

    public List<SenderMember> getParticipants() {
        return participants;
    }

    public void setParticipants(List<SenderMember> participants) {
        this.participants = participants;
    }

    public List<FileBean> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<FileBean> filelist) {
        this.filelist = filelist;
    }
}
