/*
 * A Serializable holder of the attributes of one signature entry: Chinese and English text, audit
 * state and reason, creation time, default flags, id and type. Every field is a String with a
 * plain getter and setter. Nothing here checks that the text matches the language its comment
 * states. Nothing ties auditdesc to auditstate either, so any combination can be stored.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

public class SignInfo implements Serializable {

    private String chsign;// 签名，仅中文
    private String ensign;// 签名，仅英文
    private String nftyensign;// 通知签名，仅英文
    private String auditstate;// 审核状态

    private String createtime;// 创建时间
    private String auditdesc;// 审核不通过的原因
    /**
     * The two default flags are Strings, not booleans. Code that reads them must compare against
     * whatever string values the data uses, and must handle null.
     */
    private String defaultCorpSign;//是否设置为默认企业签名
    private String defaultPersonalSign;//是否设置为默认个人签名
    /**
     * signid has no default and is null until setSignid is called.
     */
    private String signid;
    private String signType;//签名类型

    /**
     * Each accessor stores or returns the reference as is, so an empty string and null are both
     * kept unchanged.
     */
    public String getChsign() {
        return chsign;
    }

    public void setChsign(String chsign) {
        this.chsign = chsign;
    }

    public String getEnsign() {
        return ensign;
    }

    public void setEnsign(String ensign) {
        this.ensign = ensign;
    }

    public String getNftyensign() {
        return nftyensign;
    }

    public void setNftyensign(String nftyensign) {
        this.nftyensign = nftyensign;
    }


    public String getAuditstate() {
        return auditstate;
    }

    public void setAuditstate(String auditstate) {
        this.auditstate = auditstate;
    }


    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAuditdesc() {
        return auditdesc;
    }

    public void setAuditdesc(String auditdesc) {
        this.auditdesc = auditdesc;
    }

    public String getDefaultCorpSign() {
        return defaultCorpSign;
    }

    public void setDefaultCorpSign(String defaultCorpSign) {
        this.defaultCorpSign = defaultCorpSign;
    }

    public String getDefaultPersonalSign() {
        return defaultPersonalSign;
    }

    public void setDefaultPersonalSign(String defaultPersonalSign) {
        this.defaultPersonalSign = defaultPersonalSign;
    }

    public String getSignid() {
        return signid;
    }

    public void setSignid(String signid) {
        this.signid = signid;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
