/*
 * Reply that carries a list of Member objects, given to the constructor after the three base
 * values and replaceable through setMbr.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Member;

import java.util.List;

public class GetFriendListResponse extends BaseResponse {

    private List<Member> mbr;
    public GetFriendListResponse(String seqid, String ret, String desc, List<Member> mbr) {
        super(seqid, ret, desc);
        this.mbr = mbr;
    }

    public List<Member> getMbr() {
        return mbr;
    }

    public void setMbr(List<Member> mbr) {
        this.mbr = mbr;
    }

    /**
     * Builds its text from the list's own toString only; the base values are omitted.
     */
    @Override
    public String toString() {
        return "GetFriendListResponse{" +
                "mbr=" + mbr +
                '}';
    }
}
