/*
 * Holds an account, three unit IDs and a signature, all set by one constructor that first passes
 * version, command and sequence to MessageBody. It carries the same ID fields as
 * DelDeptMemberRequest but no member list.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class DelDeptRequest extends MessageBody {
    private String acc;
    private String rootorgid;
    private String forgid;
    private String orgid;
    private String sign; //	数据签名

    /**
     * All five data values are strings in a fixed order (acc, rootorgid, forgid, orgid, sign), and
     * none is checked for null or empty.
     */
    public DelDeptRequest(String version, String command, String sequence,
                          String acc, String rootorgid, String forgid, String orgid, String sign) {
        super(version, command, sequence);
        this.acc = acc;
        this.rootorgid = rootorgid;
        this.forgid = forgid;
        this.orgid = orgid;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Prints only this class's five fields; the MessageBody values are not part of the text.
     */
    @Override
    public String toString() {
        return "DelDeptRequest{" +
                "acc='" + acc + '\'' +
                ", rootorgid='" + rootorgid + '\'' +
                ", forgid='" + forgid + '\'' +
                ", orgid='" + orgid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
