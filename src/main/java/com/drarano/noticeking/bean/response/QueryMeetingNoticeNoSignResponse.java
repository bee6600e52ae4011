/*
 * Holds one meeting's attender list, with chkig and chkin values, beside BaseResponse's status
 * values. @Deprecated makes any use draw a compiler warning, while QueryMeetingNoticeSignResponse
 * carries the same four fields without the mark.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

/**
 * description:查询未签到成员
 */
@Deprecated
public class QueryMeetingNoticeNoSignResponse extends BaseResponse {

    private String meetid;
    private List<Attender> attenders;
    private String chkig;
    private String chkin;

    /**
     * This is the only constructor: the status values go to BaseResponse, and meetid, attenders,
     * chkig and chkin stay null until their setters run.
     */
    public QueryMeetingNoticeNoSignResponse(String result, String code, String message) {
        super(result, code, message);
    }

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public List<Attender> getAttenders() {
        return attenders;
    }

    public void setAttenders(List<Attender> attenders) {
        this.attenders = attenders;
    }

    public String getChkig() {
        return chkig;
    }

    public void setChkig(String chkig) {
        this.chkig = chkig;
    }

    public String getChkin() {
        return chkin;
    }

    public void setChkin(String chkin) {
        this.chkin = chkin;
    }
}
