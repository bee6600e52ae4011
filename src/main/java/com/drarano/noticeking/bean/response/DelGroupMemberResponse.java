/*
 * Reply to removing group members. Besides the three base values, it carries a member list that is
 * given at construction and can be replaced later through its setter.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Member;

import java.util.List;

public class DelGroupMemberResponse extends BaseResponse {

    private List<Member> gmemlist;

    public DelGroupMemberResponse(String seqid, String ret, String desc, List<Member> gmemlist) {
        super(seqid, ret, desc);
        this.gmemlist = gmemlist;
    }


    public List<Member> getGmemlist() {
        return gmemlist;
    }

    public void setGmemlist(List<Member> gmemlist) {
        this.gmemlist = gmemlist;
    }
}
