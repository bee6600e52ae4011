/*
 * Carries noticemsglist and protectList on top of BaseResponse, with the same fields and accessors
 * as MeetingNoticeCancelResponse. It is a separate type, though, so a change to one class is not
 * picked up by the other, and both lists read null until set.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectName;

import java.util.List;

public class MeetingNoticeNoticeAgainResponse extends BaseResponse {

    private List<NoticeMsgList> noticemsglist;
    private List<ProtectName> protectList;

    public MeetingNoticeNoticeAgainResponse(String retCode, String message, String data) {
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
