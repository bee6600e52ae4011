/*
 * Holds an account, signature, notice ID and a sync type. One constructor fills all but the sync
 * type, and the no-argument one leaves every field null for setters to fill.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class DeleteNoticeRequest extends MessageBody {

    private String acc;
    private String sign; //	数据签名
    private String noticeid;
    private String synctype;//同步客户端类型
    /**
     * Note the order: noticeid comes before acc, unlike the other request classes here. synctype
     * stays null until setSynctype is called.
     */
    public DeleteNoticeRequest(String version, String command,
                               String sequence, String noticeid, String acc,
                               String sign) {
        super(version, command, sequence);
        this.noticeid = noticeid;
        this.acc = acc;
        this.sign = sign;
    }

    public DeleteNoticeRequest() {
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

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getSynctype() {
        return synctype;
    }

    public void setSynctype(String synctype) {
        this.synctype = synctype;
    }
}
