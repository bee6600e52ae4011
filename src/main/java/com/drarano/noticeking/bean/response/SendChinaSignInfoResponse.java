/*
 * Holds the Chinese and English SMS signature details along with their review state, admin flag,
 * last application time, review note, signature id and certificate files. The constructor sets
 * only the base status fields. Every other field starts null and is filled through its setter.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.FileUrl;

import java.io.Serializable;
import java.util.List;

/**
 * Declared Serializable so instances can be passed through Java serialization, for example between
 * Android components.
 */
public class SendChinaSignInfoResponse extends BaseResponse implements Serializable {

    /**
     * chsign	String	否	中文签名内容
     * ensign	String	否	英文签名内容
     * nftyensign	String	是	是否短信通知英文签名
     * auditstate	String	是	审核状态 4、准备送审,3、审核通过1、审核中2、审核未通过5、放弃送审
     * isadmin	String	是	是否企业管理员
     * createtime	String	是	上次申请时间
     * auditdesc	String	否	送审结果描述
     * signid	String	是	签名ID 用于签名重新申请传入
     */
    private String chsign;
    private String ensign;
    private String nftyensign;
    /**
     * The value is a String, so compare it against string codes such as "3" rather than the
     * integer 3.
     */
    private String auditstate;
    private String isadmin;
    private String createtime;
    private String auditdesc;
    /**
     * This id is what a re-application sends back, so it needs to be kept unchanged from the
     * response.
     */
    private String signid;
    /**
     * Certificate files attached to the signature request. Unlike the other fields, it is not part
     * of the field table above.
     */
    private List<FileUrl> certfiles;

    public SendChinaSignInfoResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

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

    public String getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(String isadmin) {
        this.isadmin = isadmin;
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

    public String getSignid() {
        return signid;
    }

    public void setSignid(String signid) {
        this.signid = signid;
    }


    public List<FileUrl> getCertfiles() {
        return certfiles;
    }

    public void setCertfiles(List<FileUrl> certfiles) {
        this.certfiles = certfiles;
    }
}
