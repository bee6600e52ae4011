package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 检查内容里的敏感词
 */
public class CheckKeyWordRequest extends MessageBody {

    /**
     * Request body for a sensitive-word check; acc, sign and content are all filled through
     * setters.
     */
    private String acc;
    private String sign;
    /**
     * The text to check, sent as one String.
     */
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
