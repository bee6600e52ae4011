/*
 * Reply to adding or removing new numbers. Both extra fields are ints, so they read 0 when never
 * set: an unset flag looks like an add, and an absent successCount looks like zero successes.
 */
package com.drarano.noticeking.bean.response;

/**
 * 添加/删除新号码的应答：flag 0 添加，1 删除（本地设置，区分两种调用）；successCount 为成功的条数
 */
public class RecentPhoneResponse extends BaseResponse {

    private int flag;
    private int successCount;

    public RecentPhoneResponse() {
    }

    public RecentPhoneResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }
}
