/*
 * Abstract base for the video call fragments: onAttach takes the IM, ring and room controllers
 * from the hosting BaseVideoCallActivity, and onCreate reads the room and local user from the
 * arguments and sends an "in" message, which onDestroy pairs with an "out" message. Subclasses
 * must assign videoChatController before the control callbacks or applyRootKey run, because every
 * one of them delegates to it. applyPermissions requests runtime permissions asynchronously and
 * continues to the root key on grant, or exits and sends a close message on denial. The
 * isShowError flag makes the error toast and the delayed finish happen once per fragment.
 */
package com.drarano.noticeking.ui.activity.videocall.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.drarano.mnrtclib.utils.runtimepermission.PermissionsManager;
import com.drarano.mnrtclib.utils.runtimepermission.PermissionsResultAction;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.activity.BaseVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.ui.activity.videocall.controller.BaseVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.controller.IMVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.controller.RingVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.controller.RoomVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.view.VideoControlLayout;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

/**
 * 功能：视频通话Base Fragment
 */
public abstract class BaseVideoCallFragment extends BaseFragment implements VideoControlLayout.OnControlListener {
    /**
     * Bundle keys shared with subclass factory methods; this class reads only the room and local
     * user keys, and the P2P subclass reads the remote user and initiator keys.
     */
    public static final String LOCAL_USER_SE = "localUser";
    public static final String ROOM_INFO_SE = "roomInfo";
    public static final String REMOTE_USER_LIST = "remoteUserList";
    public static final String REMOTE_USER_SE = "remoteUser";
    public static final String REMOTE_IS_INITIATOR_B = "isInitiator";

    protected RoomInfo roomInfo;
    protected UserParams localUser;
    /**
     * Requested as one group, and the root key is applied only after all of them are granted.
     */
    public final static String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Stays null until a subclass assigns it during view setup, so any delegating method called
     * before that would fail.
     */
    protected BaseVideoCallController videoChatController;
    protected IMVideoCallController imController;
    protected RingVideoCallController ringController;
    protected RoomVideoCallController roomController;
    /**
     * Set once an exit is under way, so a later error or close skips a second toast and finish;
     * the P2P subclass also sets it when the user hangs up.
     */
    protected boolean isShowError;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException on any other host activity, so this fragment
        // requires a BaseVideoCallActivity.
        BaseVideoCallActivity videoChatActivity = (BaseVideoCallActivity) activity;
        imController = videoChatActivity.getImController();
        roomController = videoChatActivity.getRoomController();
        ringController = videoChatActivity.getRingController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run, so imController is set; without arguments roomInfo stays null
        // and the in-message is still sent with it.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            roomInfo = (RoomInfo) arguments.getSerializable(ROOM_INFO_SE);
            localUser = (UserParams) arguments.getSerializable(LOCAL_USER_SE);
        }
        //发送通话意图
        imController.sendInOutMessage(roomInfo, true);
    }

    /**
     * 申请权限
     */
    protected boolean applyPermissions() {
        // Returns true only when a request was actually issued and the result will arrive through
        // the callbacks; false tells the caller to apply the root key itself (pre-Marshmallow or
        // all already granted).
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return false;
        }
        if (PermissionsManager.getInstance().hasAllPermissions(mContext, needPermissions)) {
            return false;
        }
        // Callbacks fire after onRequestPermissionsResult forwards the system result to
        // PermissionsManager.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, needPermissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                MontLog.d("PermissionsResultAction", "onGranted");
                applyRootKey();
            }

            @Override
            public void onDenied(String permission) {
                MontLog.d("PermissionsResultAction", "permission: " + permission);
                // Shows a toast and finishes after a delay, while the close message is sent right
                // away.
                showExitDialog(getString(R.string.video_call_permission));

                //拒绝权限关闭通话
                imController.sendCloseMessage(roomInfo);
            }
        });
        return true;
    }

    /**
     * 申请根密钥
     */
    protected void applyRootKey() {
        // Delegates to the subclass controller, whose callbacks continue the call setup.
        videoChatController.applyRootKey(roomInfo);
    }

    @Override
    public void onSwitchCamera() {
        videoChatController.switchCamera();
    }

    @Override
    public void onSwitchMic(boolean isEnable) {
        videoChatController.switchMic(isEnable);
    }

    @Override
    public void onSwitchVideo(boolean isEnable) {
        videoChatController.switchVideo(isEnable);
    }

    @Override
    public void onOpenMenuItem(View view) {

    }

    @Override
    public void onCloseVideo() {
        // Here only the activity is finished; the P2P subclass overrides this to also send a close
        // message.
        finishActivity();
    }

    protected void showToastAndFinish(String msg) {
        // The fragment may be detached when a callback arrives, so there is no activity to toast
        // or finish.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing() || isShowError) {
            return;
        }

        // Set before showing, and never cleared here, so repeated errors produce one toast and one
        // scheduled finish.
        isShowError = true;
        ToolToast.showToast(getActivity(), msg);

        // The Handler binds to the calling thread's Looper; the 2000 ms delay lets the toast be
        // read before the screen closes, and finishActivity rechecks the activity when it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        }, 2000);
    }

    protected void showExitDialog(String msg){
        showToastAndFinish(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the pending PermissionsResultAction would never receive
        // onGranted or onDenied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    public boolean isShowError() {
        return isShowError;
    }

    public void setShowError(boolean showError) {
        isShowError = showError;
    }

    @Override
    public void onDestroy() {
        // Sends the out-message that pairs with the one sent in onCreate, using the same roomInfo.
        super.onDestroy();
        //发送结束通话意图
        imController.sendInOutMessage(roomInfo, false);
    }

    /**
     * finish Activity
     */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
