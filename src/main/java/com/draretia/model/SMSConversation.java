/*
 * Adapts an SmsBean to the Conversation type. The sender's phone number becomes the conversation
 * identify, and name, avatar, last content, unread count and SMS time are all read straight from
 * the wrapped bean.
 */
package com.draretia.model;

import android.content.Context;

import com.drarano.noticeking.bean.SmsBean;
import com.drarano.noticeking.util.StrUtil;

public class SMSConversation extends Conversation {


    private SmsBean smsBean;

    public SMSConversation(SmsBean smsBean) {
        // getPhone is called on the argument, so a null bean throws here.
        this.identify = smsBean.getPhone();
        this.smsBean = smsBean;
    }

    @Override
    public String getAvatar(Context context) {
        // A null icon is turned into an empty string, so callers never get null.
        return smsBean.getIcon() == null ? "" : smsBean.getIcon();
    }

    @Override
    public String getLastMessageSummary() {
        return smsBean.getContent();
    }

    @Override
    public String getName(Context context) {
        // Falls back to the phone number whenever StrUtil.isEmpty reports the stored name as
        // empty.
        return StrUtil.isEmpty(smsBean.getName()) ? smsBean.getPhone() : smsBean.getName();
    }

    @Override
    public long getUnreadNum() {
        return smsBean == null ? 0 : smsBean.getUnreadnum();
    }

    @Override
    public void readAllMessage() {
        if (smsBean != null) {

        }
    }

    @Override
    public long getLastMessageTime() {
        return smsBean == null ? 0 : smsBean.getSmstime();
    }

    @Override
    public void navToDetail(Context context) {

    }

    public SmsBean getSmsBean() {
        return smsBean;
    }
}
