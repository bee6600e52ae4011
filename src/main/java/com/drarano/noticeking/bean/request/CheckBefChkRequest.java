/*
 * Holds a check request's acc, chk and sign. The constructor sets only acc and chk, plus seqid, tm
 * and ext through MessageBody, so sign stays null until setSign is called.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class CheckBefChkRequest extends MessageBody {
    private String acc;
    private String sign;
    private String chk;

    public CheckBefChkRequest(String seqid, String tm, String ext, String acc, String chk) {
        super(seqid, tm, ext);
        this.acc = acc;
        this.chk = chk;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getChk() {
        return chk;
    }

    public void setChk(String chk) {
        this.chk = chk;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Reads seqid and tm directly from the inherited fields and prints them with acc and chk;
        // sign and ext are not shown.
        return "CheckBefChkRequest{" +
                "seqid='" + seqid + '\'' +
                ", tm='" + tm + '\'' +
                ", acc='" + acc + '\'' +
                ", chk='" + chk + '\'' +
                '}';
    }
}
