/*
 * Message entity extending SocBaseResp with a message id, an online/offline flag, a send time,
 * barrage and silence flags and a SocDataBean payload. The constructor sets only the local flag,
 * cmd and data, leaving every other field at its default.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.model.entity;

import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocBaseResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocDataBean;

/**
 * 直播间socket消息：服务器"sys"事件推送的JSON（进出房间、文字、礼物、系统通知、禁言等）按字段解析到这里，
 * 也用于界面本地生成的系统提示。
 */
public class SocMsg extends SocBaseResp {

    /**
     * 本地生成的消息（如连接成功后的系统提示），不是socket推送来的
     */
    public boolean isLocalMsg;
    public long msg_id;
    /**
     * 0-在线消息，1-离线消息
     */
    public int offline;
    public long send_time;
    /**
     * 弹幕标志位，0-普通信息，1-弹幕
     */
    public int barrage;
    public int silence;
    public SocDataBean data;

    public SocMsg(boolean isLocalMsg, int cmd, SocDataBean data) {
        this.isLocalMsg = isLocalMsg;
        this.cmd = cmd;
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints cmd, user, nickname, offline, barrage and data only; msg_id, send_time and
        // silence are left out.
        return "SocMsg{" +
                "cmd=" + cmd +
                ", user_id='" + user_id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", offline=" + offline +
                ", barrage=" + barrage +
                ", data=" + data +
                '}';
    }
}
