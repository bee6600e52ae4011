/*
 * Extends HttpResponse rather than BaseResponse and adds two counts, effCount and bakCount, both
 * kept as Strings. With no constructor declared, Java supplies a no-argument one that calls
 * HttpResponse's, and both fields start as null.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.charge.HttpResponse;

public class RechargeGiveResponse extends HttpResponse {

    private String effCount;
    private String bakCount;

    public String getEffCount() {
        return effCount;
    }

    public void setEffCount(String effCount) {
        this.effCount = effCount;
    }

    public String getBakCount() {
        return bakCount;
    }

    public void setBakCount(String bakCount) {
        this.bakCount = bakCount;
    }
}
