/*
 * Carries a single coverurl string on top of BaseResponse; the constructor forwards success, msg
 * and data and leaves coverurl null until it is set.
 */
package com.drarano.noticeking.bean.response;

public class QueryLiveCoverUrlResponse extends BaseResponse {
    private String coverurl;

    public QueryLiveCoverUrlResponse(String success, String msg, String data) {
        super(success, msg, data);
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }
}
