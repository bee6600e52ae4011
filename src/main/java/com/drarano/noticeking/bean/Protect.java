/*
 * Stores a phone and name pair through LitePal's DataSupport, with each field as a column. Nothing
 * in the class marks the phone number as unique.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 防骚扰（保护）号码，服务器下发后存在本地数据库
 */
public class Protect extends DataSupport implements Serializable {

    private String phone;
    private String name;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
