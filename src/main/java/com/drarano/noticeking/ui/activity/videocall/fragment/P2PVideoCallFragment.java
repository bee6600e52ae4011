/*
 * One-to-one video call screen built on the base fragment. The factory packs room, both users and
 * the initiator flag into arguments; initView binds the views, shows the room password to the
 * initiator only, creates a P2PVideoCallController with the bindView callbacks, then requests
 * permissions or applies the root key directly. Setup runs as a chain of callbacks: root key, then
 * local preview, then joining the room, then the remote render entering the main frame with the
 * local render in the small frame. Local and remote camera states are tracked in two flags;
 * updateVideoStatus rebuilds visibility and render placement from them, and the first remote
 * camera-off also switches the local camera off once.
 */
package com.drarano.noticeking.ui.activity.videocall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.drarano.mnrtclib.MNRTCEngine;
import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.mnrtclib.bean.net.NRoomKey;
import com.drarano.mnrtclib.ui.MNSurfaceRender;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.ui.activity.videocall.controller.P2PVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.view.VideoControlLayout;
import com.drarano.noticeking.util.ToolToast;

/**
 * 功能：视频通话 P2P
 */
public class P2PVideoCallFragment extends BaseVideoCallFragment implements View.OnClickListener {

    /**
     * Stays true until the remote side first turns its camera off; that event also turns the local
     * camera off and clears this flag.
     */
    private boolean isFirstCloseVideo = true;
    private boolean isRemoteEnable = true;
    private boolean isLocalEnable = true;

    /**
     * previewRender is the local camera and videoRender the remote one; both stay null until
     * onPreview and onUserEnter, and swapping does nothing until both exist.
     */
    private MNSurfaceRender previewRender, videoRender;
    private FrameLayout flPreviewIcon;
    private FrameLayout flPreview;
    private FrameLayout flVideo;
    private VideoControlLayout controlLayout;
    private RoundedImageView ivIcon;
    private TextView tvName;
    private RelativeLayout rlVideoClose;
    private ImageView ivIconPreview;
    private boolean isInitiator;
    private UserParams remoteUser;

    public static P2PVideoCallFragment newInstance(RoomInfo roomInfo,
                                                   UserParams localUser,
                                                   UserParams remoteUser,
                                                   boolean isInitiator) {
        P2PVideoCallFragment fragment = new P2PVideoCallFragment();
        Bundle args = new Bundle();
        args.putSerializable(ROOM_INFO_SE, roomInfo);
        args.putSerializable(LOCAL_USER_SE, localUser);
        args.putSerializable(REMOTE_USER_SE, remoteUser);
        args.putBoolean(REMOTE_IS_INITIATOR_B, isInitiator);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // getBoolean yields false when the key is absent, so a missing flag hides the
            // password.
            isInitiator = arguments.getBoolean(REMOTE_IS_INITIATOR_B);
            remoteUser = (UserParams) arguments.getSerializable(REMOTE_USER_SE);
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_video_call_p2p;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        controlLayout = rootView.findViewById(R.id.vcl_control);
        controlLayout.setOnControlListener(this);
        controlLayout.hideRightMenuIcon();
        // roomInfo must have come through the arguments; for example, an initiator with password
        // 1234 sees the password label followed by 1234, and everyone else sees an empty name.
        String roomPassword = roomInfo.getRoomPassword();
        if(isInitiator&&!TextUtils.isEmpty(roomPassword)){
            controlLayout.setRoomName(getString(R.string.video_call_room_password)+roomPassword);
        }else{
            controlLayout.setRoomName("");
        }
        flPreviewIcon = rootView.findViewById(R.id.fl_preview_icon);
        flPreviewIcon.setOnClickListener(this);
        flPreview = rootView.findViewById(R.id.fl_preview);
        flVideo = rootView.findViewById(R.id.fl_video);
        flVideo.setOnClickListener(this);
        ivIconPreview = rootView.findViewById(R.id.iv_icon_preview);
        ivIconPreview.setVisibility(View.GONE);
        rlVideoClose = rootView.findViewById(R.id.rl_video_close);
        rlVideoClose.setVisibility(View.GONE);
        ivIcon = rlVideoClose.findViewById(R.id.iv_icon);
        tvName = rlVideoClose.findViewById(R.id.tv_name);
        initViewData();
        // The views are bound before this line because the controller's callbacks in bindView
        // write straight into them.
        videoChatController = new P2PVideoCallController(getActivity(), localUser, bindView);
        // true means a permission request is pending and onGranted will apply the root key; false
        // means no request was made, so it is applied here.
        boolean hasPermissions = applyPermissions();
        if (!hasPermissions) {
            videoChatController.applyRootKey(roomInfo);
        }
    }

    @Override
    protected void loadDataOnce() {

    }

    private void initViewData() {
        tvName.setText(remoteUser.getName());
        loadUserIcon(ivIcon,remoteUser.getIcon());
        loadUserIcon(ivIconPreview,localUser.getIcon());
    }

    /**
     * 加载用户头像
     */
    private void loadUserIcon(ImageView imageView, String icon) {
        Glide.with(mContext).load(icon)
                .placeholder(R.drawable.icon_video_call_head_middle)
                .error(R.drawable.icon_video_call_head_middle)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_preview_icon:
                // fl_video has no child until a remote user enters, so there is nothing to swap
                // with yet.
                if (flVideo.getChildCount() == 0) {
                    return;
                }
                swapPreviewVideo(false);
                break;
            case R.id.fl_video:
                // Controls become active only in onPreview, so taps before that are ignored.
                if (controlLayout.isActivate()) {
                    controlLayout.toggleControlView();
                }
                break;
        }
    }

    /**
     * With isInit true it restores the default layout (remote in the main frame, local on top in
     * the small frame) wherever the renders currently are; with false it exchanges the current
     * children, so two taps on the small frame restore the start.
     */
    private void swapPreviewVideo(boolean isInit) {
        if (previewRender == null || videoRender == null){
            return;
        }
        MNSurfaceRender previewChild = (MNSurfaceRender) flPreview.getChildAt(0);
        flPreview.removeAllViews();
        MNSurfaceRender videoChild = (MNSurfaceRender) flVideo.getChildAt(0);
        flVideo.removeAllViews();
        if (isInit) {
            // Only the render placed in the small frame is marked top, so it draws above the
            // full-size one.
            MNRTCEngine.rtcSetRenderTop(videoRender, false);
            flVideo.addView(videoRender);
            MNRTCEngine.rtcSetRenderTop(previewRender, true);
            flPreview.addView(previewRender);
        } else {
            MNRTCEngine.rtcSetRenderTop(previewChild, false);
            flVideo.addView(previewChild);
            MNRTCEngine.rtcSetRenderTop(videoChild, true);
            flPreview.addView(videoChild);
        }
    }

    @Override
    public void onSwitchVideo(boolean isEnable) {
        // The base method switches the controller's camera first; then the local flag and layout
        // follow.
        super.onSwitchVideo(isEnable);
        this.isLocalEnable = isEnable;
        updateVideoStatus();
    }

    private void updateVideoStatus() {
        //显示UI改变
        if (isLocalEnable) {
            // A disabled local camera shows the local avatar in place of the small preview, and a
            // disabled remote camera shows the overlay with the remote name and avatar.
            flPreview.setVisibility(View.VISIBLE);
            ivIconPreview.setVisibility(View.GONE);
        } else {
            flPreview.setVisibility(View.GONE);
            ivIconPreview.setVisibility(View.VISIBLE);
        }
        if (isRemoteEnable) {
            rlVideoClose.setVisibility(View.GONE);
        } else {
            rlVideoClose.setVisibility(View.VISIBLE);
        }
        //交换
        swapPreviewVideo(true);
        // The default layout is restored first, and swapping by tap is allowed only while both
        // cameras are on.
        setPreviewLayoutListener();

        // While no remote camera-off has occurred yet, either camera being off hides both the
        // preview and the local avatar; the remote-off handler calls this before clearing the
        // flag, so that first event also hides the small area.
        if ((!isLocalEnable || !isRemoteEnable) && isFirstCloseVideo) {
            flPreview.setVisibility(View.GONE);
            ivIconPreview.setVisibility(View.GONE);
        }
    }

    private void setPreviewLayoutListener(){
        if (isLocalEnable&&isRemoteEnable){
            flPreviewIcon.setOnClickListener(this);
        }else{
            flPreviewIcon.setOnClickListener(null);
        }
    }

    @Override
    public void onCloseVideo() {
        // Shares the guard with showToastAndFinish, so hanging up and an error cannot both toast
        // and finish.
        if (isShowError) {
            return;
        }
        isShowError = true;
        // The close message is sent before finishing, so the other side is told even though the
        // activity is going away.
        ToolToast.showToast(getContext(), getString(R.string.video_call_end_self), true);
        //发送结束通话意图
        imController.sendCloseMessage(roomInfo);
        finishActivity();
    }

    private P2PVideoCallController.P2PViewModel bindView = new P2PVideoCallController.P2PViewModel() {
        // Kept from onRoomKey so onPreview can join once the preview exists.
        private NRoomKey roomKey;

        @Override
        public void onRoomKey(NRoomKey roomKey) {
            // Preview starts only after a key arrives, and joining waits for the preview.
            this.roomKey = roomKey;
            //开启预览
            videoChatController.startPreview();
        }

        @Override
        public void onShowPasswordErrorDialog() {
            //房间密码错误重新键入
            videoChatController.applyRootKey(roomInfo);
        }

        @Override
        public void onPreview(Context context, RoomMember localMember, MNSurfaceRender render) {
            previewRender = render;
            addPreviewRender();
            // The audio manager is created once, when the local preview first appears.
            MNRTCEngine.rtcCreateAudioManager();

            // After activation the main frame tap toggles the controls and the control bar
            // responds.
            controlLayout.activateVideoControl();
            controlLayout.activateBottom();

            //预览页面显示后，加入房间
            if (roomKey != null && roomKey.data != null) {
                // Without key data the call stays in preview and never joins.
                videoChatController.joinRoom(roomKey.data.roomKey);
            }
        }

        @Override
        public void onUserEnter(Context context, RoomMember remoteMember, MNSurfaceRender render) {
            videoRender = render;
            // The main frame is cleared first so only one remote render is shown, then the local
            // render is put back on top in the small frame.
            flVideo.removeAllViews();
            MNRTCEngine.rtcSetRenderTop(render,false);
            flVideo.addView(render);
            addPreviewRender();
        }

        private void addPreviewRender(){
            if (previewRender!= null){
                flPreview.removeAllViews();
                MNRTCEngine.rtcSetRenderTop(previewRender,true);
                flPreview.addView(previewRender);
            }
        }

        @Override
        public void onUserLeave(Context context, RoomMember remoteMember, int connectType, String disconnectMsg) {
            // Skipped when the activity is already closing, for example after the user hung up.
            if (getActivity() != null && !getActivity().isFinishing()) {
                showToastAndFinish(context.getString(R.string.video_call_end));
            }
        }

        @Override
        public void onUserMicChange(Context context, RoomMember remoteMember, boolean isEnable) {
            //如需处理显示UI再处理
        }

        @Override
        public void onDisconnect(Context context, int connectType, String disconnectMsg) {
            // Treated as fatal: toast, then finish after the delay unless an exit is already in
            // progress.
            showExitDialog(disconnectMsg);
        }

        @Override
        public void onUserCameraChange(Context context, RoomMember remoteMember, boolean isEnable) {
            // Repeated reports of the same state are ignored, so the layout is not rebuilt for
            // nothing.
            if (isRemoteEnable == isEnable) {
                return;
            }
            isRemoteEnable = isEnable;
            // Only the first remote camera-off switches the local camera off too (control, flag,
            // engine, layout); later changes just refresh the layout.
            if (!isEnable && isFirstCloseVideo) {
                //关闭本地视频
                controlLayout.closeCamera();
                isLocalEnable = false;
                videoChatController.switchVideo(false);
                updateVideoStatus();
                isFirstCloseVideo = false;
            } else {
                updateVideoStatus();
            }
        }

        @Override
        public void onError(Context context, int connectType, String disconnectMsg) {
            //错误码8只提示，不退出
            if (connectType == 8) {
                ToolToast.showToast(context, disconnectMsg, true);
            } else {
                // Every other code exits through the guarded toast-and-finish path.
                showExitDialog(disconnectMsg);
            }
        }
    };
}
