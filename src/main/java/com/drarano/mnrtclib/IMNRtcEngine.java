/*
 * Declares the operations an RTC engine offers: set-up with a context, account and app key, then
 * login, registration, room listing and management, and media control of local and remote streams
 * by stream ID.
 */
package com.drarano.mnrtclib;

import android.content.Context;

import com.drarano.mnrtclib.bean.local.RTCConfig;

/**
 * Every method returns void and none takes a callback parameter, so an implementation must report
 * results through some other channel than return values or arguments.
 */
public interface IMNRtcEngine {
    void init(Context context, String account, String appKey);

    /**
     * 登录
     */
    void login(String account,String token);

    /**
     * 用户注册
     * */
    void userRegister();

    /**
     * 用户登录
     */
    void userLogin();

    /**
     * 批量获取 房间列表
     */
    void roomGetRoomList();

    /**
     * 查询指定房间信息
     */
    void roomGetRoomInfo(String roomId);

    /**
     * 创建房间
     */
    void roomCreateRoom(String roomName);

    /**
     * 加入房间 进行推流
     */
    void roomJoinRoom(String roomId,String sessionId, String state);

    /**
     * 获取房间内成员列表
     */
    void roomGetRoomMemberList();

    /**
     * 移除房间内人员
     */
    void roomKickOutRemoteUser(String userid);

    /**
     * 根据流ID 查看指定流
     */
    void rtcEnableRemoteVideo(String streamId);

    /**
     *  取消播放远端流
     */
    void rtcDisableRemoteVideo(String streamId);

    /**
     *  开启本地推流
     */
    void rtcEnableLocalVideo();

    /**
     * 取消视频推流
     */
    void rtcDisableLocalVideo();

    /**
     * 静音本地音频
     */
    void rtcMuteLocalAudio(boolean mute);

    /**
     * 静音 远端流
     */
    void rtcMuteRemoteAudio(String streamId, boolean mute);

    /**
     * 静音远端全部
     */
    void rtcMuteAllRemoteAudio(boolean muteAllRemote);

    /**
     * 流静音发言
     */
    void rtcMuteRemoteSpeaking(String streamId);

    /**
     * 发布本地流
     */
    void rtcPublish();

    /**
     * 设置RTC初始配置
     */
    void rtcSetRTCConfig(RTCConfig config);
}
