/*
 * A standalone holder for one message id. It is not a BaseResponse.
 */
package com.drarano.noticeking.bean.response;

public class UplinkMsgIdBean {
    /**
     * Package-private, so code in this package can set the field directly as well as through
     * setMsgId.
     */
    String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
