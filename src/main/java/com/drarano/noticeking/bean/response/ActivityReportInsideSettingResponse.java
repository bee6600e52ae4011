/*
 * Adds no fields to BaseResponse; the constructor only forwards cmd, errorcode and message to it.
 */
package com.drarano.noticeking.bean.response;

public class ActivityReportInsideSettingResponse extends BaseResponse {

    public ActivityReportInsideSettingResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }
}
