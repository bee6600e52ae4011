package com.drarano.noticeking.ui.activity.videocall.controller;

import android.app.Activity;
import android.content.Context;

import com.drarano.noticeking.bean.UserParams;

/**
 * 多人视频基类控制视频抽象
 */
public class MultiVideoCallController extends BaseVideoCallController{

    private static final String TAG = "BaseVideoCallController";

    /**
     * Adds a kick-out callback; the subclass keeps its own typed reference so it can reach
     * onKickOut.
     */
    public static abstract class MultiViewModel implements ViewModel {
        public abstract void onKickOut(Context context, boolean isHostSelf, String kickOutNickname);//踢出人员
    }

    private MultiViewModel bindView;

    public MultiVideoCallController(Activity context, UserParams local, MultiViewModel viewModel) {
        super(context, viewModel, local);
        bindView = viewModel;
    }

    /**
     * Always false, marking this as the multi-party controller.
     */
    @Override
    protected boolean isP2PVideo() {
        return false;
    }

    /**
     * 踢人员
     */
    public void kickOutPerson(UserParams userParams){

    }

}
