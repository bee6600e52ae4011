/*
 * Extends BaseResponse with orgid, forgid and fdeppath. The constructor fills forgid and orgid,
 * while fdeppath is set only through its setter.
 */
package com.drarano.noticeking.bean.response;

public class AddChildDeptResponse extends BaseResponse {
    private String orgid;
    private String fdeppath;

    public AddChildDeptResponse(String cmd, String errorcode, String message, String forgid, String orgid) {
        super(cmd, errorcode, message);
        // Assigning forgid here is legal even though it is declared further down, because every
        // field is in scope throughout a constructor body.
        this.forgid = forgid;
        this.orgid = orgid;
    }

    private String forgid;
    public String getForgid() {
        return forgid;
    }

    public void setForgid(String forgid) {
        this.forgid = forgid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getFdeppath() {
        return fdeppath;
    }

    public void setFdeppath(String fdeppath) {
        this.fdeppath = fdeppath;
    }

    @Override
    public String toString() {
        // Only forgid and orgid appear: forgid "1" and orgid "2" give
        // AddChildDeptResponse{forgid='1', orgid='2'}, with fdeppath and inherited values left
        // out.
        return "AddChildDeptResponse{" +
                "forgid='" + forgid + '\'' +
                ", orgid='" + orgid + '\'' +
                '}';
    }
}
