/*
 * Upload result for a meeting summary file. sendFlag defaults to 0 when never set, which matches
 * neither the success value nor the failure value.
 */
package com.drarano.noticeking.event;

/**
 * 会议纪要文件上传结果：sendFlag 1 成功，2 失败；desc 为提示
 */
public class UploadMeetingSummaryEvent {

    private int sendFlag;
    private String desc;

    public int getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(int sendFlag) {
        this.sendFlag = sendFlag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
