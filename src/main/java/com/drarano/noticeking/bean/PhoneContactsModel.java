/*
 * Holds one address-book entry for display and selection: a sort letter, an optional photo bitmap,
 * the name and its pinyin form, the number, an address, a selected flag, a source type and an
 * email. The constructor sets every field except email, which stays null until setEmail is called.
 * Because it holds a Bitmap and is not Serializable, it cannot be passed as a Serializable Intent
 * extra. Each instance with an icon also keeps that bitmap in memory for as long as the instance
 * is referenced.
 */
package com.drarano.noticeking.bean;

import android.graphics.Bitmap;

/**
 * 手机通讯录联系人（PhoneContactsUtil 从通讯录/SIM 卡读出，按拼音排序后给各通讯录页面）。
 * sortLetters 为索引字母（"#" 为其他），type 为 "" 表示通讯录，SIM 卡联系人为其 sim_id。
 * 全部字段为 null 的一条是列表的索引头。
 */
public class PhoneContactsModel {

    private String sortLetters;
    private Bitmap icon;
    private String name;
    /**
     * Stored alongside name rather than derived from it, so changing name through setName leaves
     * pinyinname and sortLetters stale until they are set too.
     */
    private String pinyinname;
    private String phone;
    private String address;
    private boolean select;
    private String type;
    private String email;

    public PhoneContactsModel(String sortLetters, Bitmap icon, String name, String pinyinname, String phone,
                              String address, boolean select, String type) {
        this.sortLetters = sortLetters;
        this.icon = icon;
        this.name = name;
        this.pinyinname = pinyinname;
        this.phone = phone;
        this.address = address;
        this.select = select;
        this.type = type;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyinname() {
        return pinyinname;
    }

    public void setPinyinname(String pinyinname) {
        this.pinyinname = pinyinname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Prints only sortLetters, name, phone and type, leaving out icon, pinyin, address,
        // selection and email, for example PhoneContactsModel{sortLetters='A', name='x',
        // phone='123', type=''}.
        return "PhoneContactsModel{" +
                "sortLetters='" + sortLetters + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
