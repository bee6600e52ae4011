/*
 * Request body for listing to-do or to-send notices. It carries only acc and sign, which are set
 * through setters.
 */
package com.drarano.noticeking.bean.request;

import com.drarano.noticeking.bean.net.MessageBody;

/**
 * 查询待办/待发的通知
 */
public class GetTodoRoTosendNoticeListRequest extends MessageBody {

    private String acc;
    private String sign;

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
