/*
 * Search request for voice templates with query text and paging. index and count are strings, so
 * the caller does any page arithmetic before setting them.
 */
package com.drarano.noticeking.bean.voice;

/**
 * 搜索语音模板的请求（60020014）：搜索内容，起始位置和条数
 */
public class SearchVoiceTemplateRequest extends VoiceRequest {

    private String searchContent;
    private String index;
    private String count;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
