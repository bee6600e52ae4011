/*
 * Carries the feedback submission result through setters: code "0" means success, and any other
 * code comes with a reason in desc.
 */
package com.drarano.noticeking.event;

/**
 * 意见反馈的结果：code "0" 成功，否则 desc 为原因
 */
public class FeedbackEvent {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
