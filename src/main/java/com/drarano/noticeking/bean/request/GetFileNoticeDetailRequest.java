/*
 * A MessageBody subclass holding acc, noticeid and sign, set by its one constructor after cmd, seq
 * and ver go to MessageBody; the setters allow each to be replaced afterwards.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetFileNoticeDetailRequest extends MessageBody {

    private String acc;
    private String noticeid;
    private String sign;

    public GetFileNoticeDetailRequest(String cmd, String seq, String ver, String acc, String noticeid, String sign) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.noticeid = noticeid;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Quotes each of acc, noticeid and sign; a null field prints as 'null' inside the quotes.
        return "GetFileNoticeDetailRequest{" +
                "acc='" + acc + '\'' +
                ", noticeid='" + noticeid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
