/*
 * Holds the paged query for uplink messages: index and count choose the page, noticeId and search
 * narrow the result, and acc and sign go alongside. The constructor takes the paging values but
 * not the filters. noticeId and search therefore stay null unless their setters are called.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 分页查询上行（回复）消息，可按 noticeId 与搜索词 search 过滤
 */
public class UplinkMessageRequest extends MessageBody {

    private String acc;
    private String sign;
    private String index;
    private String count;
    /**
     * noticeId and search are independent, so either, both or neither may be set.
     */
    private String noticeId;
    private String search;

    /**
     * index comes before count here. All are Strings, so swapping them still compiles but pages
     * wrongly.
     */
    public UplinkMessageRequest(String seqid, String tm, String ufid, String acc, String sign, String index, String count) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.sign = sign;
        this.index = index;
        this.count = count;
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

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
