/*
 * Holds the reply to creating a meeting notice: a meetid and two lists, filled through setters
 * after the constructor sets the three base values. Until those setters run, the getters return
 * null.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectName;

import java.util.List;

public class CreateMeetingNoticeResponse extends BaseResponse {

    private String meetid;

    private List<NoticeMsgList> noticemsglist;

    private List<ProtectName> protectList;

    public CreateMeetingNoticeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }


    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }


    public List<NoticeMsgList> getNoticemsglist() {
        return noticemsglist;
    }

    /**
     * The list is stored as given, not copied, so later edits to it by the caller show through the
     * getter.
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
