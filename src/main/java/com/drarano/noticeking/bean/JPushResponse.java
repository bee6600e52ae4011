/*
 * Pairs a push message type string with an untyped body. The TYPE_* constants list the type
 * values. Because the body is held as Object, readers cast or convert it according to msgtype.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 推送消息：消息类型与消息体
 */

public class JPushResponse implements Serializable {
    // 普通消息
    public static final String TYPE_NORMAL = "normal";
    // 通知消息
    public static final String TYPE_NOTICE = "notice";
    // 证书邀请
    public static final String TYPE_CERT = "cert";

    /**
     * Type values are case-sensitive strings. "videoInvite" is the only one with an upper-case
     * letter, so a lower-cased incoming type would not equal TYPE_VIDEOINVITE.
     */
    public static final String TYPE_CANCELMT = "cancelmt";

    public static final String TYPE_RECERT = "recert";

    public static final String TYPE_OPERATION = "operation";

    public static final String TYPE_SIGN = "sign";

    public static final String TYPE_SMSUPLINK = "smsuplink";
    //视频邀请
    public static final String TYPE_VIDEOINVITE = "videoInvite";

    public static final String TYPE_DEP = "dep";
    // 朋友 含有邀请 和加入的提示
    public static final String TYPE_FRIEND = "friend";

    public static final String TYPE_WARN = "warn";

    public static final String TYPE_SCHEDULE = "schedule";
    //转发消息推送
    public static final String TYPE_RENOTICE = "renotice";

    public static final String TYPE_DMTCERT = "dmtcert";
    // 消息类型
    private String msgtype;
    // 消息体
    private Object msgbody;

    /**
     * Stores both values as given. msgtype is not checked against the TYPE_* constants.
     */
    public JPushResponse(String msgtype, Object msgbody) {
        this.msgtype = msgtype;
        this.msgbody = msgbody;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    /**
     * Returns the body as Object. Callers must cast it to the type that matches msgtype, and a
     * wrong cast throws ClassCastException at the caller.
     */
    public Object getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(Object msgbody) {
        this.msgbody = msgbody;
    }
}
