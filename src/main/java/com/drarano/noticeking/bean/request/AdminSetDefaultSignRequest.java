/*
 * Holds an admin request's acc, sign, signId and isDefaultSign as plain Strings. With no declared
 * constructor it relies on the default one, so all four fields start null and are set one at a
 * time.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class AdminSetDefaultSignRequest extends MessageBody {
    private String acc;
    private String signId;
    private String sign;
    /**
     * A String rather than a boolean, so the caller chooses its textual form; nothing here checks
     * the value.
     */
    private String isDefaultSign;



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

    public String getIsDefaultSign() {
        return isDefaultSign;
    }

    public void setIsDefaultSign(String isDefaultSign) {
        this.isDefaultSign = isDefaultSign;
    }
}
