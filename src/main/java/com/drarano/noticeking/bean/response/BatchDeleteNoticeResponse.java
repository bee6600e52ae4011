/*
 * Adds noticeid and synctype strings to BaseResponse. The constructor sets only the inherited
 * values, and both fields stay null until their setters run.
 */
package com.drarano.noticeking.bean.response;

public class BatchDeleteNoticeResponse extends BaseResponse {

    private String noticeid;
    private String synctype;

    public BatchDeleteNoticeResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getSynctype() {
        return synctype;
    }

    public void setSynctype(String synctype) {
        this.synctype = synctype;
    }
}
