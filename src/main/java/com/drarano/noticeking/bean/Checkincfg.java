/*
 * Holds check-in settings as a plain serializable bean. Every value, including on/off flags,
 * coordinates and the range, is a String with a matching getter and setter and no checks, so
 * parsing and validation fall to whoever reads or writes it. The class implements Serializable
 * without declaring a serialVersionUID, so adding, removing or renaming a field changes the
 * computed version, and instances serialized earlier may then fail to deserialize.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 签到设置，字段同 SignSettingRequest；isfirstcfg "2" 表示尚未设置过
 */
public class Checkincfg implements Serializable {

    private String welcomesigned;
    private String chkinmaintitle;
    private String chkinsubtitle;
    private String msgsigned;
    /**
     * Flags are stored as text, so compare them with equals; a field that was never set stays
     * null, which matches no flag value.
     */
    private String ispushsms;
    private String iswhitelist;
    private String isfirstcfg;
    /**
     * Both coordinates share one String, and nothing here enforces a separator or their order, so
     * the format is fixed by whoever fills it in.
     */
    private String checkinlonlat;
    private String checkinrange;
    private String location;

    public String getWelcomesigned() {
        return welcomesigned;
    }

    public void setWelcomesigned(String welcomesigned) {
        this.welcomesigned = welcomesigned;
    }

    public String getChkinmaintitle() {
        return chkinmaintitle;
    }

    public void setChkinmaintitle(String chkinmaintitle) {
        this.chkinmaintitle = chkinmaintitle;
    }

    public String getChkinsubtitle() {
        return chkinsubtitle;
    }

    public void setChkinsubtitle(String chkinsubtitle) {
        this.chkinsubtitle = chkinsubtitle;
    }

    public String getMsgsigned() {
        return msgsigned;
    }

    public void setMsgsigned(String msgsigned) {
        this.msgsigned = msgsigned;
    }

    public String getIspushsms() {
        return ispushsms;
    }

    public void setIspushsms(String ispushsms) {
        this.ispushsms = ispushsms;
    }

    public String getIswhitelist() {
        return iswhitelist;
    }

    public void setIswhitelist(String iswhitelist) {
        this.iswhitelist = iswhitelist;
    }

    public String getIsfirstcfg() {
        return isfirstcfg;
    }

    public void setIsfirstcfg(String isfirstcfg) {
        this.isfirstcfg = isfirstcfg;
    }

    public String getCheckinlonlat() {
        return checkinlonlat;
    }

    public void setCheckinlonlat(String checkinlonlat) {
        this.checkinlonlat = checkinlonlat;
    }

    public String getCheckinrange() {
        return checkinrange;
    }

    public void setCheckinrange(String checkinrange) {
        this.checkinrange = checkinrange;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
