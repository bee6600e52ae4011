/*
 * Reply to deleting a notice. The constructor sets only the three base values, while the noticeid
 * and synctype are filled later through setters and stay null otherwise.
 */
package com.drarano.noticeking.bean.response;

public class DeleteNoticeResponse extends BaseResponse {

    private String noticeid;

    private String synctype;

    public DeleteNoticeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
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
