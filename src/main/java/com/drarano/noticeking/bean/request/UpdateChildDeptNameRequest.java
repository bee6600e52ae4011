/*
 * Bundles acc, three organization IDs (rootorgid, forgid, orgid), orgname and sign with the
 * MessageBody values. The constructor sets all six, and the getters and setters allow later edits.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class UpdateChildDeptNameRequest extends MessageBody {

    private String acc;
    private String rootorgid;
    private String forgid;
    private String orgid;
    private String orgname;
    private String sign;

    /**
     * sign comes last among the arguments, after orgname, and every argument is a String, so a
     * shifted argument still compiles and fills the wrong field; null and empty values are stored
     * as given.
     */
    public UpdateChildDeptNameRequest(String seqid, String tm, String token, String acc, String rootorgid, String forgid, String orgid, String orgname, String sign) {
        super(seqid, tm, token);
        this.acc = acc;
        this.rootorgid = rootorgid;
        this.forgid = forgid;
        this.orgid = orgid;
        this.orgname = orgname;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getRootorgid() {
        return rootorgid;
    }

    public void setRootorgid(String rootorgid) {
        this.rootorgid = rootorgid;
    }

    public String getForgid() {
        return forgid;
    }

    public void setForgid(String forgid) {
        this.forgid = forgid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Lists only this class's six fields; the seqid, tm and token held by MessageBody are not
     * included.
     */
    @Override
    public String toString() {
        return "UpdateChildDeptNameRequest{" +
                "acc='" + acc + '\'' +
                ", rootorgid='" + rootorgid + '\'' +
                ", forgid='" + forgid + '\'' +
                ", orgid='" + orgid + '\'' +
                ", orgname='" + orgname + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
