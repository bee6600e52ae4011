/*
 * Carries acc, sign, noticeid and coverurl strings on top of the cmd, code and desc that the
 * constructor passes to MessageBody. The constructor sets every value, and each can be replaced
 * later through its setter.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class UploadLiveUrlRequest extends MessageBody {

    private String acc;
    private String sign;
    private String noticeid;
    private String coverurl;

    /**
     * Hands cmd, code and desc to MessageBody first, then stores the rest; the noticid parameter
     * lands in the noticeid field.
     */
    public UploadLiveUrlRequest(String cmd, String code, String desc, String acc, String sign, String noticid, String coverurl) {
        super(cmd, code, desc);
        this.acc = acc;
        this.sign = sign;
        this.noticeid = noticid;
        this.coverurl = coverurl;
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

    /**
     * Reads the noticeid field; code that looks the value up by field name must use noticeid, not
     * the accessor's spelling.
     */
    public String getNoticid() {
        return noticeid;
    }

    public void setNoticid(String noticid) {
        this.noticeid = noticid;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }
}
