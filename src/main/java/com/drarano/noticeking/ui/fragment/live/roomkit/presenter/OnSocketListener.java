package com.drarano.noticeking.ui.fragment.live.roomkit.presenter;

import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocCustomizeResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocHeartResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;

/**
 *Socket中转
 */

public interface OnSocketListener {
    //通知服务后台系统成功
    void onConnectSucc(String errorMsg);

    //接收到socket服务器返回的在线人数
    void onViewerChanged(SocMsg resp);

    //接收到socket服务器返回的送礼消息
    void onGiftReceived(SocMsg resp);

    //接收到socket服务器返回的喊话消息
    void onTxtReceived(SocMsg resp);

    //接收到socket服务器返回的定制消息
    void onCustomizeReceived(SocCustomizeResp resp);

    //接收到socket服务器返回的心跳反馈
    void onHeartReceived(SocHeartResp resp);

    //socket服务器强制下线的反馈
    void onForcedOffLine(int errorCode, String errorMsg);

    //通过HTTP接口获取房间号失败
    void onGetRoomIdFailed();

    //通知服务后台系统失败
    void onConnectFailed(String errorMsg);
}
