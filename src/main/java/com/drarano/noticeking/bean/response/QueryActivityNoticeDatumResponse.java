/*
 * Adds a files list of ActFile to BaseResponse; only the three-string constructor exists, and
 * files reads null until setFiles runs.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.ActFile;

import java.util.List;

public class QueryActivityNoticeDatumResponse extends BaseResponse{

    private List<ActFile> files ;

    public QueryActivityNoticeDatumResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }

    public List<ActFile> getFiles() {
        return files;
    }

    public void setFiles(List<ActFile> files) {
        this.files = files;
    }
}
