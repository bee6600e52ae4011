/*
 * Holds an authentication-info check request: the caller's acc and sign plus a certtype. Its only
 * constructor sets all three and forwards seqid, tm and ext to MessageBody, so no empty instance
 * can be created.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class CheckAuthInfoRequest extends MessageBody {
    /**
     * "acc":"xxx",
     * "certtype":"1",
     * "sign":"xxx"
     */
    private String acc;
    private String sign;
    /**
     * Kept as text, like the quoted "1" in the sample above; the class does not restrict which
     * values are allowed.
     */
    private String certtype;

    public CheckAuthInfoRequest(String seqid, String tm, String ext, String acc, String sign, String certtype) {
        super(seqid, tm, ext);
        this.acc = acc;
        this.sign = sign;
        this.certtype = certtype;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCerttype() {
        return certtype;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    @Override
    public String toString() {
        // Prints the three request fields; the inherited seqid, tm and ext are not included.
        return "CheckAuthInfoRequest{" +
                "acc='" + acc + '\'' +
                ", sign='" + sign + '\'' +
                ", certtype='" + certtype + '\'' +
                '}';
    }
}
