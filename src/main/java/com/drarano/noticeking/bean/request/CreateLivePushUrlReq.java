/*
 * Holds the account, signature, name, description, transcode flag and cover URL for a live stream
 * request. With no constructor written, all of these are set through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * Calls MessageBody's no-argument constructor implicitly; this class does not set version, command
 * or sequence.
 */
public class CreateLivePushUrlReq extends MessageBody{

    private String acc;
    private String sign;

    private String livename;
    private String livetext; //描述
    /**
     * Starts as "0" rather than null, so a request whose caller never calls setIstranscode still
     * carries that value.
     */
    private String istranscode = "0";
    private String livecoverurl;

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

    public String getLivename() {
        return livename;
    }

    public void setLivename(String livename) {
        this.livename = livename;
    }

    public String getLivetext() {
        return livetext;
    }

    public void setLivetext(String livetext) {
        this.livetext = livetext;
    }

    public String getIstranscode() {
        return istranscode;
    }

    public void setIstranscode(String istranscode) {
        this.istranscode = istranscode;
    }

    public String getLivecoverurl() {
        return livecoverurl;
    }

    public void setLivecoverurl(String livecoverurl) {
        this.livecoverurl = livecoverurl;
    }
}
