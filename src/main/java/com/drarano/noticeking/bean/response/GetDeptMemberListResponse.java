/*
 * Reply carrying a list of department members named mbr, set at construction and replaceable
 * through its setter.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.DeptMember;

import java.util.List;

public class GetDeptMemberListResponse extends BaseResponse {


    private List<DeptMember> mbr;
    public GetDeptMemberListResponse(String seqid, String ret, String desc, List<DeptMember> mbr) {
        super(seqid, ret, desc);
        this.mbr = mbr;
    }

    public List<DeptMember> getMbr() {
        return mbr;
    }

    public void setMbr(List<DeptMember> mbr) {
        this.mbr = mbr;
    }

    /**
     * The text shows only the member list, not seqid, ret or desc.
     */
    @Override
    public String toString() {
        return "GetDeptMemberListResponse{" +
                "mbr=" + mbr +
                '}';
    }
}
