/*
 * Request body for paging through a group's members. The constructor sets the MessageBody header
 * and all six fields at once, and the setters can change them later. keywords narrows the search.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 分页查询群成员，keywords 为搜索词
 */
public class GetGroupMemberListRequest extends MessageBody {

    private String acc;
    private String groupid;
    private String sign;
    private String count;
    /**
     * count and index are Strings, so convert page numbers with String.valueOf.
     */
    private String index;
    private String keywords;

    /**
     * Every parameter is a String, so swapping two of them, such as count and index, still
     * compiles silently. Keep the order acc, groupid, sign, count, index, keywords.
     */
    public GetGroupMemberListRequest(String seqid, String tm, String ufid, String acc, String groupid, String sign, String count, String index, String keywords) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.groupid = groupid;
        this.sign = sign;
        this.count = count;
        this.index = index;
        this.keywords = keywords;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
