/*
 * Reply to editing a notice, carrying two lists beside the three base values. Neither list is a
 * constructor argument, so both are null until their setters run.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectName;

import java.util.List;

public class EditNoticeResponse extends BaseResponse {

    private List<NoticeMsgList> noticemsglist;

    private List<ProtectName> protectList;

    public EditNoticeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }


    public List<NoticeMsgList> getNoticemsglist() {
        return noticemsglist;
    }

    /**
     * The setter keeps the caller's list itself rather than a copy.
     */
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
