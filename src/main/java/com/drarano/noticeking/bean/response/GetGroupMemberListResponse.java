/*
 * Reply carrying group members together with the cufid key and the group's total, all set at
 * construction along with the three base values.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Member;

import java.util.List;

public class GetGroupMemberListResponse extends BaseResponse {


    private List<Member> gmemlist; //	TYPE_MEMLIST	*	响应类
    private String cufid; //	数字	*	以该用户帐号为分割点，比该用户帐号大的最小一页的信息。注：需要比较的是昵称。
    // 若为首页，则填写空字符串。
    private String total; //	数字	*	该群成员总数量

    /**
     * cufid and total arrive as Strings. An empty cufid is kept as it is, and nothing here checks
     * that total is numeric.
     */
    public GetGroupMemberListResponse(String seqid, String ret, String desc, List<Member> gmemlist, String cufid, String total) {
        super(seqid, ret, desc);
        this.gmemlist = gmemlist;
        this.cufid = cufid;
        this.total = total;
    }


    public List<Member> getGmemlist() {
        return gmemlist;
    }

    public void setGmemlist(List<Member> gmemlist) {
        this.gmemlist = gmemlist;
    }

    public String getCufid() {
        return cufid;
    }

    public void setCufid(String cufid) {
        this.cufid = cufid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * The output covers the member list, cufid and total but omits seqid, ret and desc.
     */
    @Override
    public String toString() {
        return "GetGroupMemberListResponse{" +
                "gmemlist=" + gmemlist +
                ", cufid='" + cufid + '\'' +
                ", total='" + total + '\'' +
                '}';
    }
}
