/*
 * Reply that says whether the other party is a registered app user, held as the string isreg
 * beside the status fields.
 */
package com.drarano.noticeking.bean.response;

/**
 * 对方是否是 App 用户：isreg
 */
public class CheckIsAppUserResponse extends BaseResponse {

    private String isreg;

    public CheckIsAppUserResponse() {
    }

    public String getIsreg() {
        return isreg;
    }

    public void setIsreg(String isreg) {
        this.isreg = isreg;
    }

    public CheckIsAppUserResponse(String seqid, String ret, String desc, String isreg) {
        super(seqid, ret, desc);
        this.isreg = isreg;
    }
}
