/*
 * Stands alone and does not extend BaseResponse, so it has no seqid, ret or desc. Its fields start
 * as null, null and 0 until their setters run.
 */
package com.drarano.noticeking.bean.response;

public class SetMeetingJoinStateResponse {

    private String resultCode;
    private String langtype;
    /**
     * A primitive long, so when unset it reads as 0 rather than null.
     */
    private long retimestamp;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getLangtype() {
        return langtype;
    }

    public void setLangtype(String langtype) {
        this.langtype = langtype;
    }

    public long getRetimestamp() {
        return retimestamp;
    }

    public void setRetimestamp(long retimestamp) {
        this.retimestamp = retimestamp;
    }
}
