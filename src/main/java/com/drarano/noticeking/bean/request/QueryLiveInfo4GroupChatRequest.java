/*
 * Message body holding livename, livetext, an istranscode flag and a livecoverurl, plus acc and
 * sign for the caller. Its only constructor takes every field after the MessageBody header. Each
 * field also has a getter and setter, so values can be replaced after construction.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryLiveInfo4GroupChatRequest extends MessageBody {

    private String acc;
    private String sign;

    private String livename;

    private String livetext;

    private String istranscode;

    private String livecoverurl;

    /**
     * Argument order is msgid, bcode, serverVer, acc, sign, livename, livetext, istranscode,
     * livecoverurl. All of them are String, so a swapped pair still compiles.
     */
    public QueryLiveInfo4GroupChatRequest(String msgid, String bcode, String serverVer, String acc, String sign, String livename, String livetext, String istranscode, String livecoverurl) {
        super(msgid, bcode, serverVer);
        this.acc = acc;
        this.sign = sign;
        this.livename = livename;
        this.livetext = livetext;
        this.istranscode = istranscode;
        this.livecoverurl = livecoverurl;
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
