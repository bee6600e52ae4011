/*
 * Serializable holder for one matched keyword, null until setKeyword is called. It carries no
 * matching logic itself.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 命中的一个关键词
 */
public class TriggerKeywordEntry implements Serializable {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
