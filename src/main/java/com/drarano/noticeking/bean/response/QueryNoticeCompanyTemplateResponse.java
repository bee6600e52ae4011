/*
 * Holds a list of CompanyTmpl entries and a totalNum count beside BaseResponse's status values,
 * which the only constructor passes in.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.CompanyTmpl;

import java.util.List;

public class QueryNoticeCompanyTemplateResponse extends BaseResponse {

    private List<CompanyTmpl> tmplList;

    public QueryNoticeCompanyTemplateResponse(String result, String code, String message) {
        super(result, code, message);
    }

    public List<CompanyTmpl> getTmplList() {
        return tmplList;
    }

    public void setTmplList(List<CompanyTmpl> tmplList) {
        this.tmplList = tmplList;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * totalNum is a String set separately from tmplList, and nothing here ties it to
     * tmplList.size(); a total of "40" can sit beside a list of 10.
     */
    private String totalNum;
}
