/*
 * Holds a list of RecentMember entries and a total String beside BaseResponse's status values from
 * the only constructor.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.RecentMember;

import java.util.ArrayList;

public class RecentMemberListRespone extends BaseResponse {
    /**
     * phones is declared as ArrayList rather than List, so setPhones accepts only an ArrayList;
     * total is set on its own and is not derived from the list's size.
     */
    private ArrayList<RecentMember> phones;
    private String total;

    public RecentMemberListRespone(String result, String code, String message) {
        super(result, code, message);
    }

    public ArrayList<RecentMember> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<RecentMember> phones) {
        this.phones = phones;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }



}
