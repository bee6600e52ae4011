/*
 * Drives the receiving side of a multi-user video call. initView reads the room info and, unless
 * the ring flag is false, inflates the ring layout and starts ringtone and vibration. initData
 * creates the room and IM controllers, requests a token and starts the ring-wait timer. Joining
 * the room with applyRootInfo needs both a token and the user's acceptance, and whichever comes
 * second triggers it, through isAccept or isInitToken. Once room info arrives, the ring animations
 * stop and a MultiVideoCallFragment replaces the content.
 */
package com.drarano.noticeking.ui.activity.videocall.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;
import com.drarano.mnrtclib.bean.net.NRoomInfo;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.ui.activity.videocall.controller.IMVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.controller.RoomVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.fragment.MultiVideoCallFragment;
import com.drarano.noticeking.ui.activity.videocall.helper.VideoCallHelper;
import com.drarano.noticeking.ui.activity.videocall.view.AnimationTextView;

/**
 * 视频通话界面（多人，视频接收方）
 */
public class MultiReceiveVideoCallActivity extends BaseVideoCallActivity implements View.OnClickListener {
    private static final String TAG = "VideoCallRoomActivity";

    /**
     * Defaults to true when the extra is absent; false skips the ring screen and joins as soon as
     * the token is ready.
     */
    private boolean isShowRing;//是否显示呼叫界面
    /**
     * Records an accept tap that happened before the token was ready, so that onInitToken joins
     * later.
     */
    private boolean isAccept = false;//是否已接听

    private View ringLayout;//延迟加载呼叫界面
    private TextView tvName;
    private RoundedImageView ivIcon;
    private AnimationTextView tvReceiveRing;
    private ImageView ivGifLoading;

    @Override
    protected int bindLayout() {
        return R.layout.activity_video_call_multi_receive;
    }

    @Override
    protected int getVideoCallServiceType() {
        // Service type for the receiving side, sent to the service in the "type" extra.
        return 4;
    }

    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        roomInfo = (RoomInfo) intent.getSerializableExtra(PARAM_ROOM_INFO_SE);
        // An absent extra means the ring screen is shown.
        isShowRing = intent.getBooleanExtra(PARAM_IS_SHOW_RING_B, true);
        if (isShowRing) {
            //显示接收效果
            inflateReceiveLayout();
            // 开始接收铃声
            startReceiveRingtone();
        }
    }

    @Override
    protected void initData() {
        roomController = new RoomVideoCallController(this, roomViewModel, localUser, false, true);
        roomController.initToken();

        imController = new IMVideoCallController(this, localUser, remoteUserList, false, false);
        imController.setBindView(imViewModel);
        imController.registerListener();
        imController.setRoomInfo(roomInfo);

        // Fills the caller's name and icon only when the ring layout was inflated.
        initViewData();

        //启动计时器，统计响铃时间
        roomController.startTimeWait();
    }

    private RoomVideoCallController.ViewModel roomViewModel = new BaseRoomVideoCallViewModel() {
        @Override
        public void onInitToken(NAccessTokenInfo accessInfo) {
            // Without a ring screen, acceptance is implied, so the accept message and the join
            // both happen once the token arrives.
            if (!isShowRing) {
                //通知主叫端接听
                imController.sendAcceptMessage(roomInfo);
                //获取会议信息，初始化音视频
                roomController.applyRootInfo(roomInfo);
            } else {
                //获取会议信息，初始化音视频
                if (isAccept) {
                    // The token came after the user tapped accept, so the deferred join happens
                    // now.
                    roomController.applyRootInfo(roomInfo);
                }
            }
        }

        @Override
        public void onRoomInfo(NRoomInfo roomInfo) {
            // Room info and the password prompt both lead to showing the call fragment.
            showVideoCallFragment();
        }

        @Override
        public void onShowPasswordDialog() {
            showVideoCallFragment();
        }

        @Override
        public void onTimeout(String failRoomId) {
            // The ring-wait timer expired without an answer.
            super.onTimeout(failRoomId);
            //本地显示通话取消
            showToastAndFinish(getString(R.string.video_call_error_not_answer_self));
        }

    };

    private IMVideoCallController.ViewModel imViewModel = new BaseIMVideoCallViewModel() {
        @Override
        public void onUserClose(UserParams userParams) {
            showToastAndFinish(getString(R.string.video_call_end));
        }

        @Override
        public void onUserTimeout() {
            //本地显示通话取消
            showToastAndFinish(getString(R.string.video_call_error_not_answer_self));
        }
    };

    private void inflateReceiveLayout() {
        // A ViewStub can be inflated only once; this runs only from initView when isShowRing is
        // true.
        ringLayout = ((ViewStub) findViewById(R.id.vs_video_call_multi_ring)).inflate();
        ivIcon = ringLayout.findViewById(R.id.iv_icon);
        tvName = ringLayout.findViewById(R.id.tv_name);
        tvReceiveRing = ringLayout.findViewById(R.id.tv_receive_ring);
        tvReceiveRing.setAnimationText(getString(R.string.video_call_receive_ring), ".", 3);
        tvReceiveRing.startAnimation();
        // The buttons live in the inflated layout, so they exist and get listeners only when the
        // ring screen is shown.
        findViewById(R.id.tv_reject).setOnClickListener(this);
        findViewById(R.id.tv_accept).setOnClickListener(this);

        ivGifLoading = ringLayout.findViewById(R.id.iv_gif_loading);
        VideoCallHelper.startAnimation(ivGifLoading);
    }

    private void initViewData() {
        //未加载呼叫界面时没有可显示的控件
        if (tvName == null || remoteUserList == null || remoteUserList.isEmpty()) {
            return;
        }
        // Only the first remote user is shown on the ring screen.
        tvName.setText(remoteUserList.get(0).getName());
        loadUserIcon(ivIcon, remoteUserList.get(0).getIcon(), R.drawable.icon_video_call_head_middle);
    }

    private void loadUserIcon(ImageView imageView, String url, int errorImageId) {
        // The same drawable is used while loading and on failure.
        Glide.with(mContext).load(url).placeholder(errorImageId).error(errorImageId).into(imageView);
    }

    //显示音视频通话Fragment
    private void showVideoCallFragment() {
        // The ring views are null when no ring screen was shown, hence the check.
        if (tvReceiveRing != null) {
            tvReceiveRing.stopAnimation();
        }
        VideoCallHelper.stopAnimation(ivGifLoading);

        // The animations are stopped even when roomInfo is null, but no fragment is created then.
        if (roomInfo == null) {
            return;
        }
        fragment = MultiVideoCallFragment.newInstance(roomInfo, localUser, remoteUserList, false);
        switchFragment(R.id.fl_content, fragment);
    }

    @Override
    public void onClick(View v) {
        // Once an error toast is showing, the buttons do nothing.
        if (isShowError) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_accept:
                //接听
                ringLayout.setVisibility(View.GONE);

                //通知主叫端接听
                imController.sendAcceptMessage(roomInfo);
                //获取会议信息，初始化音视频
                if (roomController.isInitToken()) {
                    // Joins at once if the token is ready; otherwise the join waits for
                    // onInitToken.
                    roomController.applyRootInfo(roomInfo);
                } else {
                    isAccept = true;
                }
                break;
            case R.id.tv_reject:
                //挂断
                //通知主叫端挂断
                imController.sendRejectMessage(roomInfo);
                finish();
                break;
        }
        // Both accept and reject stop the ring-wait timer and the ringtone.
        roomController.stopTimeWait();
        stopReceiveRingtone();
    }

    @Override
    protected void showExitDialog(String message) {
        // Hides the fragment's list before the error toast and delayed finish.
        if (fragment != null) {
            ((MultiVideoCallFragment) fragment).hideRecyclerView();
        }
        super.showExitDialog(message);
    }

    @Override
    protected void destroy() {
        // Base cleanup runs first, then the ring animations are stopped in case the ring screen
        // was still up.
        super.destroy();
        if (tvReceiveRing != null) {
            tvReceiveRing.stopAnimation();
        }
        VideoCallHelper.stopAnimation(ivGifLoading);
    }
}
