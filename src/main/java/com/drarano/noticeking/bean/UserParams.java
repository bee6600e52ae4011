/*
 * Serializable participant record whose identity rests on ufid and phone. getId picks one of the
 * two to enter a room, and checkSame matches a room id against either. equals and hashCode use
 * both, so the object can act as a set member or map key.
 */
package com.drarano.noticeking.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 视频通话的参与人：ufid（注册用户标识）、手机号、名字、头像，visitor 标记是否访客
 */
public class UserParams implements Serializable {

    private String ufid;
    private String phone;
    private String name;
    private String icon;
    private String visitor;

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

    public String getVisitor() {
        return visitor;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    /**
     * 进入房间用的用户ID：有 ufid 用 ufid，否则用手机号
     */
    public String getId() {
        // An empty ufid counts like null here: ufid "" with phone "p1" yields "p1". If both are
        // empty, the phone value is returned as it is, which may be null.
        return TextUtils.isEmpty(ufid) ? phone : ufid;
    }

    /**
     * 房间里的用户ID是否就是此人（与 ufid 或手机号相同）
     */
    public boolean checkSame(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // id is non-empty at this point, so equals just returns false when ufid or phone is null
        // instead of throwing.
        return id.equals(ufid) || id.equals(phone);
    }

    /**
     * 同一个人：ufid 与手机号都相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserParams)) return false;
        UserParams other = (UserParams) o;
        return TextUtils.equals(ufid, other.ufid) && TextUtils.equals(phone, other.phone);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null counted as 0, so equal objects always
        // share a hash. Changing ufid or phone after adding the object to a HashSet makes that
        // entry unreachable.
        return (ufid == null ? 0 : ufid.hashCode()) * 31 + (phone == null ? 0 : phone.hashCode());
    }

    @Override
    public String toString() {
        return "UserParams{ufid='" + ufid + "', phone='" + phone + "', name='" + name + "', visitor='" + visitor + "'}";
    }
}
