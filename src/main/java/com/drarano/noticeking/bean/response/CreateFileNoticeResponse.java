/*
 * Holds the reply to creating a file notice. The constructor fills only the three base values, so
 * the noticeid and both lists stay null until their setters run, and readers must handle null for
 * each of them.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectName;

import java.util.List;

public class CreateFileNoticeResponse extends BaseResponse {

    /**
     * Unlike the express variant, this id is not a constructor argument.
     */
    private String noticeid;

    private List<NoticeMsgList> noticemsglist;

    private List<ProtectName> protectList;

    public CreateFileNoticeResponse(String seqid, String ret, String desc) {
        super(seqid, ret, desc);
    }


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
}
