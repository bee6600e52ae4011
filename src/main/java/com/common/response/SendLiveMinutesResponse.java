/*
 * Response type that only forwards status, message and result to BaseResponse.
 */
package com.common.response;

public class SendLiveMinutesResponse extends BaseResponse {

    public SendLiveMinutesResponse(String status, String msg, String result) {
        super(status, msg, result);
    }

}
