/*
 * Holds one number entry as name, phone and email Strings. All three are null after the
 * no-argument constructor until they are set. The class is Serializable, so lists of entries can
 * be passed between components.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 手动输入、名片/文字识别、文件导入或导出的一条号码（姓名、手机号、邮箱）
 */
public class PhoneInfo implements Serializable {

    private String name;
    private String phone;
    private String email;

    public PhoneInfo() {
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Includes all three fields and prints unset ones as the text null, for example
        // PhoneInfo{name='null', phone='123', email='null'}.
        return "PhoneInfo{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
