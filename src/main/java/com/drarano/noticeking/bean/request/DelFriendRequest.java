/*
 * Holds the caller's account, another account (facc) with its fufid, and a signature, all stored
 * by the constructor after version, command and sequence go to MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class DelFriendRequest extends MessageBody {
    private String acc;
    private String facc;
    private String fufid;
    private String sign; //	数据签名

    /**
     * facc and fufid are stored side by side, with no check that either is present or that they
     * agree.
     */
    public DelFriendRequest(String version, String command, String sequence, String acc, String facc, String fufid, String sign) {
        super(version, command, sequence);
        this.acc = acc;
        this.facc = facc;
        this.fufid = fufid;
        this.sign = sign;
    }

    public String getFufid() {
        return fufid;
    }

    public void setFufid(String fufid) {
        this.fufid = fufid;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getFacc() {
        return facc;
    }

    public void setFacc(String facc) {
        this.facc = facc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Lists acc, facc, fufid and sign in quotes; nothing from MessageBody is printed.
     */
    @Override
    public String toString() {
        return "DelFriendRequest{" +
                "acc='" + acc + '\'' +
                ", facc='" + facc + '\'' +
                ", fufid='" + fufid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
