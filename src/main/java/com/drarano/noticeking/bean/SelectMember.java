/*
 * Serializable carrier for one person picked on a search screen. The role string records which
 * source the pick came from, using the constants below.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 搜索联系人页选中返回的一个人（Intent 里的 "SelectMember"），role 取值同 GroupMember 的角色
 */
public class SelectMember implements Serializable {

    /**
     * These constants copy GroupMember's role values, so comparing role against either class gives
     * the same answer. Change the values in GroupMember, not here.
     */
    public static final String ROLE_TYPE_PHONE = GroupMember.ROLE_TYPE_PHONE; // 手机通讯录
    public static final String ROLE_TYPE_DEP_MEMBER = GroupMember.ROLE_TYPE_DEPT_MENBER; // 部门成员
    public static final String ROLE_TYPE_MEY_FRIEND = GroupMember.ROLE_TYPE_FRIEND; // 我的关注

    /**
     * Every field starts null and is set only through setters, so code reading a returned pick
     * should null-check each one it uses.
     */
    private String acc;
    private String name;
    private String fnick;
    private String phone;
    private String icon;
    private String role;

    public SelectMember() {
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFnick() {
        return fnick;
    }

    public void setFnick(String fnick) {
        this.fnick = fnick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
