/*
 * Holds a sensitive-word screening request: acc and sign, the word source selector dataSrc and the
 * text to check in contnet, on top of the MessageBody fields.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SensitiveRequest extends MessageBody{
    private String acc;
    private String sign;
    /**
     * 数据源(1系统敏感词库2用户敏感词库)
     */
    private String dataSrc;
    /**
     * 待筛查词
     */
    private String contnet;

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

    public String getDataSrc() {
        return dataSrc;
    }

    public void setDataSrc(String dataSrc) {
        this.dataSrc = dataSrc;
    }

    public String getContnet() {
        return contnet;
    }

    public void setContnet(String contnet) {
        this.contnet = contnet;
    }



    /**
     * Sits after the accessors but is the only constructor, so every instance needs all four
     * values (null is accepted) plus the MessageBody arguments.
     */
    public SensitiveRequest(String seqid, String tm, String token, String acc, String sign, String dataSrc, String contnet) {
        super(seqid, tm, token);
        this.acc = acc;
        this.sign = sign;
        this.dataSrc = dataSrc;
        this.contnet = contnet;
    }
}
