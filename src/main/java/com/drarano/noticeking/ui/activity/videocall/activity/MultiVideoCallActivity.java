/*
 * Drives the calling side of a multi-user video call. initData creates the controllers, starts the
 * ring-wait timer and the dial tone, shows a MultiVideoCallFragment at once and then requests a
 * token. The callbacks then chain: token, room creation for the remote users, storing and sharing
 * the room info, applying it, and finally notifying the fragment. Rejects, closes and timeouts
 * remove users from the fragment, and when the remaining count is one or less the call ends.
 */
package com.drarano.noticeking.ui.activity.videocall.activity;

import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;
import com.drarano.mnrtclib.bean.net.NRoomInfo;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.ui.activity.videocall.controller.IMVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.controller.RoomVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.fragment.MultiVideoCallFragment;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频通话界面（多人，视频发起方）
 */
public class MultiVideoCallActivity extends BaseVideoCallActivity {
    private static final String TAG = "MultiVideoCallActivity";

    @Override
    protected int bindLayout() {
        return R.layout.activity_video_call_multi;
    }

    @Override
    protected int getVideoCallServiceType() {
        // Service type for the calling side, sent to the service in the "type" extra.
        return 3;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        //初始化各种控制器
        roomController = new RoomVideoCallController(this, roomViewModel, localUser, false, false);

        imController = new IMVideoCallController(this, localUser, remoteUserList, false, true);
        imController.registerListener();
        imController.setBindView(imViewModel);

        //启动计时器，统计响铃时间
        roomController.startTimeWait();

        // 发起者开始拨号铃声
        startCallRingtone();

        //显示音视频通话Fragment
        showVideoCallFragment();

        //初始化Token
        roomController.initToken();
    }

    //显示音视频通话Fragment
    private void showVideoCallFragment() {
        // roomInfo is still null on this first call; the fragment gets it later through
        // onRoomInfoSucceed.
        fragment = MultiVideoCallFragment.newInstance(roomInfo, localUser, remoteUserList, true);
        switchFragment(R.id.fl_content, fragment);
    }


    private RoomVideoCallController.ViewModel roomViewModel = new BaseRoomVideoCallViewModel() {
        @Override
        public void onInitToken(NAccessTokenInfo accessInfo) {
            //创建多人房间
            roomController.applyCreateRoom(remoteUserList);
        }

        @Override
        public void onRoomCreated(RoomInfo roomInfo) {
            // Stored before applyRootInfo so that the onRoomInfo callback finds a non-null
            // roomInfo.
            MultiVideoCallActivity.this.roomInfo = roomInfo;
            //设置房间信息
            imController.setRoomInfo(roomInfo);
            //多人初始化自己的主房间信息
            roomController.applyRootInfo(MultiVideoCallActivity.this.roomInfo);
        }

        @Override
        public void onRoomInfo(NRoomInfo roomInfo) {
            //通知Fragment房间信息获取成功
            if (fragment != null && MultiVideoCallActivity.this.roomInfo != null) {
                ((MultiVideoCallFragment) fragment).onRoomInfoSucceed(MultiVideoCallActivity.this.roomInfo);
            }
        }

        @Override
        public void onShowPasswordDialog() {
            // The password prompt path is treated the same as a successful room info.
            if (fragment != null && MultiVideoCallActivity.this.roomInfo != null) {
                ((MultiVideoCallFragment) fragment).onRoomInfoSucceed(MultiVideoCallActivity.this.roomInfo);
            }
        }

        @Override
        public void onTimeout(String failRoomId) {
            // Stays null when there is no fragment, and the timeout message is then sent with a
            // null list.
            List<UserParams> unConnectUserList = null;
            int count = 0;
            if (fragment != null) {
                MultiVideoCallFragment multiVideoCallFragment = ((MultiVideoCallFragment) fragment);
                unConnectUserList = multiVideoCallFragment.getUnConnectUserList();
                multiVideoCallFragment.removeVideoUserList(unConnectUserList);
                count = multiVideoCallFragment.getVideoCallCount();
                multiVideoCallFragment.updateVideoAdapter();
            }

            //通知对端取消呼叫
            imController.sendTimeoutMessage(roomInfo, unConnectUserList);
            // A count of 0 or 1 ends the call; with no fragment the count stays 0, so the call
            // also ends.
            if (count <= 1) {
                showExitDialog(getString(R.string.video_call_error_not_answer));
            }
        }

        @Override
        public void onError(int code, String errorMsg) {
            // Error code 9 only shows a toast and keeps the call; every other code goes to the
            // base handler, which ends the screen.
            if (code == 9) {
                ToolToast.showToast(getActivity(), errorMsg);
            } else {
                super.onError(code, errorMsg);
            }
        }

        @Override
        public void onInviteUser(List<UserParams> newRemoteUserList) {
            //新增用户的集合
            if (fragment != null) {
                ((MultiVideoCallFragment) fragment).onInviteUser(newRemoteUserList);
            }
        }

    };

    private IMVideoCallController.ViewModel imViewModel = new BaseIMVideoCallViewModel() {
        @Override
        public void onUserAccept() {
            super.onUserAccept();
            // Any answer stops the dial tone.
            stopCallRingtone();
        }

        @Override
        public void onUserReject(UserParams userParams) {
            //有成员拒绝，剩余人数不足时结束通话
            int count = userLeave(userParams);
            if (count <= 1) {
                showExitDialog(getString(R.string.video_call_end));
            }
        }

        @Override
        public void onUserClose(UserParams userParams) {
            int count = userLeave(userParams);
            if (count <= 1) {
                showToastAndFinish(getString(R.string.video_call_end));
            }
        }
    };

    @Override
    protected void showExitDialog(String message) {
        if (fragment != null) {
            ((MultiVideoCallFragment) fragment).hideRecyclerView();
        }
        super.showExitDialog(message);
    }

    //房间内有用户退出
    private int userLeave(UserParams userParams) {
        // Returns 0 without a fragment, so callers end the call.
        int count = 0;
        if (fragment != null) {
            MultiVideoCallFragment multiVideoCallFragment = (MultiVideoCallFragment) fragment;
            List<UserParams> leaveList = new ArrayList<>();
            leaveList.add(userParams);
            multiVideoCallFragment.removeVideoUserList(leaveList);
            count = multiVideoCallFragment.getVideoCallCount();
            multiVideoCallFragment.updateVideoAdapter();
        }
        return count;
    }
}
