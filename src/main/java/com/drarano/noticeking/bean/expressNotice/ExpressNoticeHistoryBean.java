/*
 * History entry for quick-notice text. It is Serializable for storage and implements
 * BaseHistoryDataBean so the history popup adapter can display it.
 */
package com.drarano.noticeking.bean.expressNotice;

import com.drarano.noticeking.ui.adapter.popupWindow.BaseHistoryWindowAdapter;

import java.io.Serializable;

/**
 * 快捷通知正文的历史记录，随 LimitDeepStack 存入 SharedPreferences。
 */
public class ExpressNoticeHistoryBean implements Serializable, BaseHistoryWindowAdapter.BaseHistoryDataBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContentText() {
        return content;
    }
}
