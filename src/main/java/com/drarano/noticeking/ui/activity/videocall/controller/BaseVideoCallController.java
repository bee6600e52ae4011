/*
 * Runs a call through the RTC engine and reports the results to a ViewModel. applyRootKey fetches
 * a room key, stores it in the RoomInfo and passes it to onRoomKey, and joinRoom connects with a
 * key. startPreview opens the local camera in the mode the subclass gives through isP2PVideo, and
 * the switch methods toggle camera, mic and local video. Engine callbacks are logged, and the ones
 * the screen needs become ViewModel calls that carry the Activity, an integer error code and a
 * localized message. localUser is set at construction: it supplies the name, icon and id sent with
 * the key request and identifies the local user when a leave event arrives.
 */
package com.drarano.noticeking.ui.activity.videocall.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.drarano.mnrtclib.MNRTCEngine;
import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.mnrtclib.bean.local.StreamRtcStatsReport;
import com.drarano.mnrtclib.bean.net.NRoomKey;
import com.drarano.mnrtclib.callback.MNRoomKeyCallBack;
import com.drarano.mnrtclib.callback.MNRtcInfoCallBack;
import com.drarano.mnrtclib.callback.MNRtcPreviewCallBack;
import com.drarano.mnrtclib.config.MNCodeConstants;
import com.drarano.mnrtclib.ui.MNSurfaceRender;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.util.HashMap;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.RendererCommon;

public abstract class BaseVideoCallController {
    private final static String TAG = "BaseVideoCallController";

    /**
     * Receives every result the controller reports. The methods that take a Context are passed the
     * Activity given to the constructor.
     */
    public interface ViewModel {
        void onRoomKey(NRoomKey nRoomKey);
        void onPreview(Context context, RoomMember roomMember, MNSurfaceRender surfaceRender);
        void onUserEnter(Context context, RoomMember roomMember, MNSurfaceRender surfaceRender);
        void onUserLeave(Context context, RoomMember roomMember, int i, String s);
        void onError(Context context, int errorCode, String msg);
        void onShowPasswordErrorDialog();
        void onDisconnect(Context context, int errorCode, String msg);
        void onUserMicChange(Context context, RoomMember roomMember, boolean b);
        void onUserCameraChange(Context context, RoomMember roomMember, boolean b);
    }

    /**
     * Protected so subclasses can use the Activity. It is also the Context passed to every
     * ViewModel call and used to load error strings.
     */
    protected Activity context;
    private ViewModel bindView;
    private UserParams localUser;

    public BaseVideoCallController(Activity context, ViewModel callback, UserParams localUser) {
        this.context = context;
        this.localUser = localUser;
        this.bindView = callback;
    }

    public void applyRootKey(RoomInfo mRoomInfo) {
        //请求获取房间key
        MontLog.d(TAG, "请求获取房间key");
        // Room id, name and password come from the caller's RoomInfo, and the same object later
        // receives the key.
        String roomId = mRoomInfo.getRoomId();
        String roomName = mRoomInfo.getRoomName();
        String roomPwd = mRoomInfo.getRoomPassword();

        // The user's name and icon are packed into a JSON string and passed as the request's user
        // data. Gson stores a null name or icon as a JSON null property.
        JsonObject userObject = new JsonObject();
        userObject.addProperty("userName", localUser.getName());
        userObject.addProperty("userIcon", localUser.getIcon());

        MNRTCEngine.roomGetRoomKey(roomId, roomName, localUser.getId(), roomPwd, userObject.toString(), new MNRoomKeyCallBack() {
            @Override
            public void onSuc(NRoomKey nRoomKey) {
               // A success callback that has no key data is treated as a failure and reported with
               // code 3, the same code the default failure branch uses.
               if(nRoomKey != null && nRoomKey.data != null) {
                   MontLog.d(TAG, "房间key获取成功");
                   // The key is written into the caller's RoomInfo before onRoomKey runs, so the
                   // ViewModel can read it there or from nRoomKey.
                   mRoomInfo.setRoomKey(nRoomKey.data.roomKey);
                   bindView.onRoomKey(nRoomKey);
               } else {
                   MontLog.d(TAG, "房间key获取失败，数据错误");
                   bindView.onError(context, 3, context.getString(R.string.video_call_error));
               }
            }

            @Override
            public void onFail(int i, String s) {
                MontLog.e(TAG, "获取房间key失败 reqError=" + i + "  msg=" + s);
                // Each listed server code maps to its own ViewModel error code and message; for
                // example, 410 produces onError(context, 7, ...). A wrong password calls
                // onShowPasswordErrorDialog instead of onError.
                switch (i) {
                    case 407:       //房间密码错误
                        MontLog.e(TAG, "房间密码错误");
                        bindView.onShowPasswordErrorDialog();
                        break;
                    case 408:       //房间不存在
                        MontLog.e(TAG, "房间不存在");
                        bindView.onError(context, 5, context.getString(R.string.video_call_error_end));
                        break;
                    case 410:       //房间已经满了
                        MontLog.e(TAG, "房间已经满了");
                        bindView.onError(context, 7, context.getString(R.string.video_call_error_full));
                        break;
                    case 411:       //房间欠费
                        MontLog.e(TAG, "房间欠费");
                        bindView.onError(context, 4, context.getString(R.string.video_call_error_account_insufficient));
                        break;
                    // 4097 has no break and falls through to default, so it is logged and then
                    // reported as code 3, like any unlisted code.
                    case 4097:      //网络故障
                        MontLog.e(TAG, "网络故障");
                    default:
                        bindView.onError(context, 3, context.getString(R.string.video_call_error));
                }
            }
        });
    }

    public void startPreview() {
        // isP2PVideo is evaluated each time startPreview runs.
        boolean p2pVideo = isP2PVideo();
        MontLog.d(TAG, "开启本地相机预览");
        MNRTCEngine.startPreview(p2pVideo, new MNRtcPreviewCallBack() {
            @Override
            public void onPreview(RoomMember roomMember, MNSurfaceRender mnSurfaceRender) {
                MontLog.d(TAG, "本地相机预览成功");
                // The local preview arrives with its RoomMember and render view. A preview failure
                // is reported as code 0 with the device error message.
                bindView.onPreview(context, roomMember, mnSurfaceRender);
            }

            @Override
            public void onPreviewFail(String s) {
                MontLog.e(TAG, "本地相机预览失败  error=" + s);
                bindView.onError(context, 0, context.getString(R.string.video_call_error_device));
            }
        });
    }

    /**
     * Subclasses choose the preview mode passed to the engine, and only startPreview reads it.
     */
    protected abstract boolean isP2PVideo();

    /**
     * Only some engine events reach the ViewModel: remote views, disconnects, leaves, enter, publish
     * and subscribe failures, and remote mic and camera changes. The rest are only logged.
     */
    public void joinRoom(String roomKey) {
        //请求进入房间
        MontLog.d(TAG, "请求进入房间key=" + roomKey);
        // joinRoom does not check the key: it logs it and passes it straight to the engine.
        MNRTCEngine.roomConnectRoom(roomKey, new MNRtcInfoCallBack() {

            @Override
            public void onRemoteViewCreate(RoomMember roomMember, MNSurfaceRender mnSurfaceRender) {
                MontLog.d(TAG, "onRemoteViewCreate id=" + roomMember.getUserID());
                // Remote members reach the ViewModel here, once their render view exists. The
                // engine's own onUserEnter event below is only logged.
                bindView.onUserEnter(context, roomMember, mnSurfaceRender);
            }

            @Override
            public void onDisconnectToRoom(MNCodeConstants.DISCONNECT_REASON disconnect_reason, String s) {
                MontLog.d(TAG, "onDisconnectToRoom=" + disconnect_reason + " message=" + s);
                // Only a deleted room gets code 21 and its own message. Every other reason is
                // reported as code 20.
                switch (disconnect_reason) {
                    case ROOM_DEL:
                        bindView.onDisconnect(context, 21, context.getString(R.string.video_call_error_insufficient));
                        break;
                    default:
                        bindView.onDisconnect(context, 20, context.getString(R.string.video_call_error_interrupt));
                }
            }

            @Override
            public void onEnterRoomSuc(HashMap<String, RoomMember> hashMap) {
                // Successful entry is only logged, and members reach the ViewModel through
                // onRemoteViewCreate instead.
                MontLog.d(TAG, "onEnterRoomSuc");
            }

            @Override
            public void onEnterRoomFail(String s, String s1) {
                MontLog.d(TAG, "onEnterRoomFail errorCode=" + s + "    info=" + s1);
                // Enter, publish and subscribe failures are all reported as code 2 with the same
                // literal message, and the engine's details are at most logged.
                bindView.onError(context, 2, "连接失败！");
            }

            @Override
            public void onPublishSuc(RoomMember roomMember) {
                MontLog.d(TAG, "onPublishSuc");
            }

            @Override
            public void onSubscribeSuc(RoomMember roomMember) {
                MontLog.d(TAG, "onSubscribeSuc");
            }

            @Override
            public void onPublishFail(String s, String s1) {
                MontLog.d(TAG, "onPublishFail");
                bindView.onError(context, 2, "连接失败！");
            }

            @Override
            public void onSubcribeFail(RoomMember roomMember, String s, String s1) {
                MontLog.d(TAG, "onSubcribeFail");
                bindView.onError(context, 2, "连接失败！");
            }

            @Override
            public void onDoUnSubcribeFail(RoomMember roomMember, String s, String s1) {
                MontLog.d(TAG, "onDoUnSubcribeFail");
            }

            @Override
            public void onDoUnSubcribeSuc(RoomMember roomMember) {
                MontLog.d(TAG, "onDoUnSubcribeSuc");
            }

            @Override
            public void onUserEnter(RoomMember roomMember) {
                MontLog.d(TAG, "onUserEnter");
            }

            @Override
            public void onUserLeave(RoomMember roomMember, int code, String s) {
                MontLog.d(TAG, "onUserLeave id=" + roomMember.getUserID());
                String userID = roomMember.getUserID();
                // A leave with code 1 for the local user's id becomes a disconnect with code 22
                // and the video_call_error_kick_out message. Any other leave goes to onUserLeave,
                // including a local leave with a different code.
                if(code == 1 && localUser.checkSame(userID)) {
                    bindView.onDisconnect(context, 22, context.getString(R.string.video_call_error_kick_out));
                } else {
                    bindView.onUserLeave(context, roomMember, code, s);
                }
            }

            @Override
            public void onStateInfo(RoomMember roomMember, String s, int i) {
                MontLog.d(TAG, "onStateInfo");
            }

            @Override
            public void onRemoteStreamDisconnect(RoomMember roomMember) {
                MontLog.d(TAG, "onRemoteStreamDisconnect");
            }

            @Override
            public void onStreamInfo(RoomMember roomMember, StreamRtcStatsReport streamRtcStatsReport) {
                MontLog.d(TAG, "onStreamInfo");
            }

            @Override
            public void onFirstFrameRendered(RoomMember roomMember, MNSurfaceRender mnSurfaceRender) {
                MontLog.d(TAG, "onFirstFrameRendered");
            }

            @Override
            public void onFrameResolutionChanged(RoomMember roomMember, MNSurfaceRender mnSurfaceRender, int i, int i1) {
                MontLog.d(TAG, "onFrameResolutionChanged   i=" + i + "   i1=" + i1);
            }

            @Override
            public RendererCommon.ScalingType getScaleTypeForCreateRender(RoomMember roomMember) {
                MontLog.d(TAG, "getScaleTypeForCreateRender");
                // The engine asks for the scaling type when it creates a render view for a member.
                return getScaleTypeOfUserView(roomMember);
            }

            private RendererCommon.ScalingType getScaleTypeOfUserView(RoomMember roomMember) {
                // Members whose stream reports the OS "pc", in any letter case, get
                // SCALE_ASPECT_FIT, which shows the whole frame. All others get SCALE_ASPECT_FILL,
                // which crops to fill, and that includes members with no stream info. For example,
                // clientInfo_OS "PC" yields FIT.
                RendererCommon.ScalingType scalingType= RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                if(roomMember != null && roomMember.getStreamInfo() != null && "pc".equalsIgnoreCase(roomMember.getStreamInfo().clientInfo_OS)) {
                    scalingType= RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                }
                return scalingType;
            }

            @Override
            public void onCallRinging() {
                MontLog.d(TAG, "onCallRinging");
            }

            @Override
            public void onCallOffHook() {
                MontLog.d(TAG, "onCallOffHook");
            }

            @Override
            public void onCallIDLE() {
                MontLog.d(TAG, "onCallIDLE");
            }

            @Override
            public void onStreamConnected(RoomMember roomMember) {
                MontLog.d(TAG, "onStreamConnected");
            }

            @Override
            public void onRemoteCameraChange(boolean b, RoomMember roomMember) {
                MontLog.d(TAG, "onRemoteCameraChange  userId=" + roomMember.getUserID() + "  status=" + b);
                // The engine's boolean is forwarded unchanged, and so is the mic flag below; this
                // controller does not interpret either one.
                bindView.onUserCameraChange(context, roomMember, b);
            }

            @Override
            public void onRemoteMicChange(boolean b, RoomMember roomMember) {
                MontLog.d(TAG, "onRemoteMicChange  userId=" + roomMember.getUserID() + "  status=" + b);
                bindView.onUserMicChange(context, roomMember, b);
            }
        });
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // A successful switch only shows a toast and does not notify the ViewModel. A switch error
        // is reported as code 8.
        MNRTCEngine.rtcSwitchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFront) {
                Log.i("haha", "isFront="+isFront);
                ToolToast.showToast(context, context.getString(R.string.video_call_switch));
            }

            @Override
            public void onCameraSwitchError(String s) {
                MontLog.e(TAG, "onCameraSwitchError=" + s);
                bindView.onError(context, 8, context.getString(R.string.video_call_error_switch));
            }
        });
    }

    /**
     * 切换麦克风
     * @param isOpen 是否打开
     */
    public void switchMic(boolean isOpen) {
        // The engine call takes a mute flag, so isOpen is inverted: switchMic(true) unmutes the
        // mic.
        MNRTCEngine.rtcMuteLocalAudio(!isOpen);
    }

    /**
     * 切换相机
     * @param isOpen 是否打开
     */
    public void switchVideo(boolean isOpen) {
        // isOpen is passed straight through, and the second argument is always true here.
        MNRTCEngine.rtcEnableLocalVideo(isOpen, true);
    }

}
