/*
 * A BaseResponse subtype with no state of its own, built by passing cmd, errorcode and message up.
 */
package com.drarano.noticeking.bean.response;

public class ActivityReportNameResponse extends BaseResponse {

    public ActivityReportNameResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }
}
