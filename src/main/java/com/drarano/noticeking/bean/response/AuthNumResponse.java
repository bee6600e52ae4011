/*
 * Quota list reply: the shared status fields from BaseResponse plus a list of Quota entries.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Quota;
import java.util.List;

/**
 * 短信/语音配额
 */
public class AuthNumResponse extends BaseResponse {

    private List<Quota> quotalist;

    public AuthNumResponse() {
    }

    /**
     * Builds a reply with only the status fields set; quotalist stays null.
     */
    public AuthNumResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    public List<Quota> getQuotalist() {
        return quotalist;
    }

    public void setQuotalist(List<Quota> quotalist) {
        this.quotalist = quotalist;
    }
}
