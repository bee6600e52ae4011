/*
 * Reply that carries a group list. Its constructors build a reply directly, with or without the
 * list.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Group;
import java.util.List;

/**
 * 群组列表
 */
public class GroupListResponse extends BaseResponse {

    private List<Group> grouplist;

    public GroupListResponse() {
    }

    public GroupListResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    public List<Group> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(List<Group> grouplist) {
        this.grouplist = grouplist;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getGrouplist.
     */
    public GroupListResponse(String seqid, String ret, String desc, List<Group> grouplist) {
        super(seqid, ret, desc);
        this.grouplist = grouplist;
    }
}
