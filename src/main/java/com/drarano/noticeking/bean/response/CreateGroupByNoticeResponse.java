/*
 * Reply to building a group from a notice's recipients; groupid names the group that was created.
 */
package com.drarano.noticeking.bean.response;

/**
 * 按通知的接收人建群
 */
public class CreateGroupByNoticeResponse extends BaseResponse {

    private String groupid;

    public CreateGroupByNoticeResponse() {
    }

    public CreateGroupByNoticeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
