/*
 * Handles the room side of a video call: getting an RTC access token, asking the server to create
 * a room or invite users, checking a room before joining, timing out an unanswered call and
 * tearing the engine down. Server and engine results arrive on callbacks and reach the ViewModel
 * through ProxyUIViewModel, which posts each one to the main looper. applyCreateRoom yields a
 * RoomInfo through onRoomCreated. applyRootInfo ends in onRoomInfo, the password dialog or an
 * error, and releaseAll closes the session.
 */
package com.drarano.noticeking.ui.activity.videocall.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarano.mnrtclib.MNRTCEngine;
import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;
import com.drarano.mnrtclib.bean.net.NRoomInfo;
import com.drarano.mnrtclib.callback.MNExitRoomCallback;
import com.drarano.mnrtclib.callback.MNGetTokenCallBack;
import com.drarano.mnrtclib.callback.MNRoomInfoCallBack;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.response.VideoCallInviteResponse;
import com.drarano.noticeking.business.video.VideoCallApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.ui.activity.videocall.helper.VideoCallHelper;
import com.drarano.noticeking.util.MontLog;

import java.util.List;

import okhttp3.Call;

/**
 * 所有房间会议列类
 */
public class RoomVideoCallController {

    private static final String TAG = "RoomVideoCallController";

    /**
     * 2 × 60 × 1000 = 120000 ms, the two minutes startTimeWait waits before reporting that nobody
     * answered.
     */
    private static final int WAIT_TIMEOUT = 2 * 60 * 1000;//接听倒计时
    /**
     * Set only by a successful initToken; while it is null, isInitToken returns false.
     */
    private NAccessTokenInfo accessTokenInfo;

    public interface ViewModel {
        void onInitToken(NAccessTokenInfo roomToken);

        void onRoomCreated(RoomInfo roomInfo);

        void onRoomInfo(NRoomInfo roomInfo);

        void onInviteUser(List<UserParams> removeUserList);

        void onError(int errorCode, String err);

        void onTimeout(String msg);

        void onShowPasswordDialog();
    }

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    private Activity context;
    private ViewModel bindView;
    private UserParams localUser;
    /**
     * Selects the room type that applyCreateRoom sends; inviteUserList takes its own flag instead.
     */
    private boolean isP2P;
    private boolean isReceive;
    /**
     * Bound to the looper of the thread that builds this controller; it only runs the answer
     * countdown.
     */
    private Handler handler;

    public RoomVideoCallController(Activity context, ViewModel viewModel, UserParams localUser, boolean isP2P, boolean isReceive) {
        handler = new Handler();
        this.context = context;
        // Every view callback goes through the proxy, so the methods below may call bindView from
        // network or engine threads.
        bindView = new ProxyUIViewModel(viewModel);
        this.localUser = localUser;
        this.isP2P = isP2P;
        this.isReceive = isReceive;
    }


    /**
     * On success the token is stored before onInitToken fires; on failure the view gets error code
     * 2 with a connection-failed message.
     */
    public void initToken() {
        MNRTCEngine.getToken(App.getContext(), APP_ID, APP_KEY, new MNGetTokenCallBack() {
            @Override
            public void onSuc(NAccessTokenInfo accessTokenInfo) {
                MontLog.d(TAG, "获取token成功");
                // The outer-class qualifier is needed because the callback parameter has the same
                // name as the field.
                RoomVideoCallController.this.accessTokenInfo = accessTokenInfo;
                bindView.onInitToken(accessTokenInfo);
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                MontLog.e(TAG, "获取token失败 code=" + errCode + "   msg=" + errMessage);
                bindView.onError(2, "连接失败！");
            }
        });
    }

    public boolean isInitToken() {
        return accessTokenInfo != null;
    }

    /**
     * 生成房间等待号和密码等生成房间
     */
    public void applyCreateRoom(final List<UserParams> removeUserList) {
        MontLog.d(TAG, "发起创建房间 removeUserList=" + removeUserList);
        String roomType = isP2P ? "2" : "1";//房间类型:1,多人房间;2,2P房间
        VideoCallApi videoCallApi = new VideoCallApi();
        // A null room id asks the server for a new room while inviting removeUserList.
        videoCallApi.videoCallInvite(null, removeUserList, roomType, true, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, final String response) {
                MontLog.d(TAG, "邀请人员视频成功: " + response);
                try {
                    //邀请成功后的回调，进入房间
                    VideoCallInviteResponse videoCallInviteResponse = new Gson().fromJson(response, VideoCallInviteResponse.class);
                    // Only a successful reply builds a RoomInfo from the returned id, password and
                    // share url. Before that, the passed user objects get phone and key from the
                    // returned room users. A specific ret code reports the account-insufficient
                    // text, and any other failure reports the generic text; all of them use code
                    // 3.
                    if (videoCallInviteResponse.isSuccess()) {
                        VideoCallHelper.syncUserPhoneAndKey(removeUserList, videoCallInviteResponse.getRoomUsers());

                        RoomInfo roomInfo = new RoomInfo();
                        roomInfo.setRoomId(videoCallInviteResponse.getRoomId());
                        roomInfo.setRoomPassword(videoCallInviteResponse.getPwd());
                        roomInfo.setRoomUrl(videoCallInviteResponse.getShareUrl());

                        bindView.onRoomCreated(roomInfo);

                    } else if ("MNWES1005".equals(videoCallInviteResponse.getRet())) {
                        //账号余额不足
                        bindView.onError(3, context.getString(R.string.video_call_error_account_insufficient));
                    } else {
                        //邀请方数据返回失败
                        bindView.onError(3, context.getString(R.string.video_call_error));
                    }
                } catch (Exception e) {
                    //邀请方数据解析失败
                    MontLog.e(TAG, "数据解析失败" + e.getMessage());
                    // Any exception while parsing or building the room lands here, including a
                    // null parse result from an empty body, and reports code 3.
                    bindView.onError(3, context.getString(R.string.video_call_error));
                }
            }

            @Override
            public void onFailure(Call call, Object errResponse) {
                MontLog.e(TAG, "邀请人员视频失败:" + errResponse);
                bindView.onError(3, context.getString(R.string.video_call_error));
            }
        });
    }

    /**
     * 通过房间id 申请获取房间信息
     */
    public void applyRootInfo(final RoomInfo roomInfo) {
        // roomInfo must be non-null; the result reaches the view as onRoomInfo,
        // onShowPasswordDialog or onError.
        MNRTCEngine.roomGetRoomInfo(roomInfo.getRoomId(), new MNRoomInfoCallBack() {
            @Override
            public void onSuc(NRoomInfo nRoomInfo) {
                MontLog.d(TAG, "请求获取房间信息成功");
                // A missing body or missing data is treated as an ended room and reported as code
                // 5.
                if (nRoomInfo == null || nRoomInfo.data == null) {
                    MontLog.d(TAG, "获取房间信息错误 info=" + nRoomInfo + " info.data=" + (nRoomInfo != null ? nRoomInfo.data : null));
                    bindView.onError(5, context.getString(R.string.video_call_error_end));
                } else {
                    // Fullness is checked before the password, so a full protected room reports
                    // code 7 and never shows the dialog.
                    if (!nRoomInfo.data.canEnterInto) {
                        MontLog.d(TAG, "房间已经满了");
                        bindView.onError(7, context.getString(R.string.video_call_error_full));
                        return;
                    }

                    // Only a password value of "1" opens the dialog; any other value, empty or
                    // not, goes straight to onRoomInfo.
                    if (!TextUtils.isEmpty(nRoomInfo.data.password)
                            && "1".equals(nRoomInfo.data.password)) {
                        //需要密码
                        MontLog.d(TAG, "需要输入密码");
                        bindView.onShowPasswordDialog();
                    } else {
                        bindView.onRoomInfo(nRoomInfo);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                MontLog.d(TAG, "请求获取房间信息失败 code=" + errCode + "   msg=" + errMessage);
                String err;
                // Engine code 408 maps to the room-ended text and every other code to the generic
                // text; both use view error code 2.
                if (errCode == 408) {
                    err = context.getString(R.string.video_call_error_end);
                } else {
                    err = context.getString(R.string.video_call_error);
                }
                bindView.onError(2, err);
            }
        });
    }

    /**
     * 邀请人员加入
     */
    public void inviteUserList(String roomId, final List<UserParams> inviteUserList, boolean isP2P, boolean isUser) {
        MontLog.d(TAG, "发起邀请联系人");

        // Uses the isP2P argument, not the field, so an invite's room type can differ from the one
        // this controller would create.
        String roomType = isP2P ? "2" : "1";//房间类型:1,多人房间;2,2P房间
        VideoCallApi videoCallApi = new VideoCallApi();
        videoCallApi.videoCallInvite(roomId, inviteUserList, roomType, isUser, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, final String response) {
                try {
                    VideoCallInviteResponse videoCallInviteResponse = new Gson().fromJson(response, VideoCallInviteResponse.class);
                    if (videoCallInviteResponse.isSuccess()) {
                        MontLog.d(TAG, "邀请联系人成功: " + response);
                        // The same list objects, once updated with server phone and key, are
                        // handed to onInviteUser.
                        VideoCallHelper.syncUserPhoneAndKey(inviteUserList, videoCallInviteResponse.getRoomUsers());
                        bindView.onInviteUser(inviteUserList);
                    } else {
                        //邀请联系人失败
                        MontLog.e(TAG, "邀请联系人失败: " + response);
                        // A non-success reply, a parse error and a transport failure all report
                        // code 9 with one message.
                        bindView.onError(9, context.getString(R.string.invite_error_service));
                    }
                } catch (Exception e) {
                    // A parse failure is logged and reported to the view through onError.
                    MontLog.e(TAG, "数据解析失败" + e);
                    bindView.onError(9, context.getString(R.string.invite_error_service));
                }
            }

            @Override
            public void onFailure(Call call, Object errResponse) {
                MontLog.e(TAG, "邀请联系人失败:" + errResponse);
                bindView.onError(9, context.getString(R.string.invite_error_service));
            }
        });
    }

    /**
     * The single pending countdown; it is null when none is scheduled.
     */
    private Runnable timeWaitRun;

    /**
     * 开始倒计时 计算
     */
    public void startTimeWait() {
        // Removing the earlier runnable makes a restart reset the full two minutes instead of
        // leaving a second timeout pending.
        if (timeWaitRun != null) {
            handler.removeCallbacks(timeWaitRun);
            timeWaitRun = null;
        }
        timeWaitRun = new Runnable() {
            @Override
            public void run() {
                // Runs on this controller's handler thread, and the proxy then posts onTimeout to
                // the main looper.
                bindView.onTimeout(context.getString(R.string.video_call_error_not_answer));
            }
        };
        handler.postDelayed(timeWaitRun, WAIT_TIMEOUT);
    }

    /**
     * 结束等待倒计时
     */
    public void stopTimeWait() {
        // Cancels a pending timeout; once the timeout has fired, this only clears the reference.
        handler.removeCallbacks(timeWaitRun);
        timeWaitRun = null;
    }

    /**
     * Mirrors the view interface and re-posts each call to the main looper, so engine and HTTP
     * callbacks never touch the view off the UI thread. Calls keep their posting order and run
     * after the current main-thread message.
     */
    private class ProxyUIViewModel implements ViewModel {
        private ViewModel bindView;
        private Handler handler;

        public ProxyUIViewModel(ViewModel viewModel) {
            handler = new Handler(Looper.getMainLooper());
            this.bindView = viewModel;
        }

        @Override
        public void onInitToken(final NAccessTokenInfo roomToken) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onInitToken(roomToken);
                }
            });

        }

        @Override
        public void onRoomCreated(final RoomInfo roomInfo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onRoomCreated(roomInfo);
                }
            });

        }

        @Override
        public void onRoomInfo(final NRoomInfo roomInfo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onRoomInfo(roomInfo);
                }
            });
        }

        @Override
        public void onError(final int errorCode, final String err) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onError(errorCode, err);
                }
            });
        }

        @Override
        public void onTimeout(final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onTimeout(msg);
                }
            });
        }

        @Override
        public void onShowPasswordDialog() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onShowPasswordDialog();
                }
            });
        }

        @Override
        public void onInviteUser(final List<UserParams> inviteUserList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onInviteUser(inviteUserList);
                }
            });

        }
    }

    /**
     * releaseLicode runs first, then the room is exited. The whole engine is released only from
     * the exit callback, so it is not torn down while the exit is still in progress.
     */
    public void releaseAll() {
        MontLog.e(TAG, "释放房间资源");
        MNRTCEngine.releaseLicode();
        MNRTCEngine.roomExitRoom(new MNExitRoomCallback() {
            @Override
            public void onExitRoom() {
                MontLog.d(TAG, "退出房间");

                MNRTCEngine.releaseAll();
                MontLog.d(TAG, "销毁RTCEngine");
            }
        });
    }
}
