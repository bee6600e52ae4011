/*
 * Pairs a group id with a JSON string describing that group's members; both fields can be set
 * through the constructor or through the setters.
 */
package com.drarano.noticeking.bean;

/**
 *
 * 创建通知json内容 实体类
 *
 */
public class MemberToGroup extends BaseBean {

    private String groupid;
    private String groupMemberJson;

    public MemberToGroup(String groupid, String groupMemberJson) {
        this.groupid = groupid;
        this.groupMemberJson = groupMemberJson;
    }

    public MemberToGroup() {
    }


    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupMemberJson() {
        return groupMemberJson;
    }

    public void setGroupMemberJson(String groupMemberJson) {
        this.groupMemberJson = groupMemberJson;
    }

}
