/*
 * Adds no fields to BaseResponse; the constructor only passes cmd, errorcode and message up.
 */
package com.drarano.noticeking.bean.response;

public class CheckBefChkResponse extends BaseResponse {

    public CheckBefChkResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }
}
