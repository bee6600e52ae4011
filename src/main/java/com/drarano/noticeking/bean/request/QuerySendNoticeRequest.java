/*
 * Holds the paged query for notices the user has sent, with newtm marking the point for
 * incremental sync. It offers two constructors. The empty one leaves every own field null; the
 * full one passes seqid, tm and ufid to MessageBody and sets all five own fields at once.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 分页查询发出的通知；newtm 为增量同步的时间点
 */
public class QuerySendNoticeRequest extends MessageBody {

    private String acc;
    private String sign;
    private String count;
    private String index;
    private String newtm;

    /**
     * Lets a caller build the request step by step with the setters instead of passing eight
     * Strings in order.
     */
    public QuerySendNoticeRequest() {
    }

    /**
     * All eight parameters are Strings, so the compiler cannot catch a swap such as index passed
     * where count belongs.
     */
    public QuerySendNoticeRequest(String seqid, String tm, String ufid, String acc, String sign, String count, String index, String newtm) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.sign = sign;
        this.count = count;
        this.index = index;
        this.newtm = newtm;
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

    public String getNewtm() {
        return newtm;
    }

    public void setNewtm(String newtm) {
        this.newtm = newtm;
    }
}
