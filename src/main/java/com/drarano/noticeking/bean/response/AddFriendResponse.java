/*
 * Holds no data beyond BaseResponse; the constructor just passes cmd, errorcode and message on.
 */
package com.drarano.noticeking.bean.response;

public class AddFriendResponse extends BaseResponse {

    public AddFriendResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }
}
