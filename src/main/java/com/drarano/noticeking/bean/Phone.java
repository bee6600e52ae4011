/*
 * Wraps a single phone String. The only constructor requires it, so there is no no-argument
 * constructor, and the value is stored unchecked.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 发短信的一个接收号码
 */
public class Phone implements Serializable {

    private String phone;

    public Phone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
