/*
 * Carries the base status plus the unread reply count, which is held as a String.
 */
package com.drarano.noticeking.bean.response;

/**
 * 获取回复箱未读条数
 */
public class UplinkMessageUnReadNumResponse extends BaseResponse {

    /**
     * 实际返回的报文
     * {
     * "seqid":"1494991912375",
     * “ret”:"0",
     * "desc":"",
     * "unreadTotal":"3"
     * }
     */

    public UplinkMessageUnReadNumResponse() {
    }

    public UplinkMessageUnReadNumResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    /**
     * Package-private rather than private, so classes in this package can read the field directly
     * without the getter.
     */
    String unreadTotal;

    /**
     * Returns the count as text, for example "3". Any arithmetic on it needs parsing first.
     */
    public String getUnreadTotal() {
        return unreadTotal;
    }

    public void setUnreadTotal(String unreadTotal) {
        this.unreadTotal = unreadTotal;
    }
}
