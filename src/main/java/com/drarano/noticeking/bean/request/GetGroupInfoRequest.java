/*
 * A MessageBody subclass holding acc, sign and groupid; its one constructor forwards cmd, seq and
 * ver to MessageBody and sets all three.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetGroupInfoRequest extends MessageBody {

    private String acc;
    private String sign;
    private String groupid;

    /**
     * Unlike GMemberUpdateGNameRequest, which takes groupid before sign, this constructor takes
     * sign before groupid; both are Strings, so a swapped call still compiles.
     */
    public GetGroupInfoRequest(String cmd, String seq, String ver, String acc, String sign, String groupid) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.sign = sign;
        this.groupid = groupid;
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

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    @Override
    public String toString() {
        return "GetGroupInfoRequest{" +
                "acc='" + acc + '\'' +
                ", sign='" + sign + '\'' +
                ", groupid='" + groupid + '\'' +
                '}';
    }
}
