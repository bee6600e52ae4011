/*
 * Wraps a single Checkincfg object beside BaseResponse's status values. One constructor forwards
 * result, code and message, the other relies on BaseResponse's no-argument constructor, and
 * checkincfg stays null until set.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Checkincfg;

public class QuerySignSettingResponse extends BaseResponse {


    public QuerySignSettingResponse() {
    }

    public QuerySignSettingResponse(String result, String code, String message) {
        super(result, code, message);
    }

    public Checkincfg getCheckincfg() {
        return checkincfg;
    }

    public void setCheckincfg(Checkincfg checkincfg) {
        this.checkincfg = checkincfg;
    }

    private Checkincfg checkincfg;
}
