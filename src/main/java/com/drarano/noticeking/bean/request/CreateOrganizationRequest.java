/*
 * Carries the values for an organization message: the account, organization name, type, member
 * count, address, company ID and signature. Its single constructor hands version, command and
 * sequence to MessageBody and stores the seven other values. Setters can change any of them
 * afterward, and toString prints them.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class CreateOrganizationRequest extends MessageBody {
    private String acc;
    private String orgname;
    private String orgtype;
    /**
     * A count held as a string, so values like "50" are not parsed or range-checked here.
     */
    private String orgcount;
    private String orgaddr;
    private String corpid;
    private String sign;

    /**
     * Argument order matters because all ten parameters are strings: swapping orgname and orgtype,
     * for example, compiles and silently stores each in the other's field.
     */
    public CreateOrganizationRequest(String version, String command,
                                     String sequence, String acc, String orgname,
                                     String orgtype, String orgcount, String orgaddr,
                                     String corpid, String sign) {
        super(version, command, sequence);
        this.acc = acc;
        this.orgname = orgname;
        this.orgtype = orgtype;
        this.orgcount = orgcount;
        this.orgaddr = orgaddr;
        this.corpid = corpid;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgtype() {
        return orgtype;
    }

    public void setOrgtype(String orgtype) {
        this.orgtype = orgtype;
    }

    public String getOrgcount() {
        return orgcount;
    }

    public void setOrgcount(String orgcount) {
        this.orgcount = orgcount;
    }

    public String getOrgaddr() {
        return orgaddr;
    }

    public void setOrgaddr(String orgaddr) {
        this.orgaddr = orgaddr;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Covers only the seven fields of this class, each wrapped in single quotes, so a null value
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "CreateOrganizationRequest{" +
                "acc='" + acc + '\'' +
                ", orgname='" + orgname + '\'' +
                ", orgtype='" + orgtype + '\'' +
                ", orgcount='" + orgcount + '\'' +
                ", orgaddr='" + orgaddr + '\'' +
                ", corpid='" + corpid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
