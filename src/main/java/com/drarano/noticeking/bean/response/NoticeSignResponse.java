/*
 * Adds nothing to BaseResponse beyond a constructor that passes the three strings up.
 */
package com.drarano.noticeking.bean.response;

public class NoticeSignResponse extends BaseResponse {
    public NoticeSignResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }
}
