/*
 * Serializable record of one meeting-minutes comment, holding the author's id, name and avatar
 * together with the text and its time. Every value is a String and null until set.
 */
package com.drarano.noticeking.bean.meeting;

import java.io.Serializable;

/**
 * 会议纪要的一条评论
 */
public class MeetingSummaryCommentFeedback implements Serializable {

    private String ufid; // 评论人
    private String name; // 评论人名称
    private String icon; // 头像地址
    private String content; // 评论内容
    /**
     * Seconds, not milliseconds: multiply by 1000L after parsing before building a Date, so "1"
     * becomes 1000 ms.
     */
    private String time; // 评论时间（秒）

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
