/*
 * Sits between the room view and SocketModelImpl: outgoing calls go straight to the model, and the
 * model reports back through this object, which it receives as its OnSocketListener. Incoming
 * callbacks are mostly passed to the view unchanged, while customize and heartbeat payloads are
 * decoded into specific view calls. The live ID and user given to createSocketConnect are kept so
 * that a failed room-ID fetch can be retried with the same arguments, so createSocketConnect must
 * run before any retry.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.presenter.impl;

import com.drarano.noticeking.ui.fragment.live.roomkit.bean.MsgBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocCustomizeResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocHeartResp;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.CustomizeMsgBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.impl.SocketModelImpl;
import com.drarano.noticeking.ui.fragment.live.roomkit.presenter.OnSocketListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.presenter.SocketPresenter;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.view.RoomViewListener;

/**
 *Socket逻辑管控
 */

public class SocketPresenterImpl implements SocketPresenter, OnSocketListener {
    private RoomViewListener roomSocketView;
    private SocketModelImpl socketModel;
    /**
     * Counts retries after room-ID fetch failures; it is reset only by a successful connect, not
     * by createSocketConnect.
     */
    private int fetchRoomIdCount = 0;
    private String liveID;
    private SocketUser user;

    public SocketPresenterImpl(RoomViewListener mView) {
        this.roomSocketView = mView;
        this.socketModel = new SocketModelImpl();
    }

    @Override
    public void createSocketConnect(String liveID, SocketUser user) {
        this.liveID = liveID;
        this.user = user;
        roomSocketView.onCreateConn();
        // Passes this presenter as the listener, so the model's results come back through the on*
        // methods below.
        socketModel.initSocketConnect(liveID, user, this);
    }

    @Override
    public void destroySocketConnect() {
        socketModel.destroySocketConnect();
    }

    @Override
    public void sendTxtMsg(MsgBean msg, boolean isInFullScreen) {
        socketModel.sendTxtMsg(msg, isInFullScreen);
    }

    @Override
    public void sendGiftMsg(MsgBean msg) {
        socketModel.sendGiftMsg(msg);
    }

    @Override
    public void sendLiveEndMsg() {
        // 800: 主播主动下线
        CustomizeMsgBean customizeMsg = new CustomizeMsgBean(800);
        // Type 800 matches the customize_type that onCustomizeReceived turns into onAnchorOffline.
        socketModel.sendMsgByCMD(1055, customizeMsg);
    }

    @Override
    public void onConnectSucc(String errorMsg) {
        roomSocketView.onConnSucc(errorMsg);
        // Resetting here gives each later connection another full set of three retries.
        fetchRoomIdCount = 0;
    }

    @Override
    public void onViewerChanged(SocMsg resp) {
        roomSocketView.refreshViewers(resp);
    }

    @Override
    public void onGiftReceived(SocMsg resp) {
        roomSocketView.showGiftMsg(resp);
    }

    @Override
    public void onTxtReceived(SocMsg resp) {
        roomSocketView.showTxtMsg(resp);
    }

    @Override
    public void onCustomizeReceived(SocCustomizeResp resp) {
        if (null != resp && null != resp.data) {
            switch (resp.data.customize_type) {
                case 800://主动下线
                    roomSocketView.onAnchorOffline();
                    break;
                case 801:
                    // Only back_run 1 counts as front row; 0 or any other value passes false.
                    boolean isFrontRow = 1 == resp.data.back_run;
                    roomSocketView.onAnchorBackRun(isFrontRow);
                    break;
            }
        }
    }

    @Override
    public void onHeartReceived(SocHeartResp resp) {
        if (null != resp && null != resp.data) {
            switch (resp.data.live_status) {
                // Only live status 10 reaches the view, carrying end_show_type; other statuses are
                // ignored.
                case 10:
                    if (null != resp.data)
                        roomSocketView.onLiveForbidden(resp.data.end_show_type);
                    break;
            }
        }
    }

    @Override
    public void onForcedOffLine(int errorCode, String errorMsg) {
        roomSocketView.onForcedOffLine(errorCode, errorMsg);
    }

    @Override
    public void onGetRoomIdFailed() {
        // 最多重试3次
        if (fetchRoomIdCount < 3) {
            socketModel.initSocketConnect(liveID, user, this);
            fetchRoomIdCount++;
        }
    }

    @Override
    public void onConnectFailed(String errorMsg) {
        roomSocketView.onConnFailed(errorMsg);
    }
}
