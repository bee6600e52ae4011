/*
 * Serializable row for one recipient's delivery status. Values are carried as raw Strings, so
 * callers parse the times and counts and compare the coded fields as text.
 */
package com.drarano.noticeking.bean.notice;

import java.io.Serializable;

/**
 * 通知发送状态列表中的一个接收人（BaseNoticeStateResponse 的 noticeSendList）
 */
public class NoticeStateBean implements Serializable {

    private String ufId;
    private String name;
    private String phone;
    private String picUrl;        // 头像
    private String sendTime;      // 发送时间（秒）
    /**
     * A text count: parse it with Integer.parseInt before summing, so "2" and "3" give 5, whereas
     * string concatenation would give "23".
     */
    private String sendNum;       // 发送条数
    private String sendType;      // 1 速递短信 2 富信 3 语音
    /**
     * The codes differ between fields: in sendType "1" means fast SMS, but in sendState "1" means
     * failure, so don't reuse one check for both.
     */
    private String sendState;     // 1 失败 2 成功 3 发送中
    /**
     * Pair this with sendState "1", the failure code, when showing why a send failed.
     */
    private String sendStateInfo; // 发送状态说明（失败原因）

    public String getUfId() {
        return ufId;
    }

    public void setUfId(String ufId) {
        this.ufId = ufId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendNum() {
        return sendNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getSendState() {
        return sendState;
    }

    public void setSendState(String sendState) {
        this.sendState = sendState;
    }

    public String getSendStateInfo() {
        return sendStateInfo;
    }

    public void setSendStateInfo(String sendStateInfo) {
        this.sendStateInfo = sendStateInfo;
    }
}
