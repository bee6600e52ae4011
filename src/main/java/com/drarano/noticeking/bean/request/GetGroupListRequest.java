/*
 * A MessageBody subclass holding acc, sign and visible, each set by its one constructor after cmd,
 * seq and ver go to MessageBody.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetGroupListRequest extends MessageBody {

    private String acc;
    private String sign;
    /**
     * Kept as a String; the class does not check or convert its value.
     */
    private String visible;

    public GetGroupListRequest(String cmd, String seq, String ver, String acc, String sign, String visible) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.sign = sign;
        this.visible = visible;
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

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Prints acc, sign and visible, each in single quotes.
        return "GetGroupListRequest{" +
                "acc='" + acc + '\'' +
                ", sign='" + sign + '\'' +
                ", visible='" + visible + '\'' +
                '}';
    }
}
