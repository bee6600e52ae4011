/*
 * Holds the base status, an isadmin flag and a list of SignInfo signatures. Both are assigned only
 * through setters.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.SignInfo;

import java.util.ArrayList;

public class SignListResponse extends BaseResponse {

    /**
     ret:"0",
     isadmin:"1",
     signList : [{"id":"1","sign":"【测试1】"},{"id":"2","sign":"【测试2】"}]

     */

    private String isadmin;

    public SignListResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }

    private ArrayList<SignInfo> signList;

    public String getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(String isadmin) {
        this.isadmin = isadmin;
    }

    /**
     * Returns the stored ArrayList itself, or null if setSignList has not been called.
     */
    public ArrayList<SignInfo> getSignList() {
        return signList;
    }

    public void setSignList(ArrayList<SignInfo> signList) {
        this.signList = signList;
    }


}
