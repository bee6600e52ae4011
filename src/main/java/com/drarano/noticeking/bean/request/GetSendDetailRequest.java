/*
 * Request body for the read details of an activity notice. It has no constructor of its own, so
 * every field is filled through setters before sending.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 活动通知的发送（查阅）详情：op 0 未读，1 已读，3 全部
 */
public class GetSendDetailRequest extends MessageBody {

    private String acc;
    private String sign;
    private String activeid;
    /**
     * The op codes are Strings: "0" for unread, "1" for read and "3" for all.
     */
    private String op;
    /**
     * count and index page through the results.
     */
    private String count;
    private String index;
    /**
     * isAll is a String flag that stays null unless set.
     */
    private String isAll;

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

    public String getActiveid() {
        return activeid;
    }

    public void setActiveid(String activeid) {
        this.activeid = activeid;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }
}
