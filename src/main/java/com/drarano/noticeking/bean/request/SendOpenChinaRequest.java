/*
 * Carries only the caller's acc and sign on top of MessageBody's type, tm and seqid.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SendOpenChinaRequest extends MessageBody {

    private String acc;
    private String sign;

    public SendOpenChinaRequest(String type, String tm, String seqid, String acc, String sign) {
        super(type, tm, seqid);
        this.acc = acc;
        this.sign = sign;
    }

    /**
     * The no-arg form leaves acc and sign null for later setters; the five-argument form assigns
     * them at construction.
     */
    public SendOpenChinaRequest() {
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
}
