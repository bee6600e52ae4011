/*
 * A MessageBody subclass with acc and op; with no constructor declared, it uses the implicit
 * no-argument one and both fields start null.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class GetCodeRequest extends MessageBody {

    private String acc;
    private String op;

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
}
