/*
 * Carries five string values (account, signature, a type code, a group name and a notice ID)
 * alongside the version, command and sequence that go to MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class CreateGroupByNoticeRequest extends MessageBody {

    private String acc;
    private String sign;
    private String type;  //0：执行人，1：执行人和参与人
    private String gname; //组名
    private String noticeid; //通知ID

    /**
     * Leaves every field null and relies on the implicit call to MessageBody's no-argument
     * constructor, so values must come through the setters.
     */
    public CreateGroupByNoticeRequest() {
    }

    /**
     * Passes version, command and sequence up to MessageBody, then fills all five fields in one
     * step; no value is checked, so null or empty strings are stored as given.
     */
    public CreateGroupByNoticeRequest(String version, String command, String sequence, String acc, String sign,
                                      String type,  String gname, String noticeid) {
        super(version, command, sequence);
        this.acc = acc;
        this.sign = sign;
        this.type = type;
        this.gname = gname;
        this.noticeid = noticeid;
    }

    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }


    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
