/*
 * Carries paging and filter values for the express template list. acc and sign go with it, count
 * and index choose the page, level1 and level2 give the two-level category, and issort the
 * ordering. Instances come from the implicit no-argument constructor, so unset filters stay null.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 分页查询快递（短信）模板：level1 项目，level2 分类，issort 1 按项目，2 按热度
 */
public class QueryExpressNoticeTemplateRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * count and index are both Strings, and any arithmetic on them happens outside this class.
     */
    private String count;
    private String index;
    private String level1;
    private String level2;
    /**
     * The sort mode travels as text such as "1", not as a number.
     */
    private String issort;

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

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public String getIssort() {
        return issort;
    }

    public void setIssort(String issort) {
        this.issort = issort;
    }
}
