/*
 * Holds just a name String with plain accessors. It is Serializable, so lists of names can be
 * passed between components.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 防扰名单中的一项：不会收到短信的接收人
 */
public class ProtectName implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
