/*
 * Extends HttpResponse with one list of RchgrecVoList entries; unlike the lists in
 * RechargeParamsResponse it starts as null, so getTzRchgrecVoList returns null until the setter
 * runs.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.RchgrecVoList;
import com.drarano.noticeking.bean.charge.HttpResponse;

import java.util.List;

public class RechargeRecordResponse extends HttpResponse {

    private List<RchgrecVoList> tzRchgrecVoList;

    public List<RchgrecVoList> getTzRchgrecVoList() {
        return tzRchgrecVoList;
    }

    public void setTzRchgrecVoList(List<RchgrecVoList> tzRchgrecVoList) {
        this.tzRchgrecVoList = tzRchgrecVoList;
    }
}
