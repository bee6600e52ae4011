/*
 * Holds an account, a group ID and a signature, set together by the only constructor after it
 * sends version, command and sequence to MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class DelGroupRequest extends MessageBody{
    private String acc;
    private String groupid;
    private String sign; //	数据签名

    /**
     * No no-argument constructor exists, so every instance is built with all six values, though
     * any may be null.
     */
    public DelGroupRequest(String version,
                          String command, String sequence,
                          String acc, String groupid, String sign) {
        super(version, command, sequence);
        this.acc = acc;
        this.groupid = groupid;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Shows acc, groupid and sign only; the MessageBody values are left out.
     */
    @Override
    public String toString() {
        return "DelGroupRequest{" +
                "acc='" + acc + '\'' +
                ", groupid='" + groupid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
