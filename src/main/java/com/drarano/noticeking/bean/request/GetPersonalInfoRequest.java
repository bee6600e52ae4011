/*
 * A MessageBody subclass holding acc, racc, imid, groupid, orgid and sign, all set by its single
 * constructor after cmd, seq and ver go to MessageBody. Every field is a String and may be passed
 * as null, since the constructor checks nothing. toString prints all six quoted in declaration
 * order.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetPersonalInfoRequest extends MessageBody {

    private String acc;
    private String racc;
    private String imid;
    private String groupid;
    private String orgid;
    private String sign;

    /**
     * Six String arguments follow ver in the order acc, racc, imid, groupid, orgid, sign. They
     * share one type, so a misordered call still compiles and only shows up in the stored values.
     */
    public GetPersonalInfoRequest(String cmd, String seq, String ver, String acc, String racc, String imid, String groupid, String orgid, String sign) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.racc = racc;
        this.imid = imid;
        this.groupid = groupid;
        this.orgid = orgid;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getRacc() {
        return racc;
    }

    public void setRacc(String racc) {
        this.racc = racc;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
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
        return "GetPersonalInfoRequest{" +
                "acc='" + acc + '\'' +
                ", racc='" + racc + '\'' +
                ", imid='" + imid + '\'' +
                ", groupid='" + groupid + '\'' +
                ", orgid='" + orgid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
