/*
 * Event for a detail page to refresh after an edit; the type string is set at construction and can
 * be replaced.
 */
package com.drarano.noticeking.event;

/**
 * 通知已编辑，详情页刷新：type "1" 会议，"2" 活动
 */
public class EditRefreshEvent {

    private String type;

    public EditRefreshEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
