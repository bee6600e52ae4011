/*
 * Controls a one-to-one call: all behaviour comes from BaseVideoCallController, and this subclass
 * only answers true to isP2PVideo.
 */
package com.drarano.noticeking.ui.activity.videocall.controller;

import android.app.Activity;

import com.drarano.noticeking.bean.UserParams;

/**
 * 聊天某一人视频抽象
 */
public class P2PVideoCallController extends BaseVideoCallController{

    public static abstract class P2PViewModel implements ViewModel {

    }

    public P2PVideoCallController(Activity context, UserParams local, P2PViewModel viewModel) {
        super(context, viewModel, local);
    }

    @Override
    protected boolean isP2PVideo() {
        return true;
    }
}
