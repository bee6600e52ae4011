/*
 * Holds one level tab as a name, an id and a position. selectPosition is a primitive int, so a tab
 * that was never given a position reports 0, the first row, rather than "none".
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 组织架构页顶部的层级标签（机构/部门名称与 id），selectPosition 记下该层列表中点开的位置
 */
public class OrgTabBean implements Serializable {

    private String orgname;
    private String orgid;
    private int selectPosition;

    public OrgTabBean() {
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
