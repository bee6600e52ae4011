/*
 * Represents one target in a single uniform shape: a phone, department, department member, group,
 * group member or followed contact. The role field holds one of the ROLE_TYPE_* codes. Only the
 * implicit no-argument constructor exists, so fields are filled through setters.
 * converGroupToGroupMenber is the shown builder: it copies a Group's id, name, count, icon and
 * visibility into a new instance tagged ROLE_TYPE_GROUP.
 */
package com.drarano.noticeking.bean;

/**
 * 群主或者部门相关
 */
public class GroupMember extends BaseBean {
    /**
     * Role codes are the distinct strings "1" through "7", so a role check compares text, not
     * numbers.
     */
    public static final String ROLE_TYPE_PHONE = "1"; // 电话
    public static final String ROLE_TYPE_DEPT = "2";//dept
    public static final String ROLE_TYPE_DEPT_MENBER = "3";//deptmember
    public static final String ROLE_TYPE_GROUP = "4";//group
    public static final String ROLE_TYPE_GROUP_MENBER = "5";//group member
    public static final String ROLE_TYPE_FRIEND = "6";// 我的关注
    public static final String ROLE_TYPE_TEMP_FRIEND = "7";
    /**
     * "2" shows the phone and "1" hides it.
     */
    public static final String STATE_SHOW_PHONE="2";//显示
    public static final String STATE_NOT_SHOW_PHONE="1";
    private String name;
    private String icon;
    private String targetid;

    // 角色类型，取值见 ROLE_TYPE_*
    private String role;
    /**
     * type is separate from role. converGroupToGroupMenber sets type to the literal "3" for
     * groups, and no constant here names that value.
     */
    private String type;
    private String pdepid;
    private String totalNum;
    private String ufid; // 如果是个人的情况
    /**
     * Starts as "" rather than null, but converGroupToGroupMenber overwrites it with the group's
     * visible value, which can be null.
     */
    private String visible = "";
    private String savetype;
    private String userRelation;//这个字段 1 未注册 2未关注 3 已关注
    private  String isShowPhone;//是否显示
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getPdepid() {
        return pdepid;
    }

    public void setPdepid(String pdepid) {
        this.pdepid = pdepid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getSavetype() {
        return savetype;
    }

    public void setSavetype(String savetype) {
        this.savetype = savetype;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(String isShowPhone) {
        this.isShowPhone = isShowPhone;
    }

    /**
     * Prints every field except ufid and userRelation.
     */
    @Override
    public String toString() {
        return "GroupMember{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", targetid='" + targetid + '\'' +
                ", role='" + role + '\'' +
                ", type='" + type + '\'' +
                ", pdepid='" + pdepid + '\'' +
                ", totalNum='" + totalNum + '\'' +
                ", visible='" + visible + '\'' +
                ", savetype='" + savetype + '\'' +
                ", isShowPhone='" + isShowPhone + '\'' +
                '}';
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    //将group convert 成一个 groupMenber
    public static GroupMember converGroupToGroupMenber(Group group) {
        // The group must be non-null; a null argument throws NullPointerException at the first
        // getter call. ufid, savetype, isShowPhone and userRelation are not set and remain null.
        GroupMember groupMenber = new GroupMember();
        groupMenber.setTargetid(group.getGroupid());
        groupMenber.setRole(GroupMember.ROLE_TYPE_GROUP);
        groupMenber.setName(group.getGname());
        groupMenber.setType("3");
        // pdepid gets "" rather than null.
        groupMenber.setPdepid("");
        // Copies the group's count string as is, with no parsing.
        groupMenber.setTotalNum(group.getCount());
        groupMenber.setIcon(group.getGroupurl());
        groupMenber.setVisible(group.getVisible());
        return groupMenber;
    }

}
