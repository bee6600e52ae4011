/*
 * Request holder carrying acc, sign and a sharing channel; with no constructor declared, it is
 * filled only through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class ShareInvitedCountRequest extends MessageBody {
    private String acc;
    private String sign;
    private String shareplace;//分享渠道

    /**
     * Prints only this class's three fields, labelling shareplace as share_place; the inherited
     * MessageBody values are left out.
     */
    @Override
    public String toString() {
        return "ShareInvitedCountRequest{" +
                "acc='" + acc + '\'' +
                ", sign='" + sign + '\'' +
                ", share_place='" + shareplace + '\'' +
                '}';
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
    public String getShareplace() {
        return shareplace;
    }

    public void setShareplace(String shareplace) {
        this.shareplace = shareplace;
    }
}
