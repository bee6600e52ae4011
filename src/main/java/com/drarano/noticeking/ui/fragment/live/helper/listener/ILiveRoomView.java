/*
 * Callbacks a live-room screen implements to receive the connection outcome, viewer refreshes,
 * gift and text SocMsg updates and the anchor-offline event; LiveRoomViewListener calls them.
 */
package com.drarano.noticeking.ui.fragment.live.helper.listener;

import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;

public interface ILiveRoomView {
    // 发送消息的room 异常 【连接服务失败】
    void connFail(String msg);

    // 发送消息的room 【连接服务成功】
    void connSucc(String msg);
    /**
     * 刷新在线人数
     */
    void refreshViewers(SocMsg msg);

    /*****
     *展示礼物推送消息
     */
    void showGiftMsg(SocMsg msg);

    /****文本消息***/
    void showTxtMsg(SocMsg msg);

    void onAnchorOffline();
}
