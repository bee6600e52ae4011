package com.drarano.noticeking.bean;

/**
 * 系统账号（Constant.IMSDKNAME）推送的 IM 消息内容：{"msgtype": "...", "msgbody": {...}}，
 * msgbody 随 msgtype 不同，Gson 解析为 LinkedTreeMap
 */
public class IMResponse {
    private String msgtype;
    private Object msgbody;

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public Object getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(Object msgbody) {
        this.msgbody = msgbody;
    }
}
