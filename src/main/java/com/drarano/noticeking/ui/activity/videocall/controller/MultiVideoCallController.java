/*
 * Controls a multi-party call on top of BaseVideoCallController. It answers false to isP2PVideo
 * and adds removing a participant from the current room, telling the view when the removal
 * succeeds.
 */
package com.drarano.noticeking.ui.activity.videocall.controller;

import android.app.Activity;
import android.content.Context;

import com.drarano.mnrtclib.MNRTCEngine;
import com.drarano.mnrtclib.bean.local.User;
import com.drarano.mnrtclib.bean.net.NRoomKick;
import com.drarano.mnrtclib.callback.MNRoomKickCallBack;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.util.MontLog;

/**
 * 多人视频基类控制视频抽象
 */
public class MultiVideoCallController extends BaseVideoCallController{

    private static final String TAG = "BaseVideoCallController";

    /**
     * Extends the view contract with a kick-out callback; the controller keeps its own
     * MultiViewModel reference so onKickOut can be called.
     */
    public static abstract class MultiViewModel implements ViewModel {
        public abstract void onKickOut(Context context, boolean isHostSelf, String kickOutNickname);//踢出人员
    }

    private MultiViewModel bindView;

    public MultiVideoCallController(Activity context, UserParams local, MultiViewModel viewModel) {
        super(context, viewModel, local);
        bindView = viewModel;
    }

    @Override
    protected boolean isP2PVideo() {
        return false;
    }

    /**
     * 踢人员
     */
    public void kickOutPerson(final UserParams userParams){
        // Room and host ids come from the User singleton, so a room must already be joined. On
        // success the view gets isHostSelf true and the removed user's name; a failure is only
        // logged.
        MNRTCEngine.roomKickOutRemoteUser(User.getInstance().getCurRoomId(), User.getInstance().getUserID(), userParams.getId(), new MNRoomKickCallBack() {
            @Override
            public void onSuc(NRoomKick result) {
                bindView.onKickOut(context, true, userParams.getName());
            }

            @Override
            public void onFail(int code, String msg) {
                MontLog.e(TAG, "踢出人员失败 code=" + code + " msg=" + msg);
            }
        });
    }

}
