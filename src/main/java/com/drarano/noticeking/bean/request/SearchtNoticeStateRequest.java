/*
 * Paged, keyword-filtered request tied to one noticeId and carrying the caller's acc and sign. It
 * has only the implicit no-arg constructor, so every field is set through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SearchtNoticeStateRequest extends MessageBody {

    private String acc;
    private String noticeId;
    private String sign;  //登录人sign
    String count;
    String index;
    /**
     * count, index and keywords are package-private, so classes in this package can also set them
     * directly.
     */
    String keywords;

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

    /**
     * Spelled getKeyWords/setKeyWords although the field is keywords; callers must use this
     * spelling.
     */
    public String getKeyWords() {
        return keywords;
    }

    public void setKeyWords(String keywords) {
        this.keywords = keywords;
    }
}
