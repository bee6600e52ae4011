/*
 * Holds a list of QuotaAuth entries on top of BaseResponse, set only through setQuotalist.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.QuotaAuth;

import java.util.List;

public class AuthStateResponse extends BaseResponse {

    private List<QuotaAuth> quotalist;


    /**
     * The no-argument form relies on BaseResponse having one too, and leaves quotalist null.
     */
    public AuthStateResponse(){}

    public AuthStateResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    public List<QuotaAuth> getQuotalist() {
        return quotalist;
    }

    public void setQuotalist(List<QuotaAuth> quotalist) {
        this.quotalist = quotalist;
    }
}
