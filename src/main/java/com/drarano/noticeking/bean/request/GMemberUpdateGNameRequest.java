/*
 * A MessageBody subclass holding acc, groupid, one nicknm and sign, all set by its single
 * constructor after cmd, seq and ver go to MessageBody. Unlike GCreaterUpdateGNameRequest, it
 * carries a single nicknm rather than a member list.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GMemberUpdateGNameRequest extends MessageBody{

    private String acc;
    private String groupid;
    private String nicknm;
    private String sign;

    public GMemberUpdateGNameRequest(String cmd, String seq, String ver, String acc, String groupid, String nicknm, String sign) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.groupid = groupid;
        this.nicknm = nicknm;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getNicknm() {
        return nicknm;
    }

    public void setNicknm(String nicknm) {
        this.nicknm = nicknm;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Wraps every string field in single quotes; a null field prints as 'null', the same as
        // the text "null" would.
        return "GMemberUpdateGNameRequest{" +
                "acc='" + acc + '\'' +
                ", groupid='" + groupid + '\'' +
                ", nicknm='" + nicknm + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
