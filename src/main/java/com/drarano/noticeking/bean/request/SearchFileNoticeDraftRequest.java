/*
 * Request body that locates a notice draft by noticeid for the caller identified by acc and sign.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class SearchFileNoticeDraftRequest extends MessageBody {
//    acc 登录人账号       mo
//    noticeid     mo
//    sign 登录人sign   mo

    private String acc;
    private String noticeid;
    /**
     * sign is assigned only through the constructor and appears in toString; this class has no
     * accessor for it.
     */
    private String sign;


    /**
     * Order is acc, noticeid, sign, unlike sibling requests that put sign second. Each is a
     * String, so a mismatch compiles.
     */
    public SearchFileNoticeDraftRequest(String type, String tm, String seqid, String acc, String noticeid, String sign) {
        super(type, tm, seqid);
        this.acc = acc;
        this.noticeid = noticeid;
        this.sign = sign;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    @Override
    public String toString() {
        return "SearchFileNoticeDraftRequest{" +
                "acc='" + acc + '\'' +
                ", noticeid='" + noticeid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
