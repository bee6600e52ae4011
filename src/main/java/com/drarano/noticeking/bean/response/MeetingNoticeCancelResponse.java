/*
 * Adds two lists, noticemsglist and protectList, to what BaseResponse holds. The only constructor
 * passes retCode, message and data straight to BaseResponse, and both lists stay null until their
 * setters run; each getter returns the stored list itself.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectName;

import java.util.List;

public class MeetingNoticeCancelResponse extends BaseResponse{

    private List<NoticeMsgList> noticemsglist ;
    private List<ProtectName> protectList;

    public MeetingNoticeCancelResponse(String retCode, String message, String data) {
        super(retCode, message, data);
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
