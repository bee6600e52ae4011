/*
 * Carries the base status plus an isNewMessage flag. That flag decides whether a red dot is shown
 * for unread replies.
 */
package com.drarano.noticeking.bean.response;

public class UplinkMessageRedTipRespone extends BaseResponse {


    /**
     实际返回的报文
     {
     "seqid":"1494992003661",
     “ret”:"0",
     "desc":"",
     "isNewMessage":"1" //有未读回复时显示红点
     }
     */
    private String isNewMessage;

    public UplinkMessageRedTipRespone(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    /**
     * Returns a String, so test it with "1".equals(...). The value is null until the setter runs.
     */
    public String getIsNewMessage() {
        return isNewMessage;
    }

    public void setIsNewMessage(String isNewMessage) {
        this.isNewMessage = isNewMessage;
    }
}
