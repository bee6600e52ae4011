/*
 * Holds an organisation's details returned with a reply: orgid, orgname, personsize, trade and
 * area, all as Strings. Every value is supplied at construction together with the three base
 * values, and each can be replaced later through its setter.
 */
package com.drarano.noticeking.bean.response;

public class GetDeptInfoResponse extends BaseResponse {
    private String orgid;
    private String orgname;
    private String personsize;
    private String trade;
    private String area;


    /**
     * The arguments are positional Strings, so swapping two of them, such as trade and area,
     * compiles without error and silently stores values in the wrong fields.
     */
    public GetDeptInfoResponse(String seqid, String ret, String desc, String orgid, String orgname, String personsize, String trade, String area) {
        super(seqid, ret, desc);
        this.orgid = orgid;
        this.orgname = orgname;
        this.personsize = personsize;
        this.trade = trade;
        this.area = area;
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

    /**
     * Prints the five organisation values only; seqid, ret and desc are left out.
     */
    @Override
    public String toString() {
        return "GetDeptInfoResponse{" +
                "orgid='" + orgid + '\'' +
                ", orgname='" + orgname + '\'' +
                ", personsize='" + personsize + '\'' +
                ", trade='" + trade + '\'' +
                ", area='" + area + '\'' +
                '}';
    }
}
