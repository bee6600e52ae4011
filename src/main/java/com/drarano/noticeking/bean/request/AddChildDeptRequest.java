/*
 * Carries a request that creates a child department: the caller's acc and sign, rootorgid, forgid,
 * fdeppath and the new deptname. Its only constructor takes all six values plus seqid, tm and ext,
 * which go to MessageBody. Every field is assigned at construction, though null values are stored
 * without any check, and the setters let each value be replaced later.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class AddChildDeptRequest extends MessageBody {
    private String acc;
    private String rootorgid;
    private String forgid;
    /**
     * Held as a single String; no path is parsed or joined here, so the form the caller builds is
     * kept exactly.
     */
    private String fdeppath;
    private String deptname;
    private String sign;

    public AddChildDeptRequest(String seqid, String tm, String ext, String acc, String rootorgid, String forgid, String fdeppath, String deptname, String sign) {
        super(seqid, tm, ext);
        this.acc = acc;
        this.rootorgid = rootorgid;
        this.forgid = forgid;
        this.fdeppath = fdeppath;
        this.deptname = deptname;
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

    public String getFdeppath() {
        return fdeppath;
    }

    public void setFdeppath(String fdeppath) {
        this.fdeppath = fdeppath;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Includes every field of this class, sign among them, but none of the inherited seqid, tm
        // or ext.
        return "AddChildDeptRequest{" +
                "acc='" + acc + '\'' +
                ", rootorgid='" + rootorgid + '\'' +
                ", forgid='" + forgid + '\'' +
                ", fdeppath='" + fdeppath + '\'' +
                ", deptname='" + deptname + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
