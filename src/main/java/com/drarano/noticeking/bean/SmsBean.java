/*
 * Carries one message entry and defines sameness by content, phone and smstime only. Two beans
 * that match on those three are equal and share a hash code, whatever their smstype, icon, name or
 * unreadnum. That lets sets and maps of these beans collapse repeated entries.
 */
package com.drarano.noticeking.bean;

import com.drarano.noticeking.util.MD5;

public class SmsBean extends BaseBean {


    private String smstype;		//消息类型
    private String icon;
    private String name;
    private String phone;
    private String content;
    private long smstime;
    private long unreadnum;


    public SmsBean(){}
    public SmsBean(String smstype, String icon, String name, String phone, String content, long smstime, long unreadnum) {
        this.smstype = smstype;
        this.icon = icon;
        this.name = name;
        this.phone = phone;
        this.content = content;
        this.smstime = smstime;
        this.unreadnum = unreadnum;
    }

    public String getSmstype() {
        return smstype;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSmstime() {
        return smstime;
    }

    public void setSmstime(long smstime) {
        this.smstime = smstime;
    }

    public long getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(long unreadnum) {
        this.unreadnum = unreadnum;
    }

    // 内容、号码和时间相同即视为同一条短信
    @Override
    public boolean equals(Object obj) {
        // The comparison string is content + phone + smstime, with a null string field written as
        // "null" by Java concatenation. For example, content "hi", phone "123" and smstime 5 give
        // "hi1235". Both sides are passed through MD5.encrypt, and the results are compared with
        // equals.
        SmsBean smsBean = (SmsBean) obj;
        String s1 = MD5.encrypt(getContent()+getPhone()+getSmstime());
        String s2 = MD5.encrypt(smsBean.getContent()+smsBean.getPhone()+smsBean.getSmstime());
        return s1.equals(s2);
    }

    @Override
    public int hashCode() {
        // It uses the same concatenation and MD5.encrypt as equals, so two beans that equals
        // treats as the same also return the same hash code.
        return MD5.encrypt(getContent()+getPhone()+getSmstime()).hashCode();
    }
}
