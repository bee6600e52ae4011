/*
 * Adds a list of Member entries, gmemlist, to BaseResponse; the constructor sets it, and the
 * setter can replace it later.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Member;

import java.util.List;

public class AddGroupMemberResponse extends BaseResponse {

    private List<Member> gmemlist;

    public AddGroupMemberResponse(String cmd, String errorcode, String message, List<Member> gmemlist) {
        super(cmd, errorcode, message);
        // Stores the list reference passed in, not a copy.
        this.gmemlist = gmemlist;
    }

    public List<Member> getGmemlist() {
        return gmemlist;
    }

    public void setGmemlist(List<Member> gmemlist) {
        this.gmemlist = gmemlist;
    }
}
