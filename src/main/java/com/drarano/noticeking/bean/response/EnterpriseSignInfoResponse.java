/*
 * Holds the details returned for an enterprise signature record: a signid, several text values,
 * audit fields and three lists of FileUrl entries. The constructor sets only the three base
 * values, so every field declared here starts null and is filled through its setter. All scalar
 * values, isadmin among them, are kept as Strings, so callers compare text rather than booleans or
 * numbers.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.FileUrl;

import java.util.List;

public class EnterpriseSignInfoResponse extends BaseResponse {

    private String signid;

    private String chsign;

    private String ensign;

    private String nftyensign;

    /**企业认证状态*/
    private String auditstate;
    /**创建时间*/
    private String createtime;
    /**审核未通过原因*/
    private String auditdesc;

    /**
     * Kept as text like the other fields; no parsing or checking happens here.
     */
    private String isadmin;

    /**
     * The three file lists are independent of one another. Each is null until its own setter runs,
     * and each setter stores the given list without copying it.
     */
    private List<FileUrl> essfiles;

    private List<FileUrl> certfiles;

    private List<FileUrl> signfiles;

    public EnterpriseSignInfoResponse(String seqid, String ret, String desc) {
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


    public List<FileUrl> getEssfiles() {
        return essfiles;
    }

    public void setEssfiles(List<FileUrl> essfiles) {
        this.essfiles = essfiles;
    }

    public List<FileUrl> getCertfiles() {
        return certfiles;
    }

    public void setCertfiles(List<FileUrl> certfiles) {
        this.certfiles = certfiles;
    }

    public List<FileUrl> getSignfiles() {
        return signfiles;
    }

    public void setSignfiles(List<FileUrl> signfiles) {
        this.signfiles = signfiles;
    }
}
