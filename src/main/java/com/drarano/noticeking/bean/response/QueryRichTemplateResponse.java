/*
 * Holds a list of RichTmpl entries and a receiveMaxCount String beside BaseResponse's status
 * values from the only constructor.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.noticetempl.RichTmpl;

import java.util.List;

public class QueryRichTemplateResponse extends BaseResponse {

    private List<RichTmpl> rmsTmpllist;

    public QueryRichTemplateResponse(String result, String code, String message) {
        super(result, code, message);
    }

    public List<RichTmpl> getRmsTmpllist() {
        return rmsTmpllist;
    }

    public void setRmsTmpllist(List<RichTmpl> rmsTmpllist) {
        this.rmsTmpllist = rmsTmpllist;
    }

    public String getReceiveMaxCount() {
        return receiveMaxCount;
    }

    public void setReceiveMaxCount(String receiveMaxCount) {
        this.receiveMaxCount = receiveMaxCount;
    }

    /**
     * receiveMaxCount is stored as text, so a caller using it as a limit has to parse it and deal
     * with null or non-numeric values itself.
     */
    private String receiveMaxCount;
}
