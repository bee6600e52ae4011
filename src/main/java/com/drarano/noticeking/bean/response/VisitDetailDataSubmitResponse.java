/*
 * Reply to a visit detail submission that adds nothing to BaseResponse; it only forwards its three
 * constructor strings.
 */
package com.drarano.noticeking.bean.response;

public class VisitDetailDataSubmitResponse extends BaseResponse {
    public VisitDetailDataSubmitResponse(String isSucceed, String msg, String e) {
        super(isSucceed, msg, e);
    }
}
