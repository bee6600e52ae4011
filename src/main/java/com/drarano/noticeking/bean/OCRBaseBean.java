/*
 * Holds the two shared result fields. log_id is a long, so ids beyond the int range fit, and a
 * count that is never set stays 0.
 */
package com.drarano.noticeking.bean;

/**
 * 文字/名片识别结果的公共部分（识别服务返回的 JSON）
 */
public class OCRBaseBean {

    private long log_id;
    private int words_result_num;

    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }
}
