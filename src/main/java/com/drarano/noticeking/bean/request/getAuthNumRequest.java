/*
 * Carries only acc and sign on top of MessageBody's cmd, code and desc.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class getAuthNumRequest extends MessageBody {

    private String acc;
    private String sign;


    /**
     * Leaves acc and sign null, and the inherited values as MessageBody's no-argument constructor
     * sets them, for filling through setters.
     */
    public getAuthNumRequest(){

    }

    /**
     * Forwards cmd, code and desc to MessageBody before storing acc and sign.
     */
    public getAuthNumRequest(String cmd, String code, String desc, String acc, String sign) {
        super(cmd, code, desc);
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

}
