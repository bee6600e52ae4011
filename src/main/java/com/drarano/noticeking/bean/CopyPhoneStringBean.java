/*
 * Each instance's two private String fields become columns when it is saved through DataSupport.
 * The class adds no constraints, so empty or duplicate numbers are stored exactly as given.
 */
package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 粘贴（复制）的手机号：随 Intent 传递，草稿时以 LitePal 存入本地库。
 */
public class CopyPhoneStringBean extends DataSupport implements Serializable {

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
