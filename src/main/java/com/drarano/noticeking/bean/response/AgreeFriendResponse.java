/*
 * Carries nothing beyond BaseResponse; the constructor only forwards cmd, errorcode and message.
 */
package com.drarano.noticeking.bean.response;

public class AgreeFriendResponse extends BaseResponse {

    public AgreeFriendResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }
}
