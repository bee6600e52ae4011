/*
 * Request for the common voice template list. It extends VoiceRequest with the first-level
 * category and the number of entries, both as strings.
 */
package com.drarano.noticeking.bean.voice;

/**
 * 语音公共模板列表的请求（60020003）：一级分类编号和条数
 */
public class CommonVoiceTemplateRequest extends VoiceRequest {

    private String sortLvl1;
    private String count;

    public String getSortLvl1() {
        return sortLvl1;
    }

    public void setSortLvl1(String sortLvl1) {
        this.sortLvl1 = sortLvl1;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
