/*
 * Has no fields beyond BaseResponse; construction just hands cmd, errorcode and message to the
 * parent.
 */
package com.drarano.noticeking.bean.response;

public class ActivitySignResponse extends BaseResponse {

    public ActivitySignResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }
}
