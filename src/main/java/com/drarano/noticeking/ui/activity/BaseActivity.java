/*
 * Base class for the app's screens. onCreate sets the language, swipe-back, transparent bars and
 * the layout, then calls the subclass hooks initView and initData; onDestroy calls destroy. It
 * also holds static state shared by every screen, such as the foreground flag, the balance
 * snapshot and the send limits. Helpers wrap runtime permission requests (codes 107, 104 and 102,
 * answered in onRequestPermissionsResult) and account checks that delegate to UserAccessUtil or
 * the App's info response. Batch SMS sending stores the list in a field and then uses
 * SendSMSReceiver to count the results.
 */
package com.drarano.noticeking.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.feng.skin.manager.base.SlideBackActivity;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.BalanceVoList;
import com.drarano.noticeking.bean.DTO;
import com.drarano.noticeking.bean.NoticeMsgList;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.MessageLengthResponse;
import com.drarano.noticeking.business.auth.AuthApi;
import com.drarano.noticeking.receiver.SendSMSReceiver;
import com.drarano.noticeking.ui.activity.common.CodeSingActivity;
import com.drarano.noticeking.ui.activity.common.ImageLongClickActivity;
import com.drarano.noticeking.ui.activity.common.SelectNoticeTypeActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.ui.activity.common.WarnActivity;
import com.drarano.noticeking.ui.activity.login.LoginActivity;
import com.drarano.noticeking.ui.activity.login.ReloginActivity;
import com.drarano.noticeking.ui.activity.mine.cert.SelectCorporateAuthActivity;
import com.drarano.noticeking.ui.activity.mine.recharge.RechargeCenterActivity;
import com.drarano.noticeking.ui.activity.notice.CommonWebViewRecieveNoticeDetailActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.LiveSelectActivity;
import com.drarano.noticeking.ui.activity.notice.create.PreRichActivity;
import com.drarano.noticeking.ui.activity.notice.map.MapActivity;
import com.drarano.noticeking.ui.activity.notice.map.MapNaviViewActivity;
import com.drarano.noticeking.ui.activity.notice.send.NoticeDetailDataOutPutActivity;
import com.drarano.noticeking.ui.activity.notice.send.SendNoticeStateActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.MultiReceiveVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.MultiVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PReceiveVideoCallActivity;
import com.drarano.noticeking.ui.activity.videocall.activity.P2PVideoCallActivity;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveActivity;
import com.drarano.noticeking.ui.fragment.live.watchLive.WatchLiveActivity;
import com.drarano.noticeking.ui.view.CommonShareDialog;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.progressDialog.ProgressDialog;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.MultiLanguageUtil;
import com.drarano.noticeking.util.SendSMSUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.UIUtils;
import com.drarano.noticeking.util.UserAccessUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends SlideBackActivity implements SlidingPaneLayout.PanelSlideListener {
    private static final String TAG = "BaseActivity";
    protected Handler mHandler;
    protected Context mContext;
    /**
     * This is a serializable map carried across recreation under the sharedData bundle key; it
     * stays null unless a subclass sets it or state is restored.
     */
    protected DTO<String, Object> sharedData;
    /**
     * Set by the public sendSMS and read by the private overload, which sends each entry.
     */
    private List<NoticeMsgList> msglist;
    protected Activity mActivity;
    protected ProgressDialog progressDialogFragment;
    /**
     * Shared by all activities; isMessageLength treats null as not yet loaded and asks CommonUtil
     * to query the balance.
     */
    public static MessageLengthResponse balanceCountBean;
    /**
     * This is built once, when the class is first loaded, so the App context must already exist,
     * and a later language change does not rebuild the text.
     */
    public static String EnterpriseSign = "【" + App.getContext().getString(R.string.default_sign) + "】";
    /**
     * While this stays "1", isAuth5 ignores company certification entirely.
     */
    public static String Validstate = "1";
    public static String unCertEdit = "1";
    /**
     * isSendMaxPeople applies its cap only when this is "2"; unCertSendMax holds the cap and must
     * parse as an int.
     */
    public static String unCertSendLimit = "2";
    public static String unCertSendMax = "100";
    public static String ENROLL_NUM_MAX = "100000";
    public static String GIVE_NUM_MAX = "100";
    /*** 识别可以最大输入的手机号个数*/
    public static String MANUALINPUT_PHONE_MAX_COUNT = "300";

    /**
     * app 是否在前台
     */
    public static boolean isActive;

    /**
     * attach language
     * @param base 上下文
     */
    @Override
    protected void attachBaseContext(Context base) {
        // MultiLanguageUtil wraps the base context before the activity uses it, so resources
        // resolve in the chosen language.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(base));
        MultiLanguageUtil.getInstance().setConfiguration(getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The language is reapplied after a configuration change so that a system change does not
        // override the app's language.
        MultiLanguageUtil.getInstance().setConfiguration(getApplicationContext());
    }

    /**
     * initView and initData run at the end of onCreate, in that order, after the layout from
     * bindLayout is set and sharedData is restored.
     */
    protected abstract void initView();

    protected abstract void initData();

    /**
     * Returns the layout resource id that onCreate inflates and sets as the content view.
     */
    protected abstract int bindLayout();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        //禁用标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and the layout inflation.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;

        // Swipe-back is disabled for these screens, so onPanelOpened is never reached by sliding
        // them away.
        if (mContext instanceof LaunchActivity
                || mContext instanceof LoginActivity
                || mContext instanceof WelcomeActivity
                || mContext instanceof MainActivity
                || mContext instanceof SelectPhotoActivity
                || mContext instanceof SelectNoticeTypeActivity
                || mContext instanceof ImageLongClickActivity
                || mContext instanceof CommonShareDialog
                || mContext instanceof SelectCorporateAuthActivity
                || mContext instanceof SendPreviewDialog
                || mContext instanceof LiveSelectActivity
                || mContext instanceof ReloginActivity
                || mContext instanceof WarnActivity
                || mContext instanceof PreRichActivity
                || mContext instanceof CodeSingActivity
                || mContext instanceof NoticeDetailDataOutPutActivity
                || mContext instanceof CreateExpressNoticeNewActivity
                || mContext instanceof CommonWebViewRecieveNoticeDetailActivity
                || mContext instanceof SendNoticeStateActivity
                || mContext instanceof WatchLiveActivity
                || mContext instanceof LaunchLiveActivity
                || mContext instanceof MapActivity
                || mContext instanceof MapNaviViewActivity
                || mContext instanceof P2PVideoCallActivity
                || mContext instanceof P2PReceiveVideoCallActivity
                || mContext instanceof MultiVideoCallActivity
                || mContext instanceof MultiReceiveVideoCallActivity) {
            setSlideable(false);
        }
        /* 导航栏颜色 */
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lets content draw under the status bar; the status_bar view below then reserves that
        // space.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mContext instanceof LaunchActivity
                || mContext instanceof LoginActivity
                || mContext instanceof WelcomeActivity) {
            // Only the launch, login and welcome screens also draw under a transparent navigation
            // bar.
            option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            /* 透明导航栏 */
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        decorView.setSystemUiVisibility(option);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(LayoutInflater.from(this).inflate(bindLayout(), null));

        View view = findViewById(R.id.status_bar);
        if (view != null) {
            // If the height is zero or less, the placeholder keeps the height from its layout.
            int statusBarHeight = SystemUtil.getStatusBarHeight(mContext);
            if (statusBarHeight > 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        }
        //初始化UI工具
        UIUtils.getInstance(this);
        mHandler = new Handler();
        // Registration happens before initView so subscriptions are live during subclass setup.
        // EventBus rejects a registered object that has no @Subscribe method, which the empty
        // onEvent supplies.
        registerEventBus();
        if (savedInstanceState != null) {
            // Restoring here, and not only in onRestoreInstanceState, lets initView and initData
            // already see the saved data.
            sharedData = (DTO<String, Object>) savedInstanceState.getSerializable("sharedData");
        }
        initView();
        initData();
    }

    /**
     * 事件
     *
     * @param str str
     */
    @Subscribe
    public void onEvent(String str) {
    }

    @Override
    protected void onResume() {

        super.onResume();
        // isActive starts false, so the first resume of the process, and any resume after onStop
        // saw the app leave the foreground, calls AuthApi.StartAPP for a non-empty account.
        if (!isActive) {//app 从后台唤醒，进入前台
            MontLog.e(TAG, "onResume to fore");
            isActive = true;
            String acc = LoginResponseUtil.getLoginResonse().getAcc();
            if (!TextUtils.isEmpty(acc)) {
                AuthApi authApi = new AuthApi(getApplicationContext());
                authApi.StartAPP(acc);
            }

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // This checks the whole app rather than this screen, so moving between the app's own
        // activities leaves isActive true.
        if (!SystemUtil.isAppOnForeground(this)) {
            //app 进入后台
            MontLog.e(TAG, "onStop go back");
            isActive = false;//记录当前已经进入后台
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        hideProgressDialog();
        super.onDestroy();
        unregisterEventBus();
        KeyboardUtils.hide2(mActivity);
        // Subclass cleanup runs after EventBus is released; anything it posts to mHandler is
        // dropped by the removal that follows.
        this.destroy();
        if (mHandler != null) {
            // A null token removes every pending callback and message, so nothing posted earlier
            // runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected abstract void destroy();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-null data is written, and onRestoreInstanceState likewise skips a missing key.
        if (sharedData != null) {
            outState.putSerializable("sharedData", sharedData);
        }
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Object obj = savedInstanceState.getSerializable("sharedData");
        if (obj != null) {
            sharedData = (DTO<String, Object>) obj;
        }
    }

    /**
     * 禁止字体随系统大小改变
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // Resetting to defaults on every call forces font scale 1, so text sizes ignore the system
        // font setting.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    @Override
    public void onPanelSlide(View view, float v) {
    }

    @Override
    public void onPanelOpened(View view) {
        // A completed swipe-back finishes the screen and plays a slide-to-the-right exit
        // animation.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onPanelClosed(View view) {

    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected <E extends View> E getView(int id) {
        // This is an unchecked cast: if E is the wrong type, the ClassCastException appears only
        // where the result is assigned.
        return (E) findViewById(id);
    }


    protected void forward(Class target) {
        Intent intent = new Intent(this, target);
        this.startActivity(intent);
    }

    protected void forward(Class target, Bundle bundle) {
        Intent intent = new Intent(this, target);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    protected void registerEventBus() {
        // EventBus throws when the same object registers twice, so the isRegistered checks here
        // and in unregisterEventBus make repeat calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 开始弹出加载框
     */
    public void showProgressDialog() {
        // The dialog is created lazily once and reused; show is skipped while it is already
        // visible.
        if (progressDialogFragment == null) {
            progressDialogFragment = new ProgressDialog(mContext, R.style.progress_dialog);
        }
        if (!progressDialogFragment.isShowing()) {
            progressDialogFragment.show();
        }
    }

    /**
     * 停止
     */
    public void hideProgressDialog() {
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    public boolean isAuth() {
        return UserAccessUtil.isAuth();
    }

    public boolean isAuth2() {

        return UserAccessUtil.isAuth2();
    }

    public boolean isAuth3() {
        return UserAccessUtil.isAuth3();
    }

    public boolean isAuth4() {
        return UserAccessUtil.isAuth4();
    }

    /**
     * Returns 4 for depsignstate "2", "3" or "7", otherwise 5 when isAuth2 holds, otherwise a
     * value derived from pacert and cocert. For example, pacert "2" with cocert "5" and Validstate
     * "1" discards the company status and gives 2. The same input with any other Validstate gives
     * 3, and neither status certified gives 1.
     */
    public int isAuth5() {
        App mApp = (App) getApplication();
        String pacert = mApp.getInfoResponse().getPacert();
        String cocert = mApp.getInfoResponse().getCocert();
        if ("2".equals(mApp.getInfoResponse().getDepsignstate()) || "3".equals(mApp.getInfoResponse().getDepsignstate()) || "7".equals(mApp.getInfoResponse().getDepsignstate())) {
            return 4;
        }
        if (isAuth2()) {
            return 5;
        }
        boolean equals = "2".equals(pacert);
        boolean equals2 = "2".equals(cocert);
        boolean equals3 = "5".equals(cocert);

        // cocert values "2" and "5" both count; equals2 is then forced false while Validstate is
        // "1".
        if (equals2 || equals3) {
            equals2 = true;
        } else {
            equals2 = false;
        }

        if(Validstate.equals("1")) {
            equals2 = false;
        }

        // A true equals2 gives 3 whether or not equals also holds, so the first and third branches
        // return the same value.
        if (equals && equals2){
            return 3;
        } else if(equals) {
            return 2;
        }else if (equals2) {
            return 3;
        }else {
            return 1;
        }
    }

    public boolean isAuth6() {
        return UserAccessUtil.isAuth6();
    }

    public boolean isAuth7() {
        return UserAccessUtil.isAuth7();
    }


    public boolean isRichSMS() {
        // Only an IsRmsWhite value of "2" returns true; any other value, including null, returns
        // false.
        if ("2".equals(((App) this.getApplication()).getInfoResponse().getIsRmsWhite())) {
            return true;
        } else {
            return false;
        }
    }

    public String getDepsignstate() {
        return ((App) this.getApplication()).getInfoResponse().getDepsignstate();
    }

    /**
     * 是否是未认证用户，并且发送人数超过上限
     *
     * @param num 发送人数
     * @return 是否大于
     */
    public boolean isSendMaxPeople(int num) {
        // The cap applies only when isAuth5 returns 1 and unCertSendLimit is "2". With the default
        // cap, 101 recipients show the toast and return true, while exactly 100 passes.
        if (isAuth5() == 1 && !TextUtils.isEmpty(unCertSendLimit) && "2".equals(unCertSendLimit) &&
                !TextUtils.isEmpty(unCertSendMax) && num > Integer.parseInt(unCertSendMax)) {
            ToolToast.showToast(App.getContext(), getString(R.string.send_notice_num_tip) + unCertSendMax + getString(R.string.ren));
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return 语言
     */
    public String getLanguage() {
        // Concatenating with an empty string turns App.LANGUAGE_TYPE into its string form.
        return "" + App.LANGUAGE_TYPE;
    }

    /**
     * @return 获取登陆账号的区域码
     */
    public String getAccountAreaCode() {
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        // The account needs more than five characters: a six-character account yields its first
        // five, while five or fewer yields an empty string.
        if (!TextUtils.isEmpty(acc) && acc.length() > 5) {
            return LoginResponseUtil.getLoginResonse().getAcc().substring(0, 5);
        } else {
            return "";
        }
    }


    /**
     * @return loginResponse
     */
    public LoginResponse getLoginResponse() {
        return LoginResponseUtil.getLoginResonse();
    }


    /**
     * @param is127NEED 余额为0时是否跳转充值中心
     * @return true/false
     */
    public boolean isMessageLength(boolean is127NEED) {

        if (balanceCountBean != null) {
            // Only the first balance entry is checked, and only the exact string "0" counts as
            // empty.
            if (balanceCountBean.getTzBalanceVoList() != null && balanceCountBean.getTzBalanceVoList().size() > 0) {
                if (((BalanceVoList) balanceCountBean.getTzBalanceVoList().get(0)).getNoticePackNum().equals("0") ) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.get_notice_money));
                    if (is127NEED) {
                        startActivity(new Intent(mContext, RechargeCenterActivity.class));
                    }
                    return false;
                } else {
                    return true;
                }
            } else {
                // A missing list (here) or a missing snapshot (below) starts a balance query and
                // returns false for this call.
                CommonUtil.queryBalance(mContext);
                ToolToast.showToast(getApplicationContext(), getString(R.string.get_notice_money_fail));
                return false;
            }

        } else {
            CommonUtil.queryBalance(mContext);
            ToolToast.showToast(getApplicationContext(), getString(R.string.get_notice_money_fail));
            return false;
        }

    }

    public boolean isSendSMS() {
        // Below Android 6.0, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                String[] permissions = {Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE};
                // The method returns false at once; the user's answer arrives later in
                // onRequestPermissionsResult, so the caller has to call again after the user
                // responds.
                requestPermissions(permissions, 107);
                return false;
            }
        }
        return true;
    }

    /**
     * 发送短息
     */
    public void sendSMS(List<NoticeMsgList> msglist, ProtectNameList protectNameList) {
        this.msglist = msglist;
        // A null or empty list sends nothing and leaves the receiver counters untouched.
        if (msglist != null && msglist.size() > 0) {
            MontLog.e(TAG, "SendSMS");
            int protectNum = 0;
            if (protectNameList != null &&  protectNameList.getProtectList() != null ) {
                // Each protected name counts as a failed message that is never actually sent.
                protectNum = protectNameList.getProtectList().size();
            }
            sendSMS(protectNum);
        }

    }

    public boolean isCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // With request code 104, onRequestPermissionsResult shows a toast when the first
                // permission is refused.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 104);
                return false;
            }
        }
        return true;
    }



    public boolean isStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                MontLog.e(TAG, "isStorage");
                // File directories are set up only once storage access is confirmed, either here
                // or after a grant under code 102.
                FileUtil.initFileDir();
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch reads only grantResults[0], the first permission of its request; an empty
        // result array does nothing.
        if (requestCode == 107) {
            boolean permission = true;
            if (grantResults != null && grantResults.length > 0) {
                permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        } else if (requestCode == 104) {

            if (grantResults != null && grantResults.length > 0) {

                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToolToast.showToast(this, getString(R.string.permission_phone_1) + getString(R.string.permission_refuse));
                }
            }
        } else if (requestCode == 102) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MontLog.e(TAG, "isStorage onRequestPermissionsResult");
                    FileUtil.initFileDir();
                } else {
                    ToolToast.showToast(this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));

                }
            }
        }
    }


    /**
     * 发送短信 发送成功 发送失败 进行广播监听
     *
     * @param number 保护名单人数，计入失败数
     */
    private void sendSMS(int number) {
        // The counters are seeded before any receiver exists. For example, 3 messages and 2
        // protected names give clear(2, 5), so the summary toast fires after 3 results arrive.
        SendSMSReceiver.clear(number, msglist.size() + number);
        for (int i = 0; i < msglist.size(); i++) {
            SendSMSUtil.sendSMS(msglist.get(i).getPhone(), msglist.get(i).getNoticemsg());
            // clear has just emptied the list, so index i is the receiver added in this iteration.
            SendSMSReceiver.sendSMSReceivers.add(new SendSMSReceiver());
            // Receivers are registered on the application context, so they stay active after this
            // activity ends, until the next clear unregisters them.
            App.getContext().registerReceiver(SendSMSReceiver.sendSMSReceivers.get(i), new IntentFilter("SMS_SEND_ACTION"));
        }


    }

}
