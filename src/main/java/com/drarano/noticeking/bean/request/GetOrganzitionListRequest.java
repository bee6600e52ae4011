/*
 * Request body for syncing organization structure. The constructor sets the MessageBody header and
 * all five fields; the setters can change them later.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 同步组织机构：orgid 为 "0" 时取顶层组织，否则取该组织/部门的下级
 */
public class GetOrganzitionListRequest extends MessageBody {

    private String acc;
    /**
     * A String, so the top level is requested with the text "0", not the number 0.
     */
    private String orgid;
    private String count;
    private String index;
    private String sign;

    /**
     * The parameter order is acc, orgid, count, index, sign, all Strings, so a swap is not caught
     * by the compiler.
     */
    public GetOrganzitionListRequest(String seqid, String tm, String ufid, String acc, String orgid, String count, String index, String sign) {
        super(seqid, tm, ufid);
        this.acc = acc;
        this.orgid = orgid;
        this.count = count;
        this.index = index;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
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
}
