/*
 * Wraps a list of Member objects. The list stays null until setMyfriendList stores one.
 */
package com.drarano.noticeking.bean;

import java.util.List;

public class Contact {
    private List<Member> myfriendList;

    public List<Member> getMyfriendList() {
        return myfriendList;
    }

    public void setMyfriendList(List<Member> myfriendList) {
        this.myfriendList = myfriendList;
    }
}
