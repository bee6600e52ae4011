/*
 * Carries the result of creating an activity notice: an activeid, an nh5url and two lists. No
 * constructor is declared, so it relies on BaseResponse's no-argument constructor, and every field
 * is null until a setter fills it.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectName;

import java.util.List;

public class CreateActivityNoticeResponse extends BaseResponse {


    private String activeid;
    private String nh5url;
    private List<NoticeMsgList> noticemsglist;
    private List<ProtectName> protectList;


    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
    }

    public String getNh5url() {
        return nh5url;
    }

    public void setNh5url(String nh5url) {
        this.nh5url = nh5url;
    }

    public List<NoticeMsgList> getNoticemsglist() {
        return noticemsglist;
    }

    /**
     * The setter keeps the caller's list itself, not a copy, so later edits to that list show
     * through the getter.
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
