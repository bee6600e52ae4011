/*
 * Reply carrying a list of MyCustomBean entries and a total String. The constructor sets just the
 * three base values, so both fields start null and are filled through setters.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.MyCustomBean;

import java.util.List;

/**
 * 获取被邀请的用户列表
 **/
public class GetMyIniteCustomListResponse extends BaseResponse {
    public GetMyIniteCustomListResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    private List<MyCustomBean> invitePseronList;

    /**
     * Held as text, so it needs parsing before any arithmetic.
     */
    private String total;

    public List<MyCustomBean> getInvitePseronList() {
        return invitePseronList;
    }

    public void setInvitePseronList(List<MyCustomBean> invitePseronList) {
        this.invitePseronList = invitePseronList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
