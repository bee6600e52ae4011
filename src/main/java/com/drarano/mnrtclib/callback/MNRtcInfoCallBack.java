/*
 * Listener for what happens inside a room: joining, publishing and subscribing with their error
 * codes, members arriving and leaving, per-stream stats, first frames and size changes on renders,
 * system phone-call states, and remote camera or microphone toggles. Only
 * getScaleTypeForCreateRender returns something: the scaling type the engine uses when it builds a
 * render for that member.
 */
package com.drarano.mnrtclib.callback;

import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.mnrtclib.bean.local.StreamRtcStatsReport;
import com.drarano.mnrtclib.config.MNCodeConstants;
import com.drarano.mnrtclib.ui.MNSurfaceRender;

import java.util.HashMap;

import org.webrtc.RendererCommon;

/**
 * 房间内音视频事件回调
 */
public interface MNRtcInfoCallBack {

    //远端画面创建
    void onRemoteViewCreate(RoomMember member, MNSurfaceRender render);

    //与房间断开
    void onDisconnectToRoom(MNCodeConstants.DISCONNECT_REASON reason, String msg);

    //进入房间成功，members 为房间内已有成员
    void onEnterRoomSuc(HashMap<String, RoomMember> members);

    void onEnterRoomFail(String errorCode, String errorInfo);

    void onPublishSuc(RoomMember member);

    void onSubscribeSuc(RoomMember member);

    /**
     * Carries no member, unlike the subscribe and unsubscribe failures.
     */
    void onPublishFail(String errorCode, String errorInfo);

    void onSubcribeFail(RoomMember member, String errorCode, String errorInfo);

    void onDoUnSubcribeFail(RoomMember member, String errorCode, String errorInfo);

    void onDoUnSubcribeSuc(RoomMember member);

    void onUserEnter(RoomMember member);

    //reason 为 MNCodeConstants.USER_LEAVE_REASON 的序号
    void onUserLeave(RoomMember member, int reason, String msg);

    //连接过程的状态信息，type 为状态编号
    void onStateInfo(RoomMember member, String info, int type);

    void onRemoteStreamDisconnect(RoomMember member);

    void onStreamInfo(RoomMember member, StreamRtcStatsReport report);

    void onFirstFrameRendered(RoomMember member, MNSurfaceRender render);

    /**
     * width and height are the render's new frame size.
     */
    void onFrameResolutionChanged(RoomMember member, MNSurfaceRender render, int width, int height);

    //创建画面时使用的缩放方式
    RendererCommon.ScalingType getScaleTypeForCreateRender(RoomMember member);

    //系统电话：来电、接听、挂断
    void onCallRinging();

    void onCallOffHook();

    void onCallIDLE();

    void onStreamConnected(RoomMember member);

    /**
     * enable is the new state of that member's camera; onRemoteMicChange does the same for the
     * microphone.
     */
    void onRemoteCameraChange(boolean enable, RoomMember member);

    void onRemoteMicChange(boolean enable, RoomMember member);
}
