/*
 * Holds one page of MyCustomBean entries and a total count kept as a String. Both are filled
 * through setters after the three-argument constructor sets the BaseResponse fields.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.MyCustomBean;

import java.util.List;

public class GetReturnVisitCustomListResponse extends BaseResponse {
    private List<MyCustomBean> invitePseronList;
    private String total;//总条数；

    /**
     * Only the common fields are set here; invitePseronList and total remain null until their
     * setters run.
     */
    public GetReturnVisitCustomListResponse(String ret, String desc, String seqid) {
        super(ret, desc, seqid);
    }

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
