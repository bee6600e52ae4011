/*
 * Holds one list entry as seven String fields with accessors, plus two public String constants,
 * each equal to "1", named for the approval and visit flags. Because the flags are Strings, checks
 * must use equals, for example OrgApprove_STATE_TRUE.equals(getOrgApprove()). Written that way,
 * the check also returns false rather than throwing when the field was never set.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 我的客户 / 回访客户列表的一项（被邀请的用户）
 */
public class MyCustomBean implements Serializable {

    /**
     * 存在已审核通过的企业认证
     */
    public static final String OrgApprove_STATE_TRUE = "1";
    /**
     * 已回访
     */
    public static final String VISITED_STATE_HAS_VISITED = "1";

    private String name;
    private String phone;
    private String orgName;
    private String orgApprove;
    private String picUrl;
    private String isVisit;
    /**
     * The creation time is an unparsed String, so any sorting or formatting by date needs parsing
     * by the caller.
     */
    private String createtime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgApprove() {
        return orgApprove;
    }

    public void setOrgApprove(String orgApprove) {
        this.orgApprove = orgApprove;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIsVisit() {
        return isVisit;
    }

    public void setIsVisit(String isVisit) {
        this.isVisit = isVisit;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
