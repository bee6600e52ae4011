/*
 * Connects the video call UI to the server-side call signalling. Outgoing accept, reject, cancel,
 * timeout and close actions go to the server through VideoCallApi as operation codes "1" to "5".
 * Incoming VideoCallOperation events from EventBus use the same codes and become ViewModel
 * callbacks. Events are matched against the RoomInfo given to setRoomInfo, so the view hears
 * nothing until a room is set. Callers set the view and the room first, then call
 * registerListener, and call unregisterListener when the call ends.
 */
package com.drarano.noticeking.ui.activity.videocall.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.business.video.VideoCallApi;
import com.drarano.noticeking.event.VideoCallOperation;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.util.MontLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频聊天所有IM业务控制
 */
public class IMVideoCallController {

    private static final String TAG = "IMVideoCallController";

    /**
     * Callbacks for what the remote party did, one for each incoming code; no code in
     * videoCallOperation leads to onUserChatting.
     */
    public interface ViewModel {

        void onUserAccept();//在线点击接听

        void onUserReject(UserParams fromUser);//在线点击拒绝

        void onUserChatting();//用户通话中

        void onUserCancel();//用户取消

        void onUserTimeout();//用户超时

        void onUserClose(UserParams fromUser);//用户关闭
    }

    private Context context;
    private UserParams localUser;
    /**
     * Remote participants: the initiator gets this same list object back from
     * getFilterRemoveUserList, and any other user reads only its first entry.
     */
    private ArrayList<UserParams> remoteUserList;
    /**
     * Stays null until setRoomInfo is called, and while it is null isSameRoom rejects every
     * incoming event.
     */
    private RoomInfo roomInfo;
    private boolean isP2P;
    private boolean isInitiator;

    /**
     * Holds the main-thread proxy, not the view. It must be set before registerListener because
     * videoCallOperation calls it without a null check.
     */
    private ViewModel bindView;

    public IMVideoCallController(Context context, UserParams localUser, ArrayList<UserParams> list, boolean isP2P, boolean isInitiator) {
        this.context = context;
        this.localUser = localUser;
        this.remoteUserList = list;
        this.isP2P = isP2P;
        this.isInitiator = isInitiator;
    }

    public void setBindView(ViewModel videoChat) {
        bindView = new ProxyUIViewModel(videoChat);
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * There is no null guard here as in cancel or close, but operationVideoCall drops a null room
     * before sending anything.
     */
    public void sendRejectMessage(RoomInfo roomInfo) {
        operationVideoCall(roomInfo, "2", getFilterRemoveUserList());
    }

    public void sendAcceptMessage(RoomInfo roomInfo) {
        operationVideoCall(roomInfo, "1", getFilterRemoveUserList());
    }

    public void sendCancelMessage(RoomInfo roomInfo) {
        if (roomInfo != null) {
            operationVideoCall(roomInfo, "3", getFilterRemoveUserList());
        }
    }

    public void sendCloseMessage(RoomInfo roomInfo) {
        if (roomInfo != null) {
            operationVideoCall(roomInfo, "5", getFilterRemoveUserList());
        }
    }

    /**
     * Timeout is the only outgoing action whose recipients come from the caller rather than from
     * getFilterRemoveUserList.
     */
    public void sendTimeoutMessage(RoomInfo roomInfo, List<UserParams> list) {
        if (roomInfo != null) {
            operationVideoCall(roomInfo, "4", list);
        }
    }

    public void sendTimeoutMessageP2P(RoomInfo roomInfo) {
        if (roomInfo != null) {
            operationVideoCall(roomInfo, "4", getFilterRemoveUserList());
        }
    }

    public void sendChattingMessage() {

    }

    /**
     * Pair this with unregisterListener: EventBus throws if the same object registers twice, and
     * while registered the controller keeps receiving events.
     */
    public void registerListener() {
        EventBus.getDefault().register(this);
    }

    public void unregisterListener() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在线视频状态改变通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoCallOperation(VideoCallOperation event) {
        // Events for other rooms are dropped. For example, with room "A" set, an event for room
        // "B" or one with no room id produces no callback.
        if (!isSameRoom(event.getRoomId())) {
            return;
        }
        // Only ufid and phone are copied from the event, and reject and close pass this partial
        // user to the view.
        UserParams fromUser = new UserParams();
        fromUser.setUfid(event.getFromUfid());
        fromUser.setPhone(event.getFromPhone());
        MontLog.d(TAG, "收到视频操作事件 ,localId=" + localUser.getId() + " id=" + event.getId() + " operation=" + event.getOperation());
        // Codes mirror the outgoing ones: "1" accept, "2" reject, "3" cancel, "4" timeout, "5"
        // close; any other value is ignored.
        switch (event.getOperation()) {
            case "1":
                bindView.onUserAccept();
                break;
            case "2":
                bindView.onUserReject(fromUser);
                break;
            case "3":
                bindView.onUserCancel();
                break;
            case "4":
                bindView.onUserTimeout();
                break;
            case "5":
                bindView.onUserClose(fromUser);
                break;
            default:
                break;
        }
    }

    private boolean isSameRoom(String roomId) {
        if (roomInfo == null) {
            return false;
        }

        if (roomId != null && roomId.equals(roomInfo.getRoomId())) {
            return true;
        }
        return false;
    }

    private List<UserParams> getFilterRemoveUserList() {
        //发起人返回全部远端用户，否则只返回第一个
        if (isInitiator) {
            return remoteUserList;
        }

        List<UserParams> list = new ArrayList<>();
        // An empty remoteUserList makes get(0) throw IndexOutOfBoundsException, so a non-initiator
        // needs at least one remote user.
        list.add(remoteUserList.get(0));

        return list;
    }

    /**
     * 视频聊天视频会话操作
     */
    private void operationVideoCall(RoomInfo roomInfo, String operation, List<UserParams> list) {
        if (roomInfo == null) {
            return;
        }
        VideoCallApi videoCallApi = new VideoCallApi();
        MontLog.d(TAG, "发送视频操作上报 , localId=" + localUser.getUfid() + " roomID=" + roomInfo.getRoomId() + " operation=" + operation + "  userList=" + list);
        // A new VideoCallApi is built per call, and the outcome is only logged: the view is not
        // told and nothing is retried.
        videoCallApi.videoCallOperation(roomInfo.getRoomId(), list, operation, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, final String response) {
                MontLog.e(TAG, "用户视频操作成功: " + response);
            }

            @Override
            public void onFailure(Call call, Object errResponse) {
                MontLog.e(TAG, "操作失败:" + errResponse);
            }
        });

    }

    /**
     * 视频聊天 进出房间通知
     */
    public void sendInOutMessage(RoomInfo roomInfo, boolean isIn) {
        if (roomInfo != null) {
            // Status "1" marks entering and "2" leaving; no callback is passed, so the result is
            // not observed.
            String status = isIn ? "1" : "2";

            new VideoCallApi().videoCallInOut(roomInfo.getRoomId(), status, "1");
        }
    }

    /**
     * Re-posts every ViewModel call to the main looper so view code runs on the UI thread. A call
     * already on the main thread is still deferred to a later message, and calls run in the order
     * they were posted.
     */
    private class ProxyUIViewModel implements ViewModel {
        private ViewModel bindView;
        private Handler handler;

        public ProxyUIViewModel(final ViewModel viewModel) {
            handler = new Handler(Looper.getMainLooper());
            this.bindView = viewModel;
        }

        @Override
        public void onUserAccept() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onUserAccept();
                }
            });
        }

        @Override
        public void onUserReject(final UserParams fromUser) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onUserReject(fromUser);
                }
            });
        }

        @Override
        public void onUserChatting() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onUserChatting();
                }
            });
        }

        @Override
        public void onUserCancel() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onUserCancel();
                }
            });
        }

        @Override
        public void onUserTimeout() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onUserTimeout();
                }
            });
        }

        @Override
        public void onUserClose(final UserParams fromUser) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindView.onUserClose(fromUser);
                }
            });
        }
    }
}
