/*
 * Shows a dialog-style screen after the account has been signed in elsewhere and clears the JPush
 * alias as soon as it opens. The "fromWhere" extra picks the mode. For 256 a single button returns
 * to the login screen after a one-second delay. Otherwise "relogin" sends a fresh login built from
 * stored data, and "logout" returns to the login screen. A matching successful LoginResponse
 * replaces the stored session, restores the alias, posts a ReloginEvent and closes the screen.
 */
package com.drarano.noticeking.ui.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;
import cn.jpush.android.api.JPushInterface;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.request.LoginRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.event.ReloginEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.BadgeNumberManager.BadgeNumberManager;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

/**
 * 被踢下线
 */
public class ReloginActivity extends BaseActivity {

    private static final String TAG = "ReloginActivity";

    /**
     * 256-被踢下线
     */
    private int fromWhere = 0;
    /**
     * Created in initData and cleared in destroy; the 256-mode button posts its delayed navigation
     * here, so initData must have run before that button is tapped.
     */
    private Handler mHandler;
    /**
     * Request number of the last login sent; loginResult ignores any response whose seqid differs.
     */
    String seqid = "";

    @Override
    protected int bindLayout() {
        return R.layout.activity_relogin;
    }

    @Override
    protected void initView() {

        // Drops the push alias right away; loginResult sets it again from the new session's
        // imuserid after a successful relogin.
        JPushInterface.deleteAlias(getApplicationContext(), 0);

        Intent intent = getIntent();

        // Stays 0 when the extra is absent, which selects the two-button mode.
        if (intent != null) {
            //256-被踢下线
            fromWhere = intent.getIntExtra("fromWhere", 0);
        }

        TextView messageView = (TextView) findViewById(R.id.message);

        TextView positiveButton = (TextView) findViewById(R.id.positiveButton);
        TextView negativeButton = (TextView) findViewById(R.id.negativeButton);

        // In the 256 case only one button is shown, and it leads to the login screen after 1000 ms
        // instead of logging in again.
        if (fromWhere == 256) {
            positiveButton.setText(getString(R.string.relogin));
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            goLoginActivity();
                        }
                    }, 1000);
                }
            });

            negativeButton.setVisibility(View.GONE);
            getView(R.id.seperate_line).setVisibility(View.GONE);

            messageView.setText(getString(R.string.login_other_device));
        } else {
            positiveButton.setText(getString(R.string.relogin));
            negativeButton.setText(getString(R.string.setting_logout));

            messageView.setText(getString(R.string.login_other_device));

            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    login();
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    goLoginActivity();
                }
            });
        }
    }

    /**
     * 退到登录界面
     */
    private void goLoginActivity() {

        // Clears other tasks through ActivityStackManager before starting LoginActivity, then
        // marks the user as logged out in preferences and sets the app badge to 0.
        ActivityStackManager.clearOtherTask();
        toLoginActivity();

        ToolSharedPreference preferences = new ToolSharedPreference(getApplicationContext());
        preferences.saveBooleanData("USER_LOGIN_STATUS", false);

        BadgeNumberManager.from(App.getContext()).setBadgeNumber(0);

        //动画
        AnimUtil.fromCloseNUll(ReloginActivity.this);
    }

    @Override
    protected void initData() {

        mHandler = new Handler();
    }

    @Override
    protected void destroy() {

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The account comes from the current login response and the password from the value
     * registration saved under USER_PWD_drarano. They are joined as acc###pwd, MD5-hashed and
     * hex-encoded. If hashing throws, usermd5 stays empty and the request is still built. seqid is
     * kept in the field for matching the reply.
     */
    private LoginRequest createLoginRequest() {

        seqid = RandomNumberUtil.getRandomReqNo();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        ToolSharedPreference preferences = new ToolSharedPreference(getApplicationContext());
        String acc = getLoginResponse().getAcc();
        String pwd = preferences.getStringData("USER_PWD_drarano", "");
        String usermd5 = "";
        try {
            usermd5 = ETool.getHexString(MA.getMD5(acc + "###" + pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new LoginRequest(seqid, timestamp, "", acc,
                usermd5, GlobalConstant.CURRENTDEVICEMODEL, GlobalConstant.PHONEVERSION
                , "2", "", GlobalConstant.APPCURVERSION);
    }


    /**
     * 请求用户登录
     */
    private void login() {

        LoginRequest request = createLoginRequest();

        // A new AuthApi is made for each login, using the application context.
        AuthApi authApi = new AuthApi(getApplicationContext());
        authApi.login(request);
    }

    /**
     * Receives every posted LoginResponse on the main thread but acts only on the one whose seqid
     * matches this screen's last request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginResult(LoginResponse loginResponse) {
        try {
            if (seqid.equals(loginResponse.getSeqid())) {

                if ("0".equals(loginResponse.getRet())) {
                    /*先查看本地数据库是否存在LoginResponse，如果存在清除*/
                    List<LoginResponse> listHead = DataSupport.findAll(LoginResponse.class);
                    // Old LoginResponse rows are removed so the saved reply becomes the only
                    // stored session.
                    if (listHead.size() > 0) {
                        DataSupport.deleteAll(LoginResponse.class);
                    }

                    // If saveThrows fails, the catch block retries once with save.
                    loginResponse.saveThrows();
                    LoginResponseUtil.setLoginResponse();
                    JPushInterface.setAlias(getApplicationContext(), 0,
                            LoginResponseUtil.getLoginResonse().getImuserid());
                    EventBus.getDefault().post(new ReloginEvent());
                    finish();
                    AnimUtil.fromCloseNUll(ReloginActivity.this);
                } else {


                    // On a rejected login the server's desc is shown and LoginActivity is opened
                    // without finishing this screen.
                    ToolToast.showToast(getApplicationContext(), getString(R.string.login_fail1) + loginResponse.getDesc());
                    toLoginActivity();
                }
            }
        } catch (DataSupportException e) {

            // The retry path repeats the success steps when save returns true; otherwise it shows
            // a failure toast and opens LoginActivity.
            MontLog.e(TAG, "存储失败");
            if (loginResponse.save()) {

                MontLog.e(TAG, "第二次存储成功");
                LoginResponseUtil.setLoginResponse();
                JPushInterface.setAlias(getApplicationContext(), 0,
                        LoginResponseUtil.getLoginResonse().getImuserid());
                EventBus.getDefault().post(new ReloginEvent());
                finish();
                AnimUtil.fromCloseNUll(ReloginActivity.this);
            } else {

                MontLog.e(TAG, "第二次存储失败");
                ToolToast.showToast(getApplicationContext(), getString(R.string.login_fail));
                toLoginActivity();
            }
        }


    }

    private void toLoginActivity() {

        Intent intent = new Intent(ReloginActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The empty override ignores back presses, so the user has to choose one of the dialog's
     * buttons.
     */
    @Override
    public void onBackPressed() {
        
    }
}
