/*
 * Request body for listing a group's customer shares. With no constructor of its own, acc, sign
 * and groupid stay null until set.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 查询群组的客户分享列表
 */
public class GetCostomShareListRequest extends MessageBody {

    private String acc;
    private String sign;
    private String groupid;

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

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
