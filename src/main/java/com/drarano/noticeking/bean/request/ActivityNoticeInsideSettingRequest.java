/*
 * Holds the parameters of a request that sets a notice's insideActivity value, along with the
 * caller's acc and sign and the noticeId. No constructor is declared, so the default one is used
 * and callers fill every field through the setters before passing the object on.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class ActivityNoticeInsideSettingRequest extends MessageBody {
    /**
     * "noticeid":"",
     * "acc":"xxx",
     * "sign":"xxx",
     * "insideActivity":1
     */
    private String noticeId;
    private String acc;
    private String sign;
    /**
     * Held as a String, so a numeric value like the sample above must be turned into text before
     * setInsideActivity is called.
     */
    private String insideActivity;


    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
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

    public String getInsideActivity() {
        return insideActivity;
    }

    public void setInsideActivity(String insideActivity) {
        this.insideActivity = insideActivity;
    }
}
