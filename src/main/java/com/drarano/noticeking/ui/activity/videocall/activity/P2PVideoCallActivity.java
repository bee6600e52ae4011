/*
 * Places an outgoing one-to-one video call, showing a waiting screen with the callee's name and
 * icon while the call ringtone and a wait timer run. The room controller drives setup as a chain
 * of callbacks: once the token is ready a room is created for the remote users, the returned
 * RoomInfo is stored and handed to the IM controller, and room info is applied for. That last step
 * switches the waiting text from connecting to waiting. When the IM controller reports that the
 * callee accepted, the call fragment takes over. Rejection, a busy peer and timeout show an exit
 * dialog, while close and the cancel button end the activity.
 */
package com.drarano.noticeking.ui.activity.videocall.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;
import com.drarano.mnrtclib.bean.net.NRoomInfo;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.ui.activity.videocall.controller.IMVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.controller.RoomVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.fragment.P2PVideoCallFragment;
import com.drarano.noticeking.ui.activity.videocall.helper.VideoCallHelper;
import com.drarano.noticeking.ui.activity.videocall.view.AnimationTextView;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;
import com.drarano.noticeking.util.ToolToast;

import java.util.List;

public class P2PVideoCallActivity extends BaseVideoCallActivity implements View.OnClickListener {
    private static final String TAG = "P2PVideoCallActivity";
    /**
     * Inflated once in initView; the wait-screen fields below are looked up inside it.
     */
    private View waitLayout;
    private RoundedImageView ivIcon;
    private TextView tvName;
    private AnimationTextView tvWait;
    private ImageView ivGifLoading;

    @Override
    protected int bindLayout() {
        return R.layout.activity_video_call_p2p;
    }

    @Override
    protected void initView() {
        super.initView();
        inflateWaitLayout();
    }

    @Override
    protected void initData() {
        // initToken starts the callback chain in roomViewModel. The timer started at the end of
        // initData limits how long the callee has to answer.
        roomController = new RoomVideoCallController(this, roomViewModel, localUser, true, false);
        roomController.initToken();
        // setRoomInfo is not called here because the room does not exist until onRoomCreated
        // supplies it.
        imController = new IMVideoCallController(this, localUser, remoteUserList, true, false);
        imController.setBindView(imViewModel);
        imController.registerListener();
        initViewData();
        startCallRingtone();
        roomController.startTimeWait();
    }

    /**
     * 加载邀请等待页面
     */
    private void inflateWaitLayout() {
        waitLayout = ((ViewStub) findViewById(R.id.vs_video_call_wait)).inflate();
        // Cancel is looked up on the activity, while share and invite are looked up on the wait
        // layout; all three go to onClick.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        ivIcon = waitLayout.findViewById(R.id.iv_icon);
        tvName = waitLayout.findViewById(R.id.tv_name);
        tvWait = waitLayout.findViewById(R.id.tv_content_waiting);
        waitLayout.findViewById(R.id.iv_share).setOnClickListener(this);
        waitLayout.findViewById(R.id.iv_invite).setOnClickListener(this);
        String content = getString(R.string.video_call_connecting);
        tvWait.setAnimationText(content, ".", 3);
        tvWait.startAnimation();
        ivGifLoading = waitLayout.findViewById(R.id.iv_gif_loading);
        VideoCallHelper.startAnimation(ivGifLoading);
    }

    /**
     * Expects at least one remote user; the first one is the callee shown on the wait screen.
     */
    private void initViewData() {
        tvName.setText(remoteUserList.get(0).getName());
        // A null or empty icon URL shows the default head drawable, and Glide also falls back to
        // it on error.
        if (remoteUserList.get(0).getIcon() == null
                || "".equals(remoteUserList.get(0).getIcon())) {
            ivIcon.setImageResource(R.drawable.icon_video_call_head_middle);
        } else {
            Glide.with(mContext).load(remoteUserList.get(0).getIcon())
                    .error(R.drawable.icon_video_call_head_middle).into(ivIcon);
        }
    }

    // 对方接听后，切换到音视频通话界面
    private void showVideoCallFragment() {
        // The waiting animation is stopped before the roomInfo check, so it stops even when no
        // fragment is shown.
        if (tvWait != null) {
            tvWait.stopAnimation();
        }
        if (roomInfo == null) {
            return;
        }
        //切换到通话页面
        fragment = P2PVideoCallFragment.newInstance(roomInfo, localUser, remoteUserList.get(0), true);
        switchFragment(R.id.fl_content, fragment);
    }

    private RoomVideoCallController.ViewModel roomViewModel = new BaseRoomVideoCallViewModel() {
        @Override
        public void onInitToken(NAccessTokenInfo accessTokenInfo) {
            // The room is created only after the token arrives, passing the remote users.
            roomController.applyCreateRoom(remoteUserList);
        }

        @Override
        public void onRoomCreated(RoomInfo roomInfo) {
            // The parameter shadows the field, so the activity's copy is set explicitly; share,
            // invite, cancel and timeout all read that field.
            P2PVideoCallActivity.this.roomInfo = roomInfo;
            imController.setRoomInfo(roomInfo);
            roomController.applyRootInfo(roomInfo);
        }

        @Override
        public void onRoomInfo(NRoomInfo roomInfo) {
            // With room info received, the text changes from connecting to waiting for the callee.
            if (tvWait != null) {
                tvWait.setAnimationText(getString(R.string.video_call_waiting), ".", 3);
            }
        }


        @Override
        public void onShowPasswordDialog() {
            if (tvWait != null) {
                tvWait.setAnimationText(getString(R.string.video_call_waiting), ".", 3);
            }
        }

        @Override
        public void onTimeout(String message) {
            // A timeout message is sent to the callee before the exit dialog is shown.
            imController.sendTimeoutMessageP2P(roomInfo);
            showExitDialog(message);
        }

        @Override
        public void onInviteUser(List<UserParams> inviteUsers) {
            ToolToast.showToast(getActivity(), getString(R.string.invite_success));
        }
    };

    private IMVideoCallController.ViewModel imViewModel = new BaseIMVideoCallViewModel() {
        @Override
        public void onUserAccept() {
            // Acceptance ends the waiting phase. The wait screen and loading animation are
            // removed, the fragment takes over, and the timer and ringtone stop so they cannot
            // fire later.
            waitLayout.setVisibility(View.GONE);
            VideoCallHelper.stopAnimation(ivGifLoading);
            showVideoCallFragment();
            roomController.stopTimeWait();
            stopCallRingtone();
        }

        @Override
        public void onUserReject(UserParams userParams) {
            showExitDialog(getString(R.string.video_call_end));
        }

        @Override
        public void onUserClose(UserParams userParams) {
            showToastAndFinish(getString(R.string.video_call_end));
        }

        @Override
        public void onUserChatting() {
            showExitDialog(getString(R.string.video_call_chatting));
        }
    };

    @Override
    public void onClick(final View view) {
        // All buttons are ignored once an error is shown.
        if (isShowError) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_invite:
                // 防止重复点击，2秒后恢复点击
                view.setOnClickListener(null);
                // After 2000 ms this activity is attached again as the listener. For example, a
                // tap at 0 s leaves the button inert until 2 s.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setOnClickListener(P2PVideoCallActivity.this);
                    }
                }, 2000);
                // Invites are sent only once the room exists.
                if (roomInfo != null) {
                    roomController.inviteUserList(roomInfo.getRoomId(), remoteUserList, true, false);
                }
                break;
            case R.id.iv_share:
                // 房间创建后才能分享
                if (roomInfo != null) {
                    showShareDialog();
                }
                break;
            case R.id.tv_cancel:
                // Cancel stops the timer and ringtone directly before the activity finishes.
                imController.sendCancelMessage(roomInfo);
                roomController.stopTimeWait();
                stopCallRingtone();
                ToolToast.showToast(this, getString(R.string.video_call_end_self), true);
                finish();
                break;
        }
    }

    private void showShareDialog() {
        ShareBean bean = new ShareBean();
        bean.setUrl(roomInfo.getRoomUrl());
        // The title is the logged-in user's name followed by the share-title string. roomInfo is
        // non-null here because onClick checks it first.
        bean.setTitle(LoginResponseUtil.getLoginResonse().getName() + getString(R.string.video_call_share_title));
        bean.setContent(getString(R.string.video_call_share_content));
        ShareToUtils.toShareDialog(getSupportFragmentManager(), bean);
    }

    @Override
    protected int getVideoCallServiceType() {
        return 1;
    }

    @Override
    protected void destroy() {
        // Stops the waiting animations in case the activity is destroyed while still waiting.
        super.destroy();
        VideoCallHelper.stopAnimation(ivGifLoading);
        if (tvWait != null) {
            tvWait.stopAnimation();
        }
    }
}
