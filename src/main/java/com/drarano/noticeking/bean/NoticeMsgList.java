/*
 * Pairs a destination number with the message text for one outgoing SMS. Both are unchecked
 * Strings, so empty or malformed numbers pass through as given.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 需要由本机发送短信的一条：号码与短信内容
 */
public class NoticeMsgList implements Serializable {

    private String phone;
    private String noticemsg;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNoticemsg() {
        return noticemsg;
    }

    public void setNoticemsg(String noticemsg) {
        this.noticemsg = noticemsg;
    }
}
