/*
 * Base of the rich-template element beans. type is a plain string that is not checked against the
 * known kinds, so any value is kept.
 */
package com.drarano.noticeking.bean.richShowBean;

/**
 * 富媒体模板中一个元素的公共部分：type（text / image / audio / video）与文字。
 */
public class RichBaseBean {

    private String type;
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
