/*
 * One row of an uplink SMS export. All five columns are strings written exactly as set, so the
 * caller formats the index and the time.
 */
package com.drarano.noticeking.bean.uplink;

/**
 * 导出上行短信到文件时的一行：序号、姓名、手机号、回复内容和回复时间
 */
public class ExportUplinkFileInfo {

    private String index; // 序号
    private String name;
    private String phone;
    private String replyText; // 回复内容
    private String replyTime; // 回复时间

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
