/*
 * A MessageBody subclass holding acc, orgid and sign, all three set by the one constructor after
 * cmd, seq and ver are passed to MessageBody; setters can replace them later.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetDeptInfoRequest extends MessageBody {

    private String acc;
    private String orgid;
    private String sign;

    public GetDeptInfoRequest(String cmd, String seq, String ver, String acc, String orgid, String sign) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.orgid = orgid;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Prints acc, orgid and sign, each quoted; the cmd, seq and ver passed to MessageBody are
        // not included.
        return "GetDeptInfoRequest{" +
                "acc='" + acc + '\'' +
                ", orgid='" + orgid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
