/*
 * Reuses SendNoticeResponse unchanged and adds no fields; both constructors just forward to the
 * matching SendNoticeResponse constructor.
 */
package com.drarano.noticeking.bean.response;

public class ReceiveNoticeResponse extends SendNoticeResponse {

    public ReceiveNoticeResponse(String result, String code, String message) {
        super(result, code, message);
    }

    public ReceiveNoticeResponse() {
    }
}
