/*
 * Carries a list of ActFile entries beside BaseResponse's status values, which the only
 * constructor passes up. files stays null until setFiles is called, and getFiles returns the
 * stored list itself.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.ActFile;

import java.util.List;

public class QueryMeetingSummaryAttachResponse extends BaseResponse {

    public QueryMeetingSummaryAttachResponse(String result, String code, String message) {
        super(result, code, message);
    }

    private List<ActFile> files;

    public List<ActFile> getFiles() {
        return files;
    }

    public void setFiles(List<ActFile> files) {
        this.files = files;
    }
}
