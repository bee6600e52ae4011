/*
 * Bundles the caller's acc and sign with a noticeid, the paging strings count and index and a
 * search text, schinfo. These sit on top of MessageBody's type, tm and seqid.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SearchSignPersionsRequest extends MessageBody {

    private String acc;
    private String noticeid;
    private String sign;
    private String count;
    private String index;
    /**
     * schinfo is stored as given; an empty or null value is passed on unchanged.
     */
    private String schinfo;


    /**
     * Order is acc, sign, noticeid, count, index, schinfo, which differs from
     * SearchFileNoticeDraftRequest, where noticeid comes before sign. Every parameter is a String,
     * so the compiler cannot catch a swap.
     */
    public SearchSignPersionsRequest(String type, String tm, String seqid, String acc, String sign, String noticeid, String count, String index, String schinfo) {
        super(type, tm, seqid);
        this.acc = acc;
        this.sign = sign;
        this.noticeid = noticeid;
        this.count = count;
        this.index = index;
        this.schinfo = schinfo;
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

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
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

    public String getSchinfo() {
        return schinfo;
    }

    public void setSchinfo(String schinfo) {
        this.schinfo = schinfo;
    }
}
