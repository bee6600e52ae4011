/*
 * Holds the query for who has or has not viewed a file notice. noticeid picks the notice, op the
 * viewing status, count and index the page, and isAll is an extra flag. Fields are set one by one
 * through setters after the implicit no-argument constructor, so any field left unset is null.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 文件通知的查阅详情：op 0 未查阅，1 已查阅，3 全部
 */
public class QueryFileLookSendDetailRequest extends MessageBody {

    private String acc;
    private String sign;
    private String noticeid;
    /**
     * op is not checked against the listed values, so a mistyped value is stored unchanged.
     */
    private String op;
    private String count;
    private String index;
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

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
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
