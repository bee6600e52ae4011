/*
 * Request body for paging through or searching an organization's members. The constructor sets the
 * MessageBody header and every field except keywords. keywords stays null unless setKeywords is
 * called, which is how a search is added.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 分页查询/搜索组织成员
 */
public class GetOrgMemberListRequest extends MessageBody {

    private String acc;
    private String count;
    private String index;
    private String sign;
    private String orgid;
    /**
     * Carried next to count and index as one more String paging value.
     */
    private String page;
    private String keywords;

    /**
     * All of these are Strings, so a swap compiles silently. Keep the order acc, count, index,
     * sign, orgid, page; note that sign sits between index and orgid.
     */
    public GetOrgMemberListRequest(String seqid, String tm, String ufid, String acc, String count, String index, String sign, String orgid, String page) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.count = count;
        this.index = index;
        this.sign = sign;
        this.orgid = orgid;
        this.page = page;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
