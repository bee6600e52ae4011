/*
 * Reply to creating an organization. The constructor that takes orgid builds a complete reply
 * without any JSON.
 */
package com.drarano.noticeking.bean.response;

/**
 * 创建组织：orgid 为新组织的 id
 */
public class CreateOrganizationResponse extends BaseResponse {

    private String orgid;

    public CreateOrganizationResponse() {
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public CreateOrganizationResponse(String seqid, String ret, String desc, String orgid) {
        super(seqid, ret, desc);
        this.orgid = orgid;
    }
}
