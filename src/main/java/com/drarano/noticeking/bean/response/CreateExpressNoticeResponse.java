/*
 * Holds the reply to creating an express notice: the noticeid passed to the constructor, plus two
 * lists that callers attach afterwards with setters. Both lists start null because the constructor
 * sets only the id and the three base values.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectName;

import java.util.List;

public class CreateExpressNoticeResponse extends BaseResponse {

    private String noticeid;

    private List<NoticeMsgList> noticemsglist;

    private List<ProtectName> protectList;

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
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

    public CreateExpressNoticeResponse(String seqid, String ret, String desc, String noticeid) {
        super(seqid, ret, desc);
        this.noticeid = noticeid;
    }



    /**
     * The text lists only the three base values, so the noticeid and both lists never appear in
     * output built from it.
     */
    @Override
    public String toString() {
        return "CreateMeetingNoticeResponse{" +
                "seqid='" + seqid + '\'' +
                ", ret='" + ret + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
