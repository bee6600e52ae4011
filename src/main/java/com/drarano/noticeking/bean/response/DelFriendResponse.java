/*
 * Forwards its three constructor arguments to BaseResponse and adds no state.
 */
package com.drarano.noticeking.bean.response;

public class DelFriendResponse extends BaseResponse {
    public DelFriendResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }
}
