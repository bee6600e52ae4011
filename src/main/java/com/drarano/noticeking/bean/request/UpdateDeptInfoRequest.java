/*
 * Bundles acc, orgid, orgname, personsize, trade, area and sign with the MessageBody values. All
 * of them are set by one constructor and can be changed through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class UpdateDeptInfoRequest extends MessageBody {
    private String acc;
    private String orgid;
    private String orgname;
    /**
     * personsize is kept as a String; the class does not parse or check it, so any text passes
     * through as given.
     */
    private String personsize;
    private String trade;
    private String area;
    private String sign;

    /**
     * Every argument is a String and sign comes last after area, so the seven request values must
     * be passed in exactly this order; an empty or null value is stored as is.
     */
    public UpdateDeptInfoRequest(String seqid, String tm, String token, String acc, String orgid, String orgname, String personsize, String trade, String area, String sign) {
        super(seqid, tm, token);
        this.acc = acc;
        this.orgid = orgid;
        this.orgname = orgname;
        this.personsize = personsize;
        this.trade = trade;
        this.area = area;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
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

    public String getPersonsize() {
        return personsize;
    }

    public void setPersonsize(String personsize) {
        this.personsize = personsize;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Prints the seven request fields in declaration order but not the inherited MessageBody
     * values.
     */
    @Override
    public String toString() {
        return "UpdateDeptInfoRequest{" +
                "acc='" + acc + '\'' +
                ", orgid='" + orgid + '\'' +
                ", orgname='" + orgname + '\'' +
                ", personsize='" + personsize + '\'' +
                ", trade='" + trade + '\'' +
                ", area='" + area + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
