/*
 * Holds one friend as a name String and a phone String with plain accessors. It is Serializable,
 * so a friend or a list of friends can be passed between components intact.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 好友分组里的一个好友
 */
public class MyFriendChildBean implements Serializable {

    private String name;
    private String phone;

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
}
