/*
 * Serializable member entry that pairs a ufid with a phone string. Neither value is checked or
 * given a default here, so both stay null until set.
 */
package com.drarano.noticeking.bean.meeting;

import java.io.Serializable;

public class Mem implements Serializable{
    private String ufid;
    private String phone;

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
