/*
 * Carries the paged query for rich-media templates. sortLvl1 and sortLvl2 give a two-level
 * category, searchContent a fuzzy search term, count and index the page, and acc and sign go
 * alongside. It matches the level1 and level2 filters of QueryExpressNoticeTemplateRequest under
 * other names, and has a free-text search instead of issort.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 分页查询富媒体模板：sortLvl1 项目，sortLvl2 分类，searchContent 模糊搜索
 */
public class QueryRichTemplateRequest extends MessageBody {

    private String acc;
    private String sign;
    private String count;
    private String index;
    private String sortLvl1;
    private String sortLvl2;
    /**
     * Any of the three filters may stay null; this class sets no defaults and rejects no
     * combination.
     */
    private String searchContent;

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

    public String getSortLvl1() {
        return sortLvl1;
    }

    public void setSortLvl1(String sortLvl1) {
        this.sortLvl1 = sortLvl1;
    }

    public String getSortLvl2() {
        return sortLvl2;
    }

    public void setSortLvl2(String sortLvl2) {
        this.sortLvl2 = sortLvl2;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
