/*
 * Holds the caller's acc, a second account value facc, and sign. Its only constructor sets all
 * three and passes seqid, tm and ext to MessageBody, so every instance is built fully populated in
 * one step.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * @Title: 判断用户是否使用app请求
 */
public class CheckIsAppUserRequest extends MessageBody {
    private String acc;
    private String facc;
    private String sign;
    /**
     * Facc comes before sign in the argument list; both are plain Strings, so swapping them would
     * still compile.
     */
    public CheckIsAppUserRequest(String seqid, String tm, String ext, String acc, String facc,String sign) {
        super(seqid, tm, ext);
        this.acc = acc;
        this.facc = facc;
        this.sign = sign;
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

    @Override
    public String toString() {
        // Prints seqid and tm from the inherited fields together with acc, facc and sign; ext is
        // left out.
        return "CheckBefChkRequest{" +
                "seqid='" + seqid + '\'' +
                ", tm='" + tm + '\'' +
                ", acc='" + acc + '\'' +
                ", facc='" + facc + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
