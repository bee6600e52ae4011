/*
 * Carries one list of Tmpl entries on top of BaseResponse; the constructor only forwards success,
 * msg and data, so tmpllist is null until setTmpllist stores a list reference.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.noticetempl.Tmpl;

import java.util.List;

public class QueryExpressNoticeTemplateResponse extends BaseResponse {
    private List<Tmpl> tmpllist;

    public QueryExpressNoticeTemplateResponse(String success, String msg, String data) {
        super(success, msg, data);
    }

    public List<Tmpl> getTmpllist() {
        return tmpllist;
    }

    public void setTmpllist(List<Tmpl> tmpllist) {
        this.tmpllist = tmpllist;
    }
}
