/*
 * Reply to creating a group, carrying groupid beside the status fields.
 */
package com.drarano.noticeking.bean.response;

/**
 * 建群
 */
public class CreateGroupResponse extends BaseResponse {

    private String groupid;

    public CreateGroupResponse() {
    }

    /**
     * Builds a reply with only the status fields, leaving groupid null; the four-argument
     * constructor below also sets groupid.
     */
    public CreateGroupResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public CreateGroupResponse(String seqid, String ret, String desc, String groupid) {
        super(seqid, ret, desc);
        this.groupid = groupid;
    }
}
