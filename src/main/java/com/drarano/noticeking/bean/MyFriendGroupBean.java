/*
 * Holds a friend group's name and its child entries, for example one row of a grouped list. The
 * constructor and setter store the list reference they are given.
 */
package com.drarano.noticeking.bean;

import java.util.List;

public class MyFriendGroupBean {
    private String groupName;
    private List<MyFriendChildBean> children;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<MyFriendChildBean> getChildren() {
        return children;
    }

    public void setChildren(List<MyFriendChildBean> children) {
        this.children = children;
    }

    public MyFriendGroupBean() {
    }

    public MyFriendGroupBean(String groupName, List<MyFriendChildBean> children) {
        this.groupName = groupName;
        this.children = children;
    }
}
