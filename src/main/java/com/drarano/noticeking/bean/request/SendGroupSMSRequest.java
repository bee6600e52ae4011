/*
 * Carries a group text message: phones holds the numbers as one String, content the text, and acc
 * and sign go alongside. Unlike SendSMSRequest, which takes a list of Phone objects, it keeps all
 * recipients in a single string and neither splits nor checks it.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 给群发短信：phones 为号码串
 */
public class SendGroupSMSRequest extends MessageBody {

    private String acc;
    private String sign;
    private String phones;
    private String content;

    /**
     * Every value comes in through the constructor, and the setters can replace any of them later.
     */
    public SendGroupSMSRequest(String seqid, String tm, String ufid, String acc, String sign, String phones, String content) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.sign = sign;
        this.phones = phones;
        this.content = content;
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

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
