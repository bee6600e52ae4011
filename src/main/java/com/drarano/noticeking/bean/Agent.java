/*
 * Serializable holder for an emergency contact's phone number, name and icon; every field is null
 * until it is set.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 紧急联系人（代理人）
 */
public class Agent implements Serializable {

    private String agphone; // 号码
    private String name;
    private String icon;

    public String getAgphone() {
        return agphone;
    }

    public void setAgphone(String agphone) {
        this.agphone = agphone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
