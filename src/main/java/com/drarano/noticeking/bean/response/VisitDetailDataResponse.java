/*
 * Response for visit detail data. visitRecordList keeps the records as an untyped fastjson
 * JSONArray, while columnList holds typed ColumnList entries. The only constructor forwards its
 * three strings to BaseResponse, so unlike VideoCallResponse this class has no no-argument
 * constructor.
 */
package com.drarano.noticeking.bean.response;

import com.alibaba.fastjson.JSONArray;
import com.drarano.noticeking.bean.ColumnList;

import java.util.ArrayList;

public class VisitDetailDataResponse extends BaseResponse {

    private JSONArray visitRecordList;
    private ArrayList<ColumnList> columnList;

    public VisitDetailDataResponse(String isSucceed, String msg, String e) {
        super(isSucceed, msg, e);
    }

    public JSONArray getVisitRecordList() {
        return visitRecordList;
    }

    public void setVisitRecordList(JSONArray visitRecordList) {
        this.visitRecordList = visitRecordList;
    }

    public ArrayList<ColumnList> getColumnList() {
        return columnList;
    }

    public void setColumnList(ArrayList<ColumnList> columnList) {
        this.columnList = columnList;
    }
}
