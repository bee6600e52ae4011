/*
 * Event carrying the new remaining-notice count as a string in msg, together with a type string.
 * Both are set in the constructor and can be changed later.
 */
package com.drarano.noticeking.event;

/**
 * 剩余通知条数变化：msg 为新条数
 */
public class RefreshMsgEvent {

    private String msg;
    private String type;

    public RefreshMsgEvent(String msg, String type) {
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
