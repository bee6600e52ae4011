/*
 * Extends HttpResponse with a list of RchgRefundcVoList entries and a public pageInfo object
 * holding paging values as Strings.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.RchgRefundcVoList;
import com.drarano.noticeking.bean.charge.HttpResponse;

import java.util.List;

public class RechargeRefundRecordResponse extends HttpResponse {

    public List<RchgRefundcVoList> getBackFeeList() {
        return BackFeeList;
    }

    public void setBackFeeList(List<RchgRefundcVoList> backFeeList) {
        // The field name BackFeeList differs from the parameter only in case, so this assignment
        // reaches the field without a this qualifier.
        BackFeeList = backFeeList;
    }

    private List<RchgRefundcVoList> BackFeeList;
    public PageInfoNotic pageInfo;

    /**
     * As a non-static inner class, a PageInfoNotic can only be created through an enclosing
     * instance, as outer.new PageInfoNotic(); pageInfo stays null until something assigns it
     * directly.
     */
    public class PageInfoNotic {
        public String totalRec;
        public String pageIndex;
        public String pageSize;
        public String totalPage;
        public String nextPage;
        public String prePage;
        public String defaultPageSize;
        public String needNewData;
    }
}
