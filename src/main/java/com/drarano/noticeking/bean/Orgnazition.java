/*
 * Groups the sub-departments and the members under one department into two lists. The constructor
 * sets neither list, so both stay null until set, and readers must check for null before
 * iterating.
 */
package com.drarano.noticeking.bean;

import java.util.List;

/**
 * 一个部门的下一级：子部门与本部门成员（OrgnazitionUtil.getOrgnazition 从本地库查出）
 */
public class Orgnazition {

    private List<Dept> deptList;
    private List<DeptMember> deptMemberList;

    public Orgnazition() {
    }

    public List<Dept> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<Dept> deptList) {
        this.deptList = deptList;
    }

    public List<DeptMember> getDeptMemberList() {
        return deptMemberList;
    }

    public void setDeptMemberList(List<DeptMember> deptMemberList) {
        this.deptMemberList = deptMemberList;
    }
}
