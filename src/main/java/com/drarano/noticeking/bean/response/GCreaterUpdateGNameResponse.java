/*
 * Adds no state; it passes the three base values to BaseResponse.
 */
package com.drarano.noticeking.bean.response;

public class GCreaterUpdateGNameResponse extends BaseResponse {
    public GCreaterUpdateGNameResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
