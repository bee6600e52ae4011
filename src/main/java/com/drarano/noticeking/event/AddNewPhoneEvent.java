/*
 * Event carrying a list of newly added phone numbers; the setter stores the caller's list itself,
 * not a copy.
 */
package com.drarano.noticeking.event;

import com.drarano.noticeking.bean.PhoneInfo;
import java.util.ArrayList;

/**
 * 新添加的号码列表
 */
public class AddNewPhoneEvent {

    private ArrayList<PhoneInfo> phoneList;

    public ArrayList<PhoneInfo> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(ArrayList<PhoneInfo> phoneList) {
        this.phoneList = phoneList;
    }
}
