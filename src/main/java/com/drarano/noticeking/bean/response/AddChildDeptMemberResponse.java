/*
 * Extends BaseResponse with succcount, updatecount and depMenUfId strings plus a list of
 * errorResultList entries, each pairing a phone with a reason. The constructor sets only the
 * inherited values, and the rest arrive through setters.
 */
package com.drarano.noticeking.bean.response;

import java.util.List;

public class AddChildDeptMemberResponse extends BaseResponse {

    /**
     * These fields have package access, so classes in the same package can read or write them
     * without the accessors. The two counts are strings, so a caller comparing them as numbers
     * must parse them first.
     */
    String succcount;
    String updatecount;
    String depMenUfId;
    /**
     * Stays null until setResult is called, so iterating it needs a null check.
     */
    List<errorResultList> result;


    public AddChildDeptMemberResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    public String getSucccount() {
        return succcount;
    }

    public void setSucccount(String succcount) {
        this.succcount = succcount;
    }

    public String getUpdatecount() {
        return updatecount;
    }

    public void setUpdatecount(String updatecount) {
        this.updatecount = updatecount;
    }

    public List<errorResultList> getResult() {
        return result;
    }

    public void setResult(List<errorResultList> result) {
        this.result = result;
    }

    public String getDepMenUfId() {
        return depMenUfId;
    }

    public void setDepMenUfId(String depMenUfId) {
        this.depMenUfId = depMenUfId;
    }

    /**
     * Static nested class, so entries can be created without an enclosing response; its two fields
     * also have package access.
     */
    public static class errorResultList{
        String phone;
        String reason;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
