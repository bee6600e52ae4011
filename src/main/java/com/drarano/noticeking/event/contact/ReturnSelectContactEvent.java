/*
 * Carries a list of selected group members and a separate total count, both package-private and
 * set only through setters.
 */
package com.drarano.noticeking.event.contact;

import com.drarano.noticeking.bean.GroupMember;

import java.util.ArrayList;

public class ReturnSelectContactEvent {
    ArrayList<GroupMember> selectList;
    /**
     * Set apart from selectList rather than taken from its size, so the two values can differ.
     */
    int totalnum;

    public ArrayList<GroupMember> getSelectList() {
        return selectList;
    }

    public void setSelectList(ArrayList<GroupMember> selectList) {
        this.selectList = selectList;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }
}
