/*
 * Plain LitePal model for a locally stored recent contact. Because it extends DataSupport, each
 * private field below becomes a column and each instance a row. Being Serializable lets a whole
 * row be passed through an Intent or Bundle. It holds no logic: callers fill it with the setters
 * and save or query it through the inherited DataSupport methods.
 */
package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;
import java.io.Serializable;

/**
 * 最近联系/新添加的号码，存在本地数据库（ufid 列存所属用户）
 */
public class RecentMember extends DataSupport implements Serializable {

    private String ufid;
    private String name;
    private String phone;
    private String email;
    private String icon;
    private String fnick;
    private String isRegister;
    private String isShowPhone;

    /**
     * LitePal needs a public no-argument constructor to build objects from rows it reads back, so
     * keep this one.
     */
    public RecentMember() {
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFnick() {
        return fnick;
    }

    public void setFnick(String fnick) {
        this.fnick = fnick;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(String isShowPhone) {
        this.isShowPhone = isShowPhone;
    }
}
