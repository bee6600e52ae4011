/*
 * Bundles a keyword search over express templates with paging: schinfo carries the search text,
 * count and index the page, and acc and sign go alongside. It keeps the paging fields of
 * QueryExpressNoticeTemplateRequest but drops the category and sort filters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 按关键字 schinfo 查询快递（短信）模板
 */
public class QueryKeyExpressNoticeTemplateRequest extends MessageBody {

    private String acc;
    private String sign;
    private String count;
    private String index;
    /**
     * schinfo may be null or empty, because the setter stores whatever it receives.
     */
    private String schinfo;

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

    public String getSchinfo() {
        return schinfo;
    }

    public void setSchinfo(String schinfo) {
        this.schinfo = schinfo;
    }
}
