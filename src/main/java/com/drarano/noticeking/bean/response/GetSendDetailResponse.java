/*
 * Carries the send detail for one meetid: the Attender list plus three counters kept as Strings.
 * The constructor sets meetid and attenders; the counters come in through setters.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.Attender;

import java.util.List;

public class GetSendDetailResponse extends BaseResponse {
    private String meetid;//活动ID；
    private List<Attender> attenders;//参加用户列表；
    /**
     * The counts stay Strings as received; any arithmetic on them needs an explicit parse by the
     * caller.
     */
    private String sdsucc;//已发送成功条数
    private String sdfail;//发送失败的条数；
    private String sding;//发送中的条数；


    /**
     * sdsucc, sdfail and sding are not parameters and start as null.
     */
    public GetSendDetailResponse(String ret, String desc, String seqid,String meetid, List<Attender> attenders) {
        super(ret, desc, seqid);
        this.meetid = meetid;
        this.attenders = attenders;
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

    /**
     * Prints only meetid and attenders; the three counters and the BaseResponse fields are left
     * out of the text.
     */
    @Override
    public String toString() {
        return "GetSendDetailResponse{" +
                "meetid='" + meetid + '\'' +
                ", attenders=" + attenders +
                '}';
    }

    public String getSdsucc() {
        return this.sdsucc;
    }

    public void setSdsucc(String sdsucc) {
        this.sdsucc = sdsucc;
    }

    public String getSdfail() {
        return this.sdfail;
    }

    public void setSdfail(String sdfail) {
        this.sdfail = sdfail;
    }

    public String getSding() {
        return this.sding;
    }

    public void setSding(String sding) {
        this.sding = sding;
    }
}
