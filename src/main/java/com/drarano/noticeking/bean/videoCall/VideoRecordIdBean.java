/*
 * Wraps one msgId string with plain accessors.
 */
package com.drarano.noticeking.bean.videoCall;

public class VideoRecordIdBean {
    String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
