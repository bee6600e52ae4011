/*
 * Static entry points that open the four call screens: outgoing one-to-one, outgoing multi-party,
 * incoming one-to-one and incoming multi-party. Each one builds the local user from the login
 * response and puts localUser and remoteUserList into an Intent. Incoming calls also carry
 * roomInfo and isShowRing. The Intent is launched through the private startActivity helper, which
 * uses startActivityForResult when the context is an Activity. All four methods share the static
 * isVideoChatting flag: a launch sets it, and an incoming call that arrives while it is true gets
 * a chatting reply through IMVideoCallController instead of a screen.
 */
package com.drarano.noticeking.ui.activity.videocall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.activity.MultiReceiveVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.MultiVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PReceiveVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.ui.activity.videocall.controller.IMVideoCallController;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ToolNetwork;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;

public class VideoCallManager {
    /** 默认REQUEST_CODE */
    public static final int REQUEST_CODE = 1;
    /**
     * Set to true by every successful launch below and set to false only through
     * setIsVideoChatting. Callers must reset it when a call ends, or every later incoming call is
     * answered as busy.
     */
    private static boolean isVideoChatting = false;

    public static void startP2PVideo(Context context, UserParams targetUser) {
        // Uses REQUEST_CODE 1, which only matters when context is an Activity.
        startP2PVideo(context, targetUser, REQUEST_CODE);
    }

    /**
     * 一对一 开始呼叫
     * 
     * @param context
     * @param targetUser 对方信息
     */
    public static void startP2PVideo(Context context, UserParams targetUser, int requestCode) {
        // Checked before the flag is touched, so an offline attempt leaves the busy state
        // unchanged.
        if (!ToolNetwork.isNetworkConnected(context)) {
            ToolToast.showToast(context, context.getString(R.string.video_call_error_network));
            return;
        }

        UserParams localUser = getCurrentLoginUser();
        // Blocks calling yourself by comparing phone numbers; see isSelfLocalAndRemote for the
        // null cases.
        if (isSelfLocalAndRemote(localUser, targetUser)) {
            ToolToast.showToast(context, context.getString(R.string.video_call_error_self));
            return;
        }

        // The flag is set just before launching, after both checks have passed.
        isVideoChatting = true;
        ArrayList<UserParams> remoteUserList = new ArrayList<>();
        // The single target is wrapped in a list so one-to-one and multi-party screens read the
        // same "remoteUserList" extra.
        remoteUserList.add(targetUser);
        Intent intent = new Intent(context, P2PVideoCallActivity.class);
        intent.putExtra("localUser", localUser);
        intent.putExtra("remoteUserList", remoteUserList);
        startActivity(context, intent, requestCode);
    }


    /**
     * 多人  开始呼叫
     * 
     * @param context
     * @param targetUserList 对方信息
     */
    public static void startMultiVideo(Context context, ArrayList<UserParams> targetUserList) {
        startMultiVideo(context, targetUserList, REQUEST_CODE);
    }

    public static void startMultiVideo(Context context, ArrayList<UserParams> targetUserList, int requestCode) {
        // Only the network is checked here; the target list is passed on as given, with no self
        // check.
        if (!ToolNetwork.isNetworkConnected(context)) {
            ToolToast.showToast(context, context.getString(R.string.video_call_error_network));
            return;
        }

        isVideoChatting = true;
        UserParams localUser = getCurrentLoginUser();
        Intent intent = new Intent(context, MultiVideoCallActivity.class);
        intent.putExtra("localUser", localUser);
        intent.putExtra("remoteUserList", targetUserList);
        startActivity(context, intent, requestCode);
    }

    /**
     * 一对一 接收呼叫
     * 
     * @param context
     * @param roomInfo
     * @param senderUser 对方信息
     * @param isShowRing 是否弹出响铃页
     */
    public static void receiveP2PVideo(Context context, RoomInfo roomInfo, UserParams senderUser,
            boolean isShowRing) {
        receiveP2PVideo(context, roomInfo, senderUser, isShowRing, REQUEST_CODE);
    }

    /**
     * 接收一对一呼叫
     * @param context
     * @param roomInfo 房间信息
     * @param senderUser 发起人
     * @param isShowRing 是否显示转入弹窗
     * @param requestCode 请求码
     */
    public static void receiveP2PVideo(Context context, RoomInfo roomInfo, UserParams senderUser,
            boolean isShowRing, int requestCode) {

        // Built before the busy check because the busy reply also needs the local user.
        UserParams localUser = getCurrentLoginUser();
        // While a call is active, the sender gets a chatting message and no screen opens. The flag
        // is left as it is, so the current call keeps the busy state.
        if (isVideoChatting()) {
            ArrayList<UserParams> userList = new ArrayList<>();
            userList.add(senderUser);
            IMVideoCallController imVideoCallController = new IMVideoCallController(context, localUser, userList, true,
                    false);
            imVideoCallController.sendChattingMessage();
            return;
        }

        isVideoChatting = true;
        ArrayList<UserParams> remoteUserList = new ArrayList<>();
        remoteUserList.add(senderUser);
        Intent intent = new Intent(context, P2PReceiveVideoCallActivity.class);
        // Incoming calls may be launched from a non-Activity context, which Android only allows
        // with FLAG_ACTIVITY_NEW_TASK; the flag is added for Activity contexts too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("roomInfo", roomInfo);
        intent.putExtra("localUser", localUser);
        intent.putExtra("remoteUserList", remoteUserList);
        intent.putExtra("isShowRing", isShowRing);
        startActivity(context, intent, requestCode);
    }

    /**
     * 多人 接收呼叫
     * 
     * @param context
     * @param roomInfo
     * @param userList 要显示的 用户列表
     * @param isShowRing 是否弹出响铃页
     */
    public static void receiveMultiVideo(Context context, RoomInfo roomInfo, ArrayList<UserParams> userList,
            boolean isShowRing) {
        receiveMultiVideo(context, roomInfo, userList, isShowRing, REQUEST_CODE);
    }

    /**
     * 接收多人呼叫
     * @param context
     * @param roomInfo 房间信息
     * @param userList 列表
     * @param isShowRing 是否显示转入弹窗
     * @param requestCode 请求码
     */
    public static void receiveMultiVideo(Context context, RoomInfo roomInfo, ArrayList<UserParams> userList,
            boolean isShowRing, int requestCode) {
        UserParams localUser = getCurrentLoginUser();
        if (isVideoChatting()) {
            // Unlike the one-to-one busy reply, the whole participant list is passed, with false
            // as the third argument instead of true.
            IMVideoCallController imVideoCallController = new IMVideoCallController(context, localUser, userList,
                    false, false);
            imVideoCallController.sendChattingMessage();
            return;
        }

        isVideoChatting = true;
        Intent intent = new Intent(context, MultiReceiveVideoCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("roomInfo", roomInfo);
        intent.putExtra("localUser", localUser);
        intent.putExtra("remoteUserList", userList);
        intent.putExtra("isShowRing", isShowRing);
        startActivity(context, intent, requestCode);
    }

    private static void startActivity(Context context, Intent intent,int requestCode){
        // An Activity context gets startActivityForResult, so requestCode reaches that Activity's
        // onActivityResult. Any other context uses a plain start, and requestCode is dropped.
        if (context instanceof Activity){
            ((Activity)context).startActivityForResult(intent,requestCode);
        }else
            context.startActivity(intent);
    }




    /**
     * Returns false when either user is null or the local phone is null. Otherwise it compares
     * phones with equals, so a target with a null phone also gives false.
     */
    private static boolean isSelfLocalAndRemote(UserParams loParams, UserParams reParams) { // 检测是否选中自己
        if (loParams == null || reParams == null) {
            return false;
        }
        if (loParams.getPhone() == null) {
            return false;
        }
        return loParams.getPhone().equals(reParams.getPhone());
    }

    public static boolean isVideoChatting() {
        return isVideoChatting;
    }

    public static void setIsVideoChatting(boolean isVideoChatting) {
        VideoCallManager.isVideoChatting = isVideoChatting;
    }

    /**
     * Builds a new object on each call from the current login response, so later launches pick up
     * changes to the login data; visitor is always set to "1".
     */
    private static UserParams getCurrentLoginUser() {
        UserParams currentUser = new UserParams();
        currentUser.setUfid(LoginResponseUtil.getLoginResonse().getUfid());
        currentUser.setPhone(LoginResponseUtil.getLoginResonse().getPhone());
        currentUser.setIcon(LoginResponseUtil.getLoginResonse().getIcon());
        currentUser.setName(LoginResponseUtil.getLoginResonse().getName());
        currentUser.setVisitor("1");
        return currentUser;
    }


}
