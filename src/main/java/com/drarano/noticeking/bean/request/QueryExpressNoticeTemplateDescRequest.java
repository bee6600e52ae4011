/*
 * Message body that carries only acc and sign beyond the MessageBody header, so the request names
 * no particular template. The full constructor sets both, and the no-arg one leaves them null for
 * the setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryExpressNoticeTemplateDescRequest extends MessageBody {

    private String acc;
    private String sign;

    public QueryExpressNoticeTemplateDescRequest(String msgid, String bcode, String serverVer,
                                          String acc, String sign) {
        super(msgid, bcode, serverVer);
        this.acc = acc;
        this.sign = sign;
    }

    public QueryExpressNoticeTemplateDescRequest() {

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
