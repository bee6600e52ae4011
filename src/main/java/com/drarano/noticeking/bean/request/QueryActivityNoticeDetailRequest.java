/*
 * Message body for one activity notice's details by activeid. synctype selects incremental, forced
 * or check-only synchronization, and acc and sign identify the caller.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

public class QueryActivityNoticeDetailRequest extends MessageBody {
    /**
     * 通知ID
     */
    private String activeid;
    /**
     * 同步类型：0增量同步；1强制同步(默认)；2  只校验不同步
     */
    private String synctype;
    private String acc;
    private String sign;

    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
    }

    public String getSynctype() {
        return synctype;
    }

    public void setSynctype(String synctype) {
        this.synctype = synctype;
    }

    /**
     * Sets only the header, acc and sign; activeid and synctype stay null until their setters run,
     * since neither constructor takes them.
     */
    public QueryActivityNoticeDetailRequest(String msgid, String bcode, String serverVer, String acc, String sign) {
        super(msgid, bcode, serverVer);
        this.acc = acc;
        this.sign = sign;
    }

    public QueryActivityNoticeDetailRequest() {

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
