/*
 * A MessageBody subclass holding acc, sign, noticeId, sendType, count and index. With no
 * constructor declared, it is built through the implicit no-argument one, and every field starts
 * null until its setter runs.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetNoticeStateRequest extends MessageBody {

    private String acc;
    private String sign;
    private String noticeId;
    private String sendType;
    /**
     * count and index are package-private, unlike the other four fields, so classes in this
     * package can reach them without the accessors.
     */
    String count;
    String index;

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

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
