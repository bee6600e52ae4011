/*
 * Shows an incoming one-to-one video call, either as a ringing screen with accept and reject
 * buttons or by answering at once, depending on the isShowRing extra. The room controller's token
 * callback and the accept button can arrive in either order, and whichever comes second calls
 * applyRootInfo; isAccept carries an early accept across. Once room info arrives, or the room asks
 * for a password, the call fragment replaces the content. IM cancel, close or timeout events end
 * the activity with a toast.
 */
package com.drarano.noticeking.ui.activity.videocall.activity;

import android.content.Intent;
import android.text.TextUtils;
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
import com.drarano.noticeking.ui.activity.videocall.fragment.P2PVideoCallFragment;
import com.drarano.noticeking.ui.activity.videocall.helper.VideoCallHelper;
import com.drarano.noticeking.ui.activity.videocall.view.AnimationTextView;
import com.drarano.noticeking.util.ToolToast;

public class P2PReceiveVideoCallActivity extends BaseVideoCallActivity implements View.OnClickListener {

    private static final String TAG = "VideoCallRoomActivity";

    /**
     * Set when the user taps accept before the token is ready, so that onInitToken can apply for
     * the room later.
     */
    private boolean isAccept = false;

    private RoundedImageView ivIcon;
    private TextView tvName;
    private AnimationTextView tvReceiveRing;
    private ImageView ivGifLoading;
    private View ringLayout;
    /**
     * False means the call is answered without ringing, and the ring views stay null.
     */
    private boolean isShowRing;

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // roomInfo is a field of the base class that the controllers and the call fragment read
        // later.
        roomInfo = (RoomInfo) intent.getSerializableExtra("roomInfo");
        // Defaults to true when the intent has no isShowRing extra.
        isShowRing = intent.getBooleanExtra("isShowRing", true);
        if (isShowRing) {
            inflateReceiveLayout();
            startReceiveRingtone();
        }
    }

    @Override
    protected void initData() {
        // initToken starts the room flow; roomViewModel.onInitToken is where the room application
        // continues.
        roomController = new RoomVideoCallController(this, roomViewModel, localUser, true, true);
        roomController.initToken();
        imController = new IMVideoCallController(this, localUser, remoteUserList, true, false);
        imController.setBindView(imViewModel);
        imController.registerListener();
        // The receiver joins the room named in the intent instead of creating one, so the IM
        // controller gets that room info at once.
        imController.setRoomInfo(roomInfo);
        initViewData();
        // The wait timer only runs while ringing; its timeout ends the activity with a
        // not-answered toast.
        if (isShowRing) {
            roomController.startTimeWait();
        }
    }

    /**
     * 加载来电响铃页面
     */
    private void inflateReceiveLayout() {
        ringLayout = ((ViewStub) findViewById(R.id.vs_video_call_p2p_ring)).inflate();
        ivIcon = ringLayout.findViewById(R.id.iv_icon);
        tvName = ringLayout.findViewById(R.id.tv_name);
        tvReceiveRing = ringLayout.findViewById(R.id.tv_receive_ring);
        String content = getString(R.string.video_call_receive_ring);
        tvReceiveRing.setAnimationText(content, ".", 3);
        tvReceiveRing.startAnimation();
        findViewById(R.id.tv_reject).setOnClickListener(this);
        findViewById(R.id.tv_accept).setOnClickListener(this);
        ivGifLoading = ringLayout.findViewById(R.id.iv_gif_loading);
        VideoCallHelper.startAnimation(ivGifLoading);
    }

    private void initViewData() {
        // 响铃页面未加载时没有可填充的控件
        if (ringLayout == null) {
            return;
        }
        // Only the first remote user is shown, because this screen handles a single peer.
        if(remoteUserList==null||remoteUserList.isEmpty()){
            return;
        }
        tvName.setText(remoteUserList.get(0).getName());
        // A null or empty icon URL uses the default head drawable, and a failed Glide load falls
        // back to the same drawable.
        if (TextUtils.isEmpty(remoteUserList.get(0).getIcon())) {
            ivIcon.setImageResource(R.drawable.icon_video_call_head_middle);
        } else {
            Glide.with(mContext).load(remoteUserList.get(0).getIcon())
                    .error(R.drawable.icon_video_call_head_middle).into(ivIcon);
        }
    }

    // 切换到音视频通话界面
    private void showVideoCallFragment() {
        if (roomInfo == null) {
            return;
        }
        //切换到通话页面
        fragment = P2PVideoCallFragment.newInstance(roomInfo, localUser, remoteUserList.get(0), false);
        switchFragment(R.id.fl_content, fragment);
    }

    private RoomVideoCallController.ViewModel roomViewModel = new BaseRoomVideoCallViewModel() {

        @Override
        public void onInitToken(NAccessTokenInfo accessTokenInfo) {
            // 不显示响铃时直接接听；显示响铃时只有点击接听按钮后才申请进入房间
            if (!isShowRing) {
                imController.sendAcceptMessage(roomInfo);
                roomController.applyRootInfo(roomInfo);
            } else {
                // The user tapped accept while the token was pending, so that accept is completed
                // now.
                if (isAccept) {
                    roomController.applyRootInfo(roomInfo);
                }
            }
        }

        // The parameter shadows the field, so showVideoCallFragment uses the activity's RoomInfo
        // from the intent and not this NRoomInfo.
        @Override
        public void onRoomInfo(NRoomInfo roomInfo) {
            // RoomInfo获取到后切换到VideoCallFragment
            showVideoCallFragment();
        }

        @Override
        public void onShowPasswordDialog() {
            // 房间需要密码时同样切换到VideoCallFragment
            showVideoCallFragment();
        }

        @Override
        public void onTimeout(String message) {
            // The base handler runs first. If the activity or the call fragment already shows an
            // error, that error takes precedence over the not-answered toast and finish.
            super.onTimeout(message);
            if (isShowError) {
                return;
            }
            if (fragment != null && fragment.isShowError()) {
                return;
            }
            ToolToast.showToast(P2PReceiveVideoCallActivity.this, getString(R.string.video_call_error_not_answer_self), true);
            finish();
        }
    };

    private IMVideoCallController.ViewModel imViewModel = new BaseIMVideoCallViewModel() {

        @Override
        public void onUserCancel() {
            showToastAndFinish(getString(R.string.video_call_end));
        }

        @Override
        public void onUserClose(UserParams userParams) {
            showToastAndFinish(getString(R.string.video_call_end));
        }

        @Override
        public void onUserTimeout() {
            showToastAndFinish(getString(R.string.video_call_error_not_answer_self));
        }
    };

    @Override
    public void onClick(View view) {
        // Clicks are ignored once an error is shown.
        if (isShowError) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_accept:
                ringLayout.setVisibility(View.GONE);
                imController.sendAcceptMessage(roomInfo);
                // Either order works: if the token is ready the room is applied for now, otherwise
                // isAccept defers the application to onInitToken.
                if (roomController.isInitToken()) {
                    roomController.applyRootInfo(roomInfo);
                } else {
                    isAccept = true;
                }
                if (tvReceiveRing != null) {
                    tvReceiveRing.stopAnimation();
                }
                VideoCallHelper.stopAnimation(ivGifLoading);
                break;
            case R.id.tv_reject:
                imController.sendRejectMessage(roomInfo);
                finish();
                break;
        }
        // Runs after both accept and reject, stopping the wait timer and the ringtone.
        roomController.stopTimeWait();
        stopReceiveRingtone();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_video_call_p2p_receive;
    }

    @Override
    protected int getVideoCallServiceType() {
        return 2;
    }

    @Override
    protected void destroy() {
        super.destroy();
        // tvReceiveRing is null when isShowRing was false, so its stop is guarded.
        if (tvReceiveRing != null) {
            tvReceiveRing.stopAnimation();
        }
        VideoCallHelper.stopAnimation(ivGifLoading);
    }
}
