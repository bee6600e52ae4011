/*
 * Adds one noticeId string to BaseResponse, left null by the constructor and filled through
 * setNoticeId.
 */
package com.drarano.noticeking.bean.response;

public class CancelSendingNoticeResponse extends BaseResponse {

    private String noticeId;

    public CancelSendingNoticeResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
