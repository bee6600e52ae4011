/*
 * Adds nothing to BaseResponse; its constructor only forwards cmd, errorcode and message upward.
 */
package com.drarano.noticeking.bean.response;

public class ActivityVerifyReportNameResponse extends BaseResponse {

    public ActivityVerifyReportNameResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }
}
