/*
 * Adapts RoomViewListener callbacks to an ILiveRoomView held weakly, so the room that keeps this
 * listener does not keep the view reachable. Each forwarding method returns early once the view is
 * gone. Callbacks not overridden here keep MyRoomViewListener's empty bodies.
 */
package com.drarano.noticeking.ui.fragment.live.helper.listener;

import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;

import java.lang.ref.WeakReference;

public class LiveRoomViewListener extends MyRoomViewListener {
    private WeakReference<ILiveRoomView> mILiveRoomView;

    public LiveRoomViewListener(ILiveRoomView iLiveRoomView) {
        this.mILiveRoomView = new WeakReference<ILiveRoomView>(iLiveRoomView);
    }


    /**
     * Every forwarding method follows one pattern: fetch the view, return if it was collected,
     * otherwise call the matching ILiveRoomView method.
     */
    @Override
    public void onConnSucc(String msg) {
        if (mILiveRoomView == null || mILiveRoomView.get() == null) {
            return;
        }
        mILiveRoomView.get().connSucc(msg);
    }

    @Override
    public void onConnFailed(String msg) {
        if (mILiveRoomView == null || mILiveRoomView.get() == null) {
            return;
        }
        mILiveRoomView.get().connFail(msg);
    }

    public void refreshViewers(SocMsg msg) {
        if (mILiveRoomView == null || mILiveRoomView.get() == null) {
            return;
        }
        mILiveRoomView.get().refreshViewers(msg);
    }

    public void showGiftMsg(SocMsg msg) {
        if (mILiveRoomView == null || mILiveRoomView.get() == null) {
            return;
        }
        mILiveRoomView.get().showGiftMsg(msg);
    }

    @Override
    public void showTxtMsg(SocMsg msg) {
        if (mILiveRoomView == null || mILiveRoomView.get() == null) {
            return;
        }
        mILiveRoomView.get().showTxtMsg(msg);
    }


    @Override
    public void onAnchorOffline() {
        if (mILiveRoomView == null || mILiveRoomView.get() == null){
            return;
        }
        mILiveRoomView.get().onAnchorOffline();
    }

}
