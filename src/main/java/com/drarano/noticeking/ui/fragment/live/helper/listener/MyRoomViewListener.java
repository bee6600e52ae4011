/*
 * Empty implementations of every RoomViewListener callback, so subclasses such as
 * LiveRoomViewListener override only the ones they use.
 */
package com.drarano.noticeking.ui.fragment.live.helper.listener;

import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.view.RoomViewListener;

public class MyRoomViewListener implements RoomViewListener {

    @Override
    public void onCreateConn() {

    }

    @Override
    public void onConnSucc(String msg) {

    }

    @Override
    public void onConnFailed(String msg) {

    }

    @Override
    public void refreshViewers(SocMsg msg) {

    }

    @Override
    public void showGiftMsg(SocMsg msg) {

    }

    @Override
    public void showTxtMsg(SocMsg msg) {

    }

    /**
     * The forced-offline flag and message are discarded unless a subclass overrides this.
     */
    @Override
    public void onForcedOffLine(int isForceOffLine, String forceMsg) {

    }

    @Override
    public void onAnchorOffline() {

    }

    /**
     * The silence state arrives as an int and is ignored by default.
     */
    @Override
    public void onLiveForbidden(int isSilence) {

    }



    @Override
    public void onAnchorBackRun(boolean isBackRun) {

    }
}
