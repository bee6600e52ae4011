/*
 * Calls a live room uses to drive its socket: connect for a live ID and user, send text, gift or
 * live-end messages, and disconnect.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.presenter;

import com.drarano.noticeking.ui.fragment.live.roomkit.bean.MsgBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;

/**
 *Socket对外接口
 */

public interface SocketPresenter {
    void createSocketConnect(String liveID, SocketUser user);
    void sendTxtMsg(MsgBean msg, boolean isInFullScreen);
    void sendGiftMsg(MsgBean msg);
    void sendLiveEndMsg();
    void destroySocketConnect();
}
