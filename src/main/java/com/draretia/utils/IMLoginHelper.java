/*
 * Logs the current user into the IM SDK with the id and signature kept by LoginResponseUtil, and
 * reports progress by posting IMLoginStatusEvent objects on the event bus. login skips when
 * credentials are missing or the same id is already logged in. Otherwise it stores the credentials
 * in UserInfo, attaches the event listeners to the user config and starts the asynchronous login.
 * The callback either opens ReloginActivity, posts an error status, or on success wires up push
 * handling and two seconds later posts the success status and a conversation refresh. loginOut
 * only asks the SDK to log out.
 */
package com.draretia.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.event.IMLoginStatusEvent;
import com.drarano.noticeking.ui.activity.login.ReloginActivity;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.EventBusUtil;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.draretia.event.FriendshipEvent;
import com.draretia.event.GroupEvent;
import com.draretia.event.RefreshEvent;
import com.draretia.event.MessageEvent;
import com.draretia.model.FriendshipInfo;
import com.draretia.model.UserInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * IM登录帮助类
 */
public class IMLoginHelper {
    /**
     * Lazily created shared instance, built under the class lock by getInstance.
     */
    private static IMLoginHelper singleton;
    /**
     * The unlocked null test avoids locking once the instance exists; the second test inside the
     * lock stops two threads that both saw null from each building one.
     */
    public static IMLoginHelper getInstance() {
        if (singleton == null) {
            synchronized (IMLoginHelper.class) {
                if (singleton == null) {
                    singleton = new IMLoginHelper();
                }
            }
        }
        return singleton;
    }
    public void login(Activity activity) {
        // The activity is held weakly so it can be collected while the login is pending, after
        // which get() returns null.
        final WeakReference<Activity> mActivity = new WeakReference<>(activity);

        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        final String id = loginResonse.getImuserid();
        String userSig = loginResonse.getImtoken();
        // Without both an IM user id and a signature there is nothing to log in with, so it
        // returns without posting any status.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userSig)) {
            return;
        }
        // If the SDK already reports this id as logged in, the login is skipped and status 1 is
        // posted at once, the same code the success path posts.
        if(id.equals(TIMManager.getInstance().getLoginUser())){
            EventBusUtil.post(new IMLoginStatusEvent(1,App.getInstance().getString(R.string.main_menu_msg)));
            return;
        }
        // Status 0 is posted before the asynchronous login starts, so listeners see it before any
        // result status.
        EventBus.getDefault().post(new IMLoginStatusEvent(0,App.getInstance().getString(R.string.get_messageing)));
        // The credentials are stored before the login call, so they stay set even if the login
        // fails.
        UserInfo.getInstance().setId(id);
        UserInfo.getInstance().setUserSig(userSig);
        // 撤回、好友、群和刷新的通知须在登录前随用户配置交给 SDK
        TIMManager.getInstance().setUserConfig(RefreshEvent.getInstance().init(GroupEvent.getInstance().init(
                FriendshipEvent.getInstance().init(MessageEvent.getInstance().init(new TIMUserConfig())))));
        // login returns at once; the result arrives later through this callback.
        TIMManager.getInstance().login(id, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String des) {
                // Each error code leads to one of four outcomes: ReloginActivity for 6208,
                // ReloginActivity with a fromWhere extra for the listed 700xx codes, status 3 for
                // 6200, or status 2 with a not-connected suffix for any other code.
                switch (code) {
                    case 6208:
                        FileUtil.writerOutLoginLog("IM离线状态下被其他终端踢下线 " + "i = " + code + ",des = " + des);
                        // The activity may have been collected since login began; then no screen
                        // opens, but the log line is still written.
                        Activity current = mActivity.get();
                        if (current != null) {
                            Intent mainIntent = new Intent(current, ReloginActivity.class);
                            current.startActivity(mainIntent);
                        }
                        break;
                    case 70001:
                    case 70002:
                    case 70003:
                    case 70004:
                    case 70005:
                    case 70006:
                    case 70007:
                    case 70008:
                    case 70009:
                    case 70010:
                    case 70013:
                    case 70014:
                    case 70015:
                    case 70016:
                        FileUtil.writerOutLoginLog("IM其他错误 " + "i = " + code + ",des = " + des);
                        //防止多次调用登录时发出Relogin
                        try{
                            // isTopActivity is matched against class names given as strings;
                            // returning here leaves the callback without posting any status.
                            if (ActivityUtil.isTopActivity("LoginActivity") || ActivityUtil.isTopActivity("ReloginActivity")) {
                                return;
                            }
                            Intent intent = new Intent(mActivity.get(), ReloginActivity.class);
                            intent.putExtra("fromWhere", 256);
                            // If the weak reference was cleared, get() yields null and building or
                            // starting the Intent throws; the surrounding catch swallows this, so
                            // no screen opens.
                            mActivity.get().startActivity(intent);
                        }catch (Exception e){

                        }
                        break;
                    case 6200:
                        EventBusUtil.post(new IMLoginStatusEvent(3,App.getInstance().getString(R.string.main_menu_msg)));
                        break;
                    default:
                        // Any code not listed above lands here: status 2 with the menu text
                        // followed by the not-connected text.
                        EventBusUtil.post(new IMLoginStatusEvent(2,App.getInstance().getString(R.string.main_menu_msg) + App.getInstance().getString(R.string.not_connection)));
                        break;
                }
            }

            @Override
            public void onSuccess() {
                //初始化程序后台后消息推送
                PushUtil.getInstance();
                //初始化消息事件监听
                MessageEvent.getInstance();
                //初始化好友关系信息
                FriendshipInfo.getInstance(App.getContext());
                // The success status and conversation refresh go out two seconds after onSuccess.
                // new Handler() binds to the calling thread's Looper, so onSuccess must run on a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new IMLoginStatusEvent(1,App.getInstance().getString(R.string.main_menu_msg)));
                        EventBus.getDefault().post(new Event.RefreshMessageFragmentEvent("refreshConversation", "", ""));
                    }
                }, 2000);
            }
        });
    }
    /**
     * Both callback methods are empty, so neither a failed nor a successful logout is reported.
     */
    public void loginOut() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
