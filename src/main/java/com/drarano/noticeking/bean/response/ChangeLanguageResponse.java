/*
 * Has no state beyond BaseResponse; construction only forwards cmd, errorcode and message.
 */
package com.drarano.noticeking.bean.response;

public class ChangeLanguageResponse extends BaseResponse {

    public ChangeLanguageResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }
}
