/*
 * Carries an edit to a recently added number. phone names the entry, newPhone its replacement,
 * tempName and tempEmail the details that go with it, and acc and sign go alongside. It is built
 * with the implicit no-argument constructor, so each field is null until set.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 修改新添加的号码：phone 原号码，newPhone 新号码
 */
public class RecentPhoneEditRequest extends MessageBody {

    private String acc;
    private String sign;
    private String phone;
    /**
     * This class never compares newPhone with phone, so an unchanged number is stored just the
     * same.
     */
    private String newPhone;
    /**
     * Nothing here requires tempName or tempEmail to be set.
     */
    private String tempName;
    private String tempEmail;

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getTempEmail() {
        return tempEmail;
    }

    public void setTempEmail(String tempEmail) {
        this.tempEmail = tempEmail;
    }
}
