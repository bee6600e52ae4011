/*
 * Response to posting a file notice comment. It carries the status fields and the new comment's
 * commid.
 */
package com.drarano.noticeking.bean.response;

public class SendFileNoticeCommentResponse extends BaseResponse {

    private String commid;

    /**
     * commid comes after the three status arguments and is stored exactly as given.
     */
    public SendFileNoticeCommentResponse(String seqid, String ret, String desc, String commid) {
        super(seqid, ret, desc);
        this.commid = commid;
    }

    public String getCommid() {
        return commid;
    }

    public void setCommid(String commid) {
        this.commid = commid;
    }
}
