/*
 * A MessageBody subclass carrying acc, sign and signId; the constructor forwards cmd, seq and ver
 * to MessageBody and sets acc and sign.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class EnterpriseSignInfoRequest extends MessageBody {

    private String acc;
    private String sign;

    /**
     * Not a constructor argument, so callers that need it must call setSignId after building the
     * object.
     */
    private String signId;

    public EnterpriseSignInfoRequest(String cmd, String seq, String ver,  String acc, String sign) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.sign = sign;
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

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
