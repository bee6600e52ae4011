/*
 * Extends BaseResponse with two lists, one of NoticeMsgList entries and one of ProtectName
 * entries, which the constructor leaves null and the setters fill.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectName;

import java.util.List;

public class AddNoticeMemberResponse extends BaseResponse {

    /**
     * Both lists stay null until their setters run, so a reader should check for null before
     * iterating either one.
     */
    private List<NoticeMsgList> noticemsglist;
    private List<ProtectName> protectList;

    public AddNoticeMemberResponse(String cmd, String errorcode, String message) {
        super(cmd, errorcode, message);
    }

    public List<NoticeMsgList> getNoticemsglist() {
        return noticemsglist;
    }

    public void setNoticemsglist(List<NoticeMsgList> noticemsglist) {
        this.noticemsglist = noticemsglist;
    }

    public List<ProtectName> getProtectList() {
        return protectList;
    }

    public void setProtectList(List<ProtectName> protectList) {
        this.protectList = protectList;
    }
}
