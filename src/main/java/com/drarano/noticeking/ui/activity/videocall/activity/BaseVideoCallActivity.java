/*
 * Runs the shared lifecycle of a video call screen, while subclasses supply the layout, the
 * service type, the room and IM controllers and the call fragment. On creation it shows the window
 * over the lock screen, keeps the screen on, wakes it briefly, takes transient exclusive audio
 * focus and starts listening for the close-system-dialogs broadcast. initView reads the local user
 * and remote user list from the intent and creates the ring controller. When the user leaves the
 * screen, a background call service is started and bound, and onResume stops it again. Errors go
 * through showToastAndFinish, and destroy stops the service, releases the controllers, unregisters
 * the receiver and gives up audio focus.
 */
package com.drarano.noticeking.ui.activity.videocall.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;
import com.drarano.mnrtclib.bean.net.NRoomInfo;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.videocall.VideoCallManager;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.ui.activity.videocall.controller.IMVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.controller.RingVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.controller.RoomVideoCallController;
import com.drarano.noticeking.ui.activity.videocall.fragment.BaseVideoCallFragment;
import com.drarano.noticeking.ui.activity.videocall.service.VideoCallService;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens for clicks so that subclasses can handle their own buttons through the onClick
 * override.
 */
public abstract class BaseVideoCallActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BaseVideoCallActivity";

    public static final String PARAM_LOCAL_USER_SE = "localUser";//本地用户参数，可序列化
    public static final String PARAM_REMOTE_USER_LIST = "remoteUserList";//远程用户列表参数，可序列化
    public static final String PARAM_IS_SHOW_RING_B = "isShowRing";//是否显示呼叫界面参数
    public static final String PARAM_ROOM_INFO_SE = "roomInfo";//音视频房间信息参数，可序列化

    protected UserParams localUser;
    protected ArrayList<UserParams> remoteUserList;
    protected RoomInfo roomInfo;

    /**
     * Set only by showToastAndFinish and never cleared here, so after the first error every later
     * error, and the receive subclass's clicks, are ignored.
     */
    protected boolean isShowError;//是否正在错误提示
    /**
     * Current call fragment, assigned by subclasses and cast to their own fragment type; it stays
     * null until a subclass shows one.
     */
    protected BaseVideoCallFragment fragment;

    //本地虚拟控制器
    protected RoomVideoCallController roomController;
    protected IMVideoCallController imController;
    protected RingVideoCallController ringController;
    /**
     * Obtained in onCreate and used both to request and to abandon focus with the same listener
     * object.
     */
    private AudioManager audioManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets an incoming call screen appear on top of the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Paired with unregisterHomeKeyReceiver in destroy.
        registerHomeKeyReceiver();
        requestAudioFocus();
        toLightScreen();

    }

    /**
     * 抢占音频焦点
     */
    private void requestAudioFocus() {
        try {
            // Requests transient exclusive focus on the ring stream; the listener ignores every
            // focus change, and any exception is only printed.
            audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一定时间内，屏幕常亮
     */
    private void toLightScreen() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        try {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on; the lock is acquired with a 2000 ms
            // timeout so it releases itself, and no reference to it is kept.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
            wakeLock.acquire(2000); // 点亮屏幕
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without an intent the screen finishes at once and localUser and remoteUserList stay
        // null.
        if (intent == null) {
            MontLog.e(TAG, "开始视频通话参数失败！");
            finish();
            return;
        }
        //获取基本参数
        localUser = (UserParams) intent.getSerializableExtra(PARAM_LOCAL_USER_SE);
        // Unchecked cast; the list is null when the extra is missing, which callers such as
        // initViewData check for.
        remoteUserList = (ArrayList<UserParams>) intent.getSerializableExtra(PARAM_REMOTE_USER_LIST);

        // Created here, so the ringtone helpers and releaseVideoCall depend on subclasses calling
        // super.initView.
        ringController = new RingVideoCallController(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen ends the background service started when the user left; on the
        // first resume nothing is bound and the failure is caught inside.
        stopVideoService();
    }

    public RoomVideoCallController getRoomController() {
        return roomController;
    }

    public IMVideoCallController getImController() {
        return imController;
    }

    public RingVideoCallController getRingController() {
        return ringController;
    }

    //开始呼叫铃声
    protected void startCallRingtone() {
        ringController.startCallRingtone();
    }

    //停止呼叫铃声
    protected void stopCallRingtone() {
        ringController.stopCallRingtone();
    }

    //开始接收铃声
    protected void startReceiveRingtone() {
        // The receiving side rings and vibrates together, and stopReceiveRingtone undoes both.
        ringController.startReceiveRingtone();
        ringController.startVibrate();
    }

    //停止接收铃声
    protected void stopReceiveRingtone() {
        ringController.stopReceiveRingtone();
        ringController.stopVibrate();
    }

    //切换Fragment
    protected void switchFragment(int containerViewId, Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment);
        // Allowing state loss lets a controller callback replace the fragment even after the
        // activity state was saved, at the cost of the change possibly being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    //显示错误信息，并销毁通话界面
    protected void showToastAndFinish(String message) {
        // Only the first error in either the activity or its fragment is shown; for example, if a
        // room error and a user-close arrive together, the second call returns here.
        if (isFinishing() || isShowError || (fragment != null && fragment.isShowError())) {
            return;
        }
        // Both flags are set so that the fragment also knows an error is already on screen.
        isShowError = true;
        if (fragment != null) {
            fragment.setShowError(true);
        }
        stopCallRingtone();
        stopReceiveRingtone();
        ToolToast.showToast(this, message);
        // Finishing is delayed 2000 ms so the toast stays visible; the Handler uses the looper of
        // the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    //显示会议错误信息，并销毁通话界面
    protected void showExitDialog(String message) {
        // Subclasses override this to hide their views before delegating here.
        showToastAndFinish(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //在Activity中不会主动转Fragment进行onActivityResult，需要手动通知。
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //在Activity中不会主动转Fragment进行onRequestPermissionsResult，需要手动通知。
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    // Same manual forwarding as onActivityResult, but for permission results.
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    //释放通话相关
    protected void releaseVideoCall() {
        // Order: stop both ringtones, stop the ring-wait timer, drop the IM listener, then release
        // the room; roomController and imController must already exist or this throws.
        MontLog.d(TAG, "释放视频通话");
        stopCallRingtone();
        stopReceiveRingtone();
        ringController.stopCallRingtone();
        roomController.stopTimeWait();
        imController.unregisterListener();
        roomController.releaseAll();
    }

    /**
     * HOME 键控制
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                MontLog.d(TAG, "收到Home广播");
                startVideoService();
            }
        }
    };

    /**
     * Both callbacks are empty; the object exists so that binding and unbinding use the same
     * connection.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        MontLog.d(TAG, "onUserLeaveHint=" + isFinishing());
        // Runs when the user navigates away; together with the Home receiver, startVideoService
        // can run twice for one Home press.
        startVideoService();
        MontLog.d(TAG, "开启视频通话服务");
    }

    private void registerHomeKeyReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterHomeKeyReceiver() {
        try {
            unregisterReceiver(homeKeyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Value sent as the "type" extra to the service: 4 for the multi receiver and 3 for the multi
     * caller.
     */
    protected abstract int getVideoCallServiceType();

    private void startVideoService() {
        Intent videoServiceIntent = new Intent(this, VideoCallService.class);
        videoServiceIntent.putExtra("type", getVideoCallServiceType());
        // From Android O the platform requires startForegroundService here, and it then expects
        // the service to call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(videoServiceIntent);
        } else {
            startService(videoServiceIntent);
        }
        // Binds in addition to starting, with BIND_AUTO_CREATE, so stopVideoService must both stop
        // and unbind.
        bindService(videoServiceIntent, connection, Context.BIND_AUTO_CREATE);//描述服务和底层资源对象之间的链接
    }

    private void stopVideoService() {
        try {
            Intent videoServiceIntent = new Intent(this, VideoCallService.class);
            stopService(videoServiceIntent);
            // unbindService throws when nothing is bound, for example on the first resume; the
            // exception is only logged.
            unbindService(connection);
        } catch (Exception e) {
            MontLog.d(TAG, e.toString());
        }
    }

    @Override
    public void finish() {
        // Every exit path, including the delayed error finish, returns RESULT_OK with an empty
        // intent to the caller.
        setResult(Activity.RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so it cannot end the call; all other keys keep their
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void destroy() {
        // Stops the service first, then releases the call, then the receiver, the global in-call
        // flag and audio focus.
        stopVideoService();
        releaseVideoCall();
        unregisterHomeKeyReceiver();
        VideoCallManager.setIsVideoChatting(false);
        abandonAudioFocus();
    }

    /**
     * Empty listener; it is kept as a field so that abandonAudioFocus passes the same instance
     * that requestAudioFocus used.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * 释放音频焦点
     */
    private void abandonAudioFocus() {
        try {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default IM callbacks: only onUserClose acts, by finishing; subclasses override the ones they
     * need.
     */
    protected class BaseIMVideoCallViewModel implements IMVideoCallController.ViewModel {
        @Override
        public void onUserAccept() {

        }

        @Override
        public void onUserReject(UserParams userParams) {

        }

        @Override
        public void onUserClose(UserParams userParams) {
            finish();
        }

        @Override
        public void onUserCancel() {

        }

        @Override
        public void onUserTimeout() {

        }

        @Override
        public void onUserChatting() {
        }
    }


    /**
     * Default room callbacks: only onError acts, sending the message to showExitDialog.
     */
    protected class BaseRoomVideoCallViewModel implements RoomVideoCallController.ViewModel {
        @Override
        public void onInitToken(NAccessTokenInfo accessInfo) {

        }

        @Override
        public void onRoomCreated(RoomInfo roomInfo) {

        }

        @Override
        public void onInviteUser(List<UserParams> newRemoteUserList) {

        }

        @Override
        public void onRoomInfo(NRoomInfo roomInfo) {

        }

        @Override
        public void onShowPasswordDialog() {

        }

        @Override
        public void onTimeout(String failRoomId) {
        }

        @Override
        public void onError(int code, String errorMsg) {
            showExitDialog(errorMsg);
        }
    }

    /**
     * Empty here; the receive subclass overrides it for its accept and reject buttons.
     */
    @Override
    public void onClick(View v) {

    }


}
