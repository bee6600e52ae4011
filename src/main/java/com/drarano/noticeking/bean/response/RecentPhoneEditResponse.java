/*
 * Carries only BaseResponse's result, code and message, forwarded unchanged by the one
 * constructor.
 */
package com.drarano.noticeking.bean.response;

public class RecentPhoneEditResponse extends BaseResponse {
    public RecentPhoneEditResponse(String result, String code, String message) {
        super(result, code, message);
    }
}
