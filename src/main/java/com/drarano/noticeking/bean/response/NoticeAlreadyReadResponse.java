/*
 * Adds a noticeId string to BaseResponse and can be built either with no arguments or with the
 * three strings.
 */
package com.drarano.noticeking.bean.response;

public class NoticeAlreadyReadResponse extends BaseResponse{

    private String noticeId ;

    public NoticeAlreadyReadResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }
    /**
     * Implicitly calls BaseResponse's no-argument constructor; noticeId stays null.
     */
    public NoticeAlreadyReadResponse() {
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
