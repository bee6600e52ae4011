package com.drarano.noticeking.ui.fragment.live.roomkit.model;

import com.drarano.noticeking.ui.fragment.live.roomkit.bean.MsgBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;
import com.drarano.noticeking.ui.fragment.live.roomkit.presenter.OnSocketListener;

/**
 * 直播间socket数据层：建立/断开房间连接，发送文字和礼物消息
 */
public interface SocketModel {

    /**
     * 先向调度服务器取房间号和socket地址，再连接并加入房间
     */
    void initSocketConnect(String liveId, SocketUser user, OnSocketListener listener);

    /**
     * 离开房间并断开连接
     */
    void destroySocketConnect();

    /**
     * 发送文字消息
     *
     * @param isSendBarrage 是否以弹幕发送
     */
    void sendTxtMsg(MsgBean userChatMsg, boolean isSendBarrage);

    /**
     * 发送礼物消息
     */
    void sendGiftMsg(MsgBean giftMsg);
}
