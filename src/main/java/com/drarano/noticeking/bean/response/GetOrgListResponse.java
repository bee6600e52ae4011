/*
 * Reply carrying a list of department members and a total kept as a String, both given to the
 * constructor after the three base values.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.DeptMember;

import java.util.List;

public class GetOrgListResponse extends BaseResponse {

    private List<DeptMember> mbr;
    /**
     * Text, not a number, so it must be parsed before arithmetic and may be null if a setter
     * clears it.
     */
    private String total;

    public GetOrgListResponse(String seqid, String ret, String desc, List<DeptMember> mbr, String total) {
        super(seqid, ret, desc);
        this.mbr = mbr;
        this.total = total;
    }

    public List<DeptMember> getMbr() {
        return mbr;
    }

    public void setMbr(List<DeptMember> mbr) {
        this.mbr = mbr;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


}
