/*
 * Holds a timelist of Sign entries beside BaseResponse's status values. One constructor forwards
 * result, code and message, an empty one leaves them to BaseResponse's no-argument constructor,
 * and timelist is null until set.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Sign;

import java.util.List;

public class QuerySignTimeResponse extends BaseResponse {

    private List<Sign> timelist;

    public QuerySignTimeResponse(String result, String code, String message) {
        super(result, code, message);
    }

    public QuerySignTimeResponse() {
    }

    public List<Sign> getTimelist() {
        return timelist;
    }

    public void setTimelist(List<Sign> timelist) {
        this.timelist = timelist;
    }
}
