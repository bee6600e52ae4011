/*
 * A MessageBody subclass holding acc, op, checkcode and sign. The constructor forwards cmd, seq
 * and ver and sets acc and op, while checkcode and sign come from setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetBefChkRequest extends MessageBody {

    private String acc;
    private String op;
    private String checkcode;

    /**
     * Starts as an empty string rather than null, so getSign returns a non-null value until
     * setSign(null) is called.
     */
    private String sign ="";

    public GetBefChkRequest(String cmd, String seq, String ver, String acc, String op) {
        super(cmd, seq, ver);
        this.acc = acc;
        this.op = op;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

    @Override
    public String toString() {
        // Lists only acc and op; checkcode and sign do not appear in the output.
        return "GetBefChkRequest{" +
                "acc='" + acc + '\'' +
                ", op='" + op + '\'' +
                '}';
    }
}
