/*
 * Holds a nick and a depname, set through setters after the constructor fills the BaseResponse
 * fields.
 */
package com.drarano.noticeking.bean.response;

public class GetSignInfoResponse extends BaseResponse {
    private String nick;
    private String depname;

    /**
     * nick and depname start as null.
     */
    public GetSignInfoResponse(String ret, String desc, String seqid) {
        super(ret, desc, seqid);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }
}
