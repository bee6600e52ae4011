/*
 * Adds one type string to BaseResponse, which stays null until setType is called, since the
 * constructor sets only the inherited values.
 */
package com.drarano.noticeking.bean.response;

public class ClearUnReadNoticeResponse extends BaseResponse {

    private String type;

    public ClearUnReadNoticeResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
