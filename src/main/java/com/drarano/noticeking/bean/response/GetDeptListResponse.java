/*
 * Holds department data: a list of departments, a list of department members and a total kept as a
 * String. These three are set at construction with the base values. An extra flag, false by
 * default, can be raised through setCreateNewOrg.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;

import java.util.List;

public class GetDeptListResponse extends BaseResponse {

    private List<Dept> orglist;
    private List<DeptMember> orgmemlist;
    private String total;

    /**
     * 是否创建有新部门
     */
    boolean isCreateNewOrg = false;

    public GetDeptListResponse(String seqid, String ret, String desc, List<Dept> orglist, List<DeptMember> orgmemlist, String total) {
        super(seqid, ret, desc);
        this.orglist = orglist;
        this.orgmemlist = orgmemlist;
        this.total = total;
    }


    public List<Dept> getOrglist() {
        return orglist;
    }

    public void setOrglist(List<Dept> orglist) {
        this.orglist = orglist;
    }

    public List<DeptMember> getOrgmemlist() {
        return orgmemlist;
    }

    public void setOrgmemlist(List<DeptMember> orgmemlist) {
        this.orgmemlist = orgmemlist;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isCreateNewOrg() {
        return isCreateNewOrg;
    }

    /**
     * The accessor names drop the "is" prefix, so bean tools see a property named createNewOrg,
     * while the field keeps the name isCreateNewOrg.
     */
    public void setCreateNewOrg(boolean createNewOrg) {
        isCreateNewOrg = createNewOrg;
    }
}
