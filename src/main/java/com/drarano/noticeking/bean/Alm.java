/*
 * Serializable holder for one reminder's settings, all kept as strings, so callers compare text
 * such as "2" rather than numbers. No defaults are set, so every field is null until assigned.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 会议/活动提醒：almtm 为提前的分钟数；ntfyapp、ntfysms、ntfphone 为 App、短信、电话提醒开关（"2" 开，"1" 关）
 */
public class Alm implements Serializable {

    private String almtm;
    private String ntfyapp;
    private String ntfysms;
    private String ntfphone;

    public String getAlmtm() {
        return almtm;
    }

    public void setAlmtm(String almtm) {
        this.almtm = almtm;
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

    public String getNtfphone() {
        return ntfphone;
    }

    public void setNtfphone(String ntfphone) {
        this.ntfphone = ntfphone;
    }
}
