/*
 * Runs the home screen after login: three tab fragments are swapped by hide and show under a
 * bottom menu, and the startup work for the signed-in account is kicked off. onCreate resumes push
 * with the user's alias and picks a tab. initData then shows either the register-gift overlay or
 * the protocol and update check, asks for contacts access, and schedules delayed background
 * requests. Server replies arrive through EventBus subscriber methods, which cache profile data
 * with LitePal, fill fragments, set shared limits on BaseActivity and drive the update flow. That
 * flow goes from version check to storage permission, FileDownloader callbacks and backup-URL
 * retries, and installs only a signature-matching APK.
 */
package com.drarano.noticeking.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.ActivityStackManager;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.ProtectName;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.SystemListBean;
import com.drarano.noticeking.bean.request.CreateGroupByNoticeRequest;
import com.drarano.noticeking.bean.request.QueryNoticeByTypeRequest;
import com.drarano.noticeking.bean.request.QueryPersonalInfoRequest;
import com.drarano.noticeking.bean.response.CertNumResponse;
import com.drarano.noticeking.bean.response.ClearUnReadNoticeResponse;
import com.drarano.noticeking.bean.response.CreateGroupByNoticeResponse;
import com.drarano.noticeking.bean.response.EnterpriseSignInfoResponse;
import com.drarano.noticeking.bean.response.LaunchUrlResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.QueryActivityNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryMeetingNoticeDetailResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.bean.response.SearchNoticeMainPageResponse;
import com.drarano.noticeking.bean.response.UpdateAppResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.event.ReloginEvent;
import com.drarano.noticeking.event.SaveCalendarEvent;
import com.drarano.noticeking.event.SelectFragmentEvent;
import com.drarano.noticeking.event.SystemNoticeEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.common.CameraActivity;
import com.drarano.noticeking.ui.activity.notice.CommonWebViewRecieveNoticeDetailActivity;
import com.drarano.noticeking.ui.fragment.MineFragment;
import com.drarano.noticeking.ui.fragment.NewNoticeManageFragment;
import com.drarano.noticeking.ui.fragment.contact.HomeContactFragment;
import com.drarano.noticeking.ui.fragment.locateFuntion.LocateManager;
import com.drarano.noticeking.ui.view.DragPointView;
import com.drarano.noticeking.ui.view.dialog.ProtocolDialog;
import com.drarano.noticeking.ui.view.dialog.UpdateDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.BadgeNumberManager.BadgeNumberManager;
import com.drarano.noticeking.util.BadgeNumberManager.BadgeNumberManagerXiaoMi;
import com.drarano.noticeking.util.CommonDialogUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.DownloadUtil;
import com.drarano.noticeking.util.FileDownUtil.FileControl;
import com.drarano.noticeking.util.FileDownUtil.FileDownloader;
import com.drarano.noticeking.util.FileDownUtil.OnFileDownloadListener;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.InstallUtil;
import com.drarano.noticeking.util.IntentActivity.JumpUtils;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.PhoneCalendarUitl;
import com.drarano.noticeking.util.PhoneContactsUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SoundUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.draretia.utils.IMLoginHelper;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;
import com.drarano.noticeking.util.notice.NoticeContentFliterUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 首页
 **/
public class MainActivity extends BaseActivity implements View.OnClickListener, DragPointView.OnDragListencer, OnFileDownloadListener {
    private static final String TAG = "MainActivity";
    /**
     * Fragment tags let initFragments find the fragments the FragmentManager restores after
     * recreation instead of adding second copies.
     */
    private final String NEWNOTICE_FRAGMENT_TAG = "newnoticeFragment";
    private final String ADDRESS_LIST_FRAGMENT_TAG = "addressListFragment";
    private final String MINE_FRAGMENT_TAG = "mineFragment";
    /**
     * One tag names the floating system-notice card, so the five-second timer, a successful tap
     * result and onDestroy can all dismiss it by the same key.
     */
    private final String SYSNOTICETOAST = "sysNoticeToast";
    /**
     * Both arrays are indexed by tab: 0 notices, 1 contacts, 2 mine. initMenu walks them with the
     * same index it passes to selectFragment.
     */
    private Button[] btnViews;
    private TextView[] mainMenuTextViews;
    private HomeContactFragment addressListFragment;
    private NewNoticeManageFragment newNoticeFragment;
    private MineFragment mineFragment;
    /**
     * Shared between hideAllFragments, which begins a new transaction, and selectFragment, which
     * adds a show to it and commits it; the two must run as a pair.
     */
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private DragPointView pvNoticeNum;
    /**
     * Set by onReceivedError and read in onPageFinished to swap in the bundled page; nothing here
     * resets it.
     */
    private boolean loadError = false;
    private WebView mWebView;
    private ToolSharedPreference preference;
    private NoticeApi noticeApi;
    private MineApi mineApi;
    private ContactApi contactApi;
    /**
     * The launcher badge shows the sum of msgnumber and noticenumber; noticenumber is the raw
     * count last given to setNoticeUnread.
     */
    private int msgnumber = 0;
    private int noticenumber;
    /**
     * True only during the two-second window after a first back press; a second press inside it
     * exits.
     */
    private boolean isQuit = false;
    private ViewStub viewStubRegister;
    /**
     * Request id of the latest updateAPP call; UpdateAppResult compares each reply's seqid against
     * it.
     */
    private String seqid;
    private FileDownloader downloader;
    private FileControl control;
    /**
     * Bundle key under which onSaveInstanceState stores the current tab index.
     */
    private final String FRAGMENTINDEX = "FRAGMENTINDEX";
    private String downUrl = "";
    /**
     * Parsed from the server's upd field. 1 closes the dialog once storage access is granted, 2
     * shows download progress inside the dialog, and any other value uses a notification.
     */
    private int isForceUpdate;
    private DownloadUtil downloadUtil;
    /**
     * Backup download URLs from a comma-separated field, tried in order after failures; retryCount
     * is the index of the next one.
     */
    private String[] downloadUrlBak;
    private int retryCount = 0;
    /**
     * Last group-creation request, kept so a failed reply can resend it once.
     */
    private CreateGroupByNoticeRequest request;
    /**
     * Floating-window permission prompt, built on first need and reused afterwards.
     */
    private AlertDialog dialog;
    /**
     * Event waiting while overlay permission is missing. A newer event replaces it, so the
     * dialog's positive button shows only the latest one.
     */
    private SystemNoticeEvent pendingSystemNotice;

    private String XiaomiTitle = "";
    private String XiaomiContent = "";
    /**
     * Number of group-creation replies since the last CreateGroup event; it caps retries.
     */
    private int count = 0;
    /**
     * Static, so it holds the last selected tab index across instances and is what
     * onSaveInstanceState writes.
     */
    public static int fragmentIndexValue;
    /**
     * Created lazily the first time an update is needed, then reused with new content.
     */
    private UpdateDialog updateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // JPush's alias is set to the IM user id from the stored login, tying pushes on this
        // device to the signed-in account.
        ActivityStackManager.clearOtherTask();
        JPushInterface.resumePush(getApplicationContext());
        JPushInterface.setAlias(getApplicationContext(), 0, LoginResponseUtil.getLoginResonse().getImuserid());

        //重建 防重叠
        if (savedInstanceState != null) {
            // After recreation, the saved tab is restored and the launch intent is not handled
            // again, so a deep link is not replayed. selectFragment reads the views and fragments
            // from initView, so it relies on those being set up already.
            selectFragment(StrUtil.getIntByObj(savedInstanceState.get(FRAGMENTINDEX)));

        } else {
            selectFragment(0);
            // On a fresh start the launch intent may carry an EXTRA_BUNDLE deep link, handled
            // after the default tab is shown.
            getIntentExtra(getIntent());
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Reading the static field saves whichever tab selectFragment last chose.
            outState.putInt(FRAGMENTINDEX, fragmentIndexValue);
        }

    }

    @Override
    protected int bindLayout() {
        return R.layout.main_activity_layout;
    }

    @Override
    protected void initView() {
        btnViews = new Button[3];
        // The icon buttons and their labels share tab indices; the surrounding layouts registered
        // below map to the same tabs in onClick.
        btnViews[0] = getView(R.id.image_view_main_menu_notice);
        btnViews[1] = getView(R.id.image_view_main_menu_address);
        btnViews[2] = getView(R.id.image_view_main_menu_mine);
        mainMenuTextViews = new TextView[3];
        mainMenuTextViews[0] = getView(R.id.text_view_main_menu_notice);
        mainMenuTextViews[1] = getView(R.id.text_view_address);
        mainMenuTextViews[2] = getView(R.id.text_view_main_menu_mine_);
        //点击事件
        btnViews[0].setOnClickListener(this);
        btnViews[1].setOnClickListener(this);
        btnViews[2].setOnClickListener(this);
        findViewById(R.id.layout_notice).setOnClickListener(this);
        findViewById(R.id.layout_address_list).setOnClickListener(this);
        findViewById(R.id.layout_mine).setOnClickListener(this);

        pvNoticeNum = getView(R.id.pv_notice_num);
        pvNoticeNum.setDragListencer(this);
        // The badge stays hidden until setNoticeUnread receives a positive count.
        pvNoticeNum.setVisibility(View.GONE);
        // The stub is inflated only when the launch intent carries a reggift extra.
        viewStubRegister = getView(R.id.register_stub);


        // Fragments are added in initView so that selectFragment, called from onCreate, finds
        // them.
        initFragments();
    }

    @Override
    protected void initData() {
        preference = new ToolSharedPreference(this);
        // Records that a user is logged in, in the same preference store used by other startup
        // code here.
        preference.saveBooleanData("USER_LOGIN_STATUS", true);
        noticeApi = new NoticeApi(mContext);
        mineApi = new MineApi(mContext);
        contactApi = new ContactApi(mContext);

        downloadUtil = new DownloadUtil(mContext);
        // Registers this activity as the download listener; onDestroy removes it again.
        setFileDown();

        String reggift = getIntent().getStringExtra("reggift");
        // With no reggift extra the protocol or update check runs at once. Otherwise the
        // register-gift overlay is shown first, and the check runs only after the user taps its
        // button.
        if (reggift == null || "".equals(reggift)) {
            showDialog();
        } else {
            // A ViewStub can be inflated only once; initData runs once per activity instance, so
            // this holds.
            RelativeLayout layoutRegisterTip = (RelativeLayout) viewStubRegister.inflate();
            TextView tvKnow = (TextView) layoutRegisterTip.findViewById(R.id.registergift_tv_know);
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewStubRegister.setVisibility(View.GONE);
                    showDialog();
                }
            });
            // The page URL is built from the H5 service host plus the current language type as a
            // query parameter.
            initWebView(ConfigIP.H5_SERVICE + "h5/acc_reggift.html?langtype=" + App.LANGUAGE_TYPE);
        }

        //初始化联系人
        PermissionGen.with(this).addRequestCode(101).permissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).request();

        //请求数据
        request();
    }

    /**
     * Decides between the protocol dialog and a direct update check. The protocol shows when it
     * was never accepted, or when the installed version code is higher than the one stored at
     * acceptance. For example, stored 40 and current 41 shows the protocol again, while 41 and 41
     * goes straight to updateAPP. The preference keys must keep their exact spelling to match
     * saved data.
     */
    private void showDialog() {
        boolean isHasProtocol = preference.getBooleanData("USER_PROTOCOL_SHOE", false);
        int appVersion = preference.getIntData("USER_APP_VERSION", 0);
        int currentVersion = SystemEnv.getVersionCode();
        //弹协议->检查版本
        if (isHasProtocol) {//弹更新
            if (currentVersion > appVersion) {
                ProtocolDialog();
            } else {
                // A fresh seqid is made before each updateAPP call, so UpdateAppResult ignores
                // replies to older checks.
                seqid = RandomNumberUtil.getRandomReqNo();
                mineApi.updateAPP(seqid, getLoginResponse().getUfid(), 1);
            }
        } else {//弹协议
            ProtocolDialog();
        }
    }

    /**
     * 隐私协议Dialog
     */
    private void ProtocolDialog() {
        // agree() dismisses the dialog, starts the update check and stores the acceptance flag and
        // version code. close() ends the whole process through exitApp.
        final ProtocolDialog dialog = new ProtocolDialog(this);
        dialog.setOnButtonOnClickListener(new ProtocolDialog.OnButtonOnClickListener() {
            @Override
            public void agree() {
                dialog.dismiss();
                seqid = RandomNumberUtil.getRandomReqNo();
                mineApi.updateAPP(seqid, getLoginResponse().getUfid(), 1);
                preference.saveBooleanData("USER_PROTOCOL_SHOE", true);
                preference.saveIntData("USER_APP_VERSION", SystemEnv.getVersionCode());
            }

            @Override
            public void close() {
                exitApp();
            }
        });
        dialog.show();

    }

    private void request() {

        // Startup requests are staggered: profile, signature list and cert counts after 1000 ms,
        // then advert, danger words and protect list after 3000 ms. The handler only delays; the
        // network work runs on BackgroundExecutor.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //查询个人信息
                        mineApi.queryPersonalInfo(createQueryPersonalInfoRequest());
                        //查询个人信息结束

                        //查询企业签名
                        mineApi.getSignList();
                        //拉取审核消息静默上报接口
                        noticeApi.getCertNum();
                    }
                });
            }
        }, 1000);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //拉取广告
                        NoticeManager noticeManager = new NoticeManager(null);
                        // Builds the launch-advert request; a successful reply is handled by
                        // getData(LaunchUrlResponse) on a background thread.
                        noticeApi.launchUrl(noticeManager.createLaunchUrlResquest());
                        //初始化关键字
                        NoticeContentFliterUtil.initDangerWordData();
                        //拉取防骚扰列表
                        contactApi.getProtectMemberList();
                    }
                });
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 处理新传入的跳转Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentExtra(intent);
    }

    /**
     * EXTRA_BUNDLE is parsed by JumpUtils into a target intent. If the target is this activity,
     * only the tab from "mainparams" (default 0) is selected, so no second copy starts; any other
     * target is started. An empty extra or a null parse result does nothing.
     */
    private void getIntentExtra(Intent intent) {
        String bundleID = intent.getStringExtra("EXTRA_BUNDLE");
        if (!TextUtils.isEmpty(bundleID)) {
            Intent mIntent = JumpUtils.parseIntent(this, bundleID, null);
            if (mIntent != null) {
                if (MainActivity.class.getName().equals(mIntent.getComponent().getClassName())) {
                    selectFragment(mIntent.getIntExtra("mainparams", 0));
                } else {
                    startActivity(mIntent);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }

        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        }
    }

    /**
     * Double-press to exit. A press at 0 ms shows a toast and opens the window, and a press at
     * 1500 ms exits. With presses at 0 ms and 2500 ms, the window has closed, so the second press
     * only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (!isQuit) {
            isQuit = true;
            ToolToast.showToast(this, getString(R.string.exit));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isQuit = false;
                }
            }, 2000);
        } else {
            // After finishing through super, exitApp ends the process, so code after this call
            // never runs.
            super.onBackPressed();
            exitApp();
        }
    }

    /**
     * 退出应用
     */
    private void exitApp() {
        // Order matters: the activity stack is cleared, sound resources are released and the
        // executor is stopped before System.exit(0) kills the process.
        ActivityStackManager.clearTask();
        SoundUtil.getInstance().release();
        BackgroundExecutor.shutdown();
        System.gc();
        System.exit(0);
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void onDestroy() {
        // The download listener is removed so FileDownloader stops calling into this activity. The
        // floating card, shown in ALL_TIME mode, is dismissed by its tag.
        super.onDestroy();

        LocateManager.getInstance().destryLocate();
        BackgroundExecutor.shutdown();
        downloader.removeOnFileDownloadListener(this);
        EasyFloat.dismissAppFloat(SYSNOTICETOAST);
    }

    @Override
    public void onClick(View view) {
        // Each tab reacts to both its icon and its surrounding layout.
        switch (view.getId()) {
            case R.id.image_view_main_menu_notice:
            case R.id.layout_notice:
                selectFragment(0);
                break;
            case R.id.image_view_main_menu_address:
            case R.id.layout_address_list:
                selectFragment(1);
                break;
            case R.id.image_view_main_menu_mine:
            case R.id.layout_mine:
                selectFragment(2);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is also passed to the contacts fragment, which
        // therefore has to ignore codes it does not own.
        if (addressListFragment != null) {
            addressListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * All three fragments are added to layout_main in one transaction, or taken back by tag after
     * recreation, and afterwards only hidden or shown, so each keeps its state across tab switches.
     */
    private void initFragments() {
        manager = this.getSupportFragmentManager();

        transaction = manager.beginTransaction();

        initNoticeFragment();
        initContactFragment();
        initMineFragment();

        // Commits run asynchronously but in order, so the hide/show transaction that
        // selectFragment commits right after onCreate's setup runs after these adds.
        transaction.commit();
    }

    /**
     * Looks up the restored fragment by tag before creating one, and only adds to the current
     * transaction when none exists. The same pattern is used for the contacts and mine fragments.
     */
    private void initNoticeFragment() {
        newNoticeFragment = (NewNoticeManageFragment) manager.findFragmentByTag(NEWNOTICE_FRAGMENT_TAG);
        if (newNoticeFragment == null) {
            newNoticeFragment = new NewNoticeManageFragment();

            transaction.add(R.id.layout_main, newNoticeFragment, NEWNOTICE_FRAGMENT_TAG);
        }
    }

    private void initContactFragment() {
        addressListFragment = (HomeContactFragment) manager.findFragmentByTag(ADDRESS_LIST_FRAGMENT_TAG);
        if (addressListFragment == null) {
            addressListFragment = new HomeContactFragment();

            transaction.add(R.id.layout_main, addressListFragment, ADDRESS_LIST_FRAGMENT_TAG);
        }
    }

    private void initMineFragment() {
        mineFragment = (MineFragment) manager.findFragmentByTag(MINE_FRAGMENT_TAG);
        if (mineFragment == null) {
            mineFragment = new MineFragment();

            transaction.add(R.id.layout_main, mineFragment, MINE_FRAGMENT_TAG);
        }
    }

    private void hideAllFragments() {
        // Starts the transaction that selectFragment completes. newNoticeFragment is hidden
        // without a null check because initFragments always sets it.
        transaction = manager.beginTransaction();

        if (addressListFragment != null) {
            transaction.hide(addressListFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

        transaction.hide(newNoticeFragment);
    }

    /**
     * 切换显示指定下标的Fragment，并更新底部菜单状态
     */
    private void selectFragment(int value) {
        // The default label falls through to case 0, so an out-of-range index shows the notice
        // tab. For example, 5 stores fragmentIndexValue 5, highlights no menu item in initMenu and
        // shows newNoticeFragment.
        fragmentIndexValue = value;
        hideAllFragments();
        initMenu(value);
        switch (value) {
            default:
            case 0:
                transaction.show(newNoticeFragment);
                break;
            case 1:
                if (addressListFragment != null) {
                    transaction.show(addressListFragment);
                } else {
                    // Fallback when the fragment is missing: it is added into the already open
                    // transaction, and a newly added fragment is visible without a show call.
                    initContactFragment();
                }
                break;
            case 2:
                if (mineFragment != null) {
                    transaction.show(mineFragment);
                } else {
                    initMineFragment();
                }
                break;
        }

        // This method is also called from onNewIntent and EventBus handlers, possibly after state
        // is saved. Allowing state loss avoids an IllegalStateException at the cost of maybe
        // losing this tab change.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Despite its parameter name, this takes the tab index. Only the matching button is selected
     * and animated, and the labels are toggled the same way.
     */
    private void initMenu(int noticeType) {
        for (int i = 0; i < btnViews.length; i++) {
            if (i == noticeType) {
                btnViews[i].setSelected(true);
                startPropertyAnim(btnViews[i]);
            } else {
                btnViews[i].setSelected(false);
            }

        }

        for (int i = 0; i < mainMenuTextViews.length; i++) {
            if (i == noticeType) {
                mainMenuTextViews[i].setSelected(true);
            } else {
                mainMenuTextViews[i].setSelected(false);
            }

        }
    }

    //属性动画
    private void startPropertyAnim(Button button) {
        // Scale keyframes 1, 0.8, 1.2, 1.0 over 300 ms with linear timing give about 100 ms per
        // step, ending at normal size.
        AnimatorSet animatorSet = new AnimatorSet();

        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 0.8f, 1.2f, 1.0f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 0.8f, 1.2f, 1.0f);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * The request is built from the stored login. racc is given the same account as acc, and the
     * sign is computed from ufid, app token and the same timestamp put in tm, so tm and sign must
     * come from one call.
     */
    private QueryPersonalInfoRequest createQueryPersonalInfoRequest() {
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tmStr = CommonUtil.getTimeStmp();

        LoginResponse loginResponse = getLoginResponse();
        String acc = loginResponse.getAcc();
        String ufid = loginResponse.getUfid();
        String appToken = loginResponse.getApptoken();

        QueryPersonalInfoRequest queryPersonalInfoRequest = new QueryPersonalInfoRequest();
        queryPersonalInfoRequest.setSeqid(seqId);
        queryPersonalInfoRequest.setTm(tmStr);
        queryPersonalInfoRequest.setUfid(ufid);
        queryPersonalInfoRequest.setAcc(acc);
        queryPersonalInfoRequest.setRacc(acc);

        String sign = CommonUtil.getSign(ufid, appToken, tmStr);
        queryPersonalInfoRequest.setSign(sign);
        return queryPersonalInfoRequest;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryPersonalInfoResponse(QueryPersonalInfoResponse queryPersonalInfoResponse) {
        // A null or failed reply falls back to the last LitePal-saved copy for the App object, and
        // the fragments are not updated. With no saved copy, nothing changes.
        if (queryPersonalInfoResponse == null) {
            QueryPersonalInfoResponse lastData = DataSupport.findLast(QueryPersonalInfoResponse.class);
            if (lastData != null) {
                ((App) getActivity().getApplicationContext()).setInfoResponse(lastData);
            }
            return;
        }

        if (queryPersonalInfoResponse.isSuccess()) {
            // Old rows are deleted before saving, so at most one profile stays stored for findLast
            // to return. saveThrows throws on a failed save, which stops the App and fragment
            // updates after it.
            if (DataSupport.findAll(QueryPersonalInfoResponse.class).size() > 0) {
                DataSupport.deleteAll(QueryPersonalInfoResponse.class);
            }
            queryPersonalInfoResponse.saveThrows();
            ((App) getActivity().getApplicationContext()).setInfoResponse(queryPersonalInfoResponse);
            newNoticeFragment.setData(queryPersonalInfoResponse);
            mineFragment.setData(queryPersonalInfoResponse);
        } else {
            QueryPersonalInfoResponse lastData = DataSupport.findLast(QueryPersonalInfoResponse.class);
            if (lastData != null) {
                ((App) getActivity().getApplicationContext()).setInfoResponse(lastData);
            }
        }
    }

    //检查版本更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateAppResult(UpdateAppResponse updateAppResponse) {
        // Only the response whose seqid matches the latest updateAPP call is handled, and the mine
        // tab's check (fromWhere 2). seqid is regenerated before every call.
        if (updateAppResponse.getFromWhere() != 2 && !seqid.equals(updateAppResponse.getSeqid())) {
            return;
        }
        // The progress dialog is hidden for any accepted reply, including the mine tab's manual
        // check.
        hideProgressDialog();
        if (updateAppResponse.isSuccess()) {
            //检查新版本有否更新
            downUrl = updateAppResponse.getUrl();
            String urlbak = updateAppResponse.getUrlbak();
            // The backup URLs are split on commas: "a,b" gives two retries, while null gives none
            // and a first download failure reports failure directly.
            downloadUrlBak = urlbak == null ? null : urlbak.split(",");

            int fromWhere = updateAppResponse.getFromWhere();
            //检查
            updateApp(updateAppResponse.getAppver(), updateAppResponse.getUpd(), updateAppResponse.getUpdesc(), fromWhere);
        } else {
            int fromWhere = updateAppResponse.getFromWhere();
            //提示没有新版本
            if (fromWhere == 2) {
                // For the mine tab's check, a failed reply is shown as "already newest version".
                ToolToast.showToast(getActivity(), getString(R.string.app_newversion));
            }
        }
    }

    /**
     * The dialog opens only when StrUtil.compleVer returns true for the local version string and
     * the server's appver. The dialog and its listener are created once; later calls only refresh
     * the title, content and force mode. upd goes through Integer.parseInt, which throws on
     * non-numeric text.
     */
    private void updateApp(String appver, String upd, String updesc, int fromWhere) {
        if (StrUtil.compleVer(CommonUtil.getVersionVer(mContext), appver)) {
            //需要升级
            if (updateDialog == null) {
                updateDialog = new UpdateDialog(mContext);
                isForceUpdate = Integer.parseInt(upd);
                updateDialog.setContent(updesc, isForceUpdate);
                updateDialog.setTitle(getString(R.string.app_update_v) + appver);
                updateDialog.setOnButtonOnClickListener(new UpdateDialog.OnButtonOnClickListener() {
                    @Override
                    public void update() {
                        // Code 102 leads to doSomethingSDCard, which starts the download, or to
                        // doFailSomethingSDCard, which opens app settings.
                        PermissionGen.with(MainActivity.this).addRequestCode(102).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();

                    }

                    @Override
                    public void close() {
                        updateDialog.dismiss();
                    }
                });
            } else {
                isForceUpdate = Integer.parseInt(upd);
                updateDialog.setContent(updesc, isForceUpdate);
                updateDialog.setTitle(getString(R.string.app_update_v) + appver);
            }
            updateDialog.show();


        } else {
            // No update is needed: the version is only logged, and a toast appears only for the
            // mine tab's check.
            MontLog.i(TAG, "不用升级，current version code : " + CommonUtil.getVersionCode(mContext));
            //提示没有新版本
            if (fromWhere == 2) {
                ToolToast.showToast(mContext, getString(R.string.app_newversion));
            }
        }
    }

    /**
     * A BACKGROUND thread mode keeps the advert download off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getData(LaunchUrlResponse launchUrlResponse) {

        if (launchUrlResponse.isSuccess()) {
            ActivityUtil.downLaunchAdvert(launchUrlResponse);
        }
    }

    /*查询企业信息*/
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getEnterpriseSignInfo(EnterpriseSignInfoResponse enterpriseSignInfoResponse) {

        // The default signature is set first, so a null reply, a non-"0" ret or any audit state
        // other than "3" keeps it. For example, ret "0" with auditstate "2" still uses the
        // default, and only "3" switches to chsign.
        EnterpriseSign = "【" + getString(R.string.default_sign) + "】";
        if (enterpriseSignInfoResponse == null) {
            return;
        }
        //审核状态为3时使用企业签名
        if ("0".equals(enterpriseSignInfoResponse.getRet())) {
            if (enterpriseSignInfoResponse.getAuditstate().equals("3")) {
                EnterpriseSign = enterpriseSignInfoResponse.getChsign();
            }
        }
    }

    /**
     * PermissionGen sends each result to the annotated method with the matching code: 101
     * contacts, 102 storage, 103 camera, 105 location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 交给 FragmentActivity 转给发起请求的 Fragment（如 MineFragment）
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //调用插件处理返回结果。
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doSomethingSDCard() {
        List<String> PermissionList = new ArrayList<>();
        PermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ActivityUtil.hasPermission(this, PermissionList)) {
            MontLog.i(TAG, " ---------> doSomethingSDCard ");
            FileUtil.initFileDir();
            if (isForceUpdate == 1) {
                updateDialog.dismiss();

            }
            retryCount = 0;
            startDown(downUrl);

        } else {
            ToolToast.showToast(this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingSDCard() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_write_storage));

    }

    @PermissionSuccess(requestCode = 101)
    public void doSomethingContacts() {
        List<String> PermissionList = new ArrayList<>();
        PermissionList.add(Manifest.permission.READ_CONTACTS);
        PermissionList.add(Manifest.permission.WRITE_CONTACTS);
        if (ActivityUtil.hasPermission(this, PermissionList)) {
            getContacts();
        }
    }

    @PermissionFail(requestCode = 101)
    public void doFailSomethingContacts() {

    }

    @PermissionSuccess(requestCode = 103)
    public void doSomethingCamera() {
        List<String> PermissionList = new ArrayList<>();
        PermissionList.add(Manifest.permission.CAMERA);
        if (ActivityUtil.hasPermission(this, PermissionList)) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("isShowCapture", true);
            startActivity(intent);
        } else {
            ToolToast.showToast(this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 103)
    public void doFailSomethingCamera() {

        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera));

    }

    @PermissionSuccess(requestCode = 105)
    public void doSomethingLocation() {
        List<String> PermissionList = new ArrayList<>();
        PermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!ActivityUtil.hasPermission(getActivity(), PermissionList)) {
            ToolToast.showToast(getActivity(), getString(R.string.permission_location_1) + getString(R.string.permission_refuse));
        }

    }

    @PermissionFail(requestCode = 105)
    public void doFailSomethingLocation() {

        ActivityUtil.openAppDetails(getActivity(), getString(R.string.permission_location));

    }

    //获取联系人
    private void getContacts() {
        // Reading and converting all phone contacts runs on BackgroundExecutor. The converted
        // search beans are handed to ContactNameUitls with the refresh flag set.
        MontLog.e(TAG, "getContacts");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //解析全拼
                ContactNameUitls.setContactInforHasRefresh(true,
                        ContactDictionaryUtil.convertPhoneContactModelToSearchRecvObjectBean(PhoneContactsUtil.getNewcontactsModels()));
            }
        });
    }

    @Override
    public void onDragOut(View view) {
        switch (view.getId()) {
            case R.id.pv_notice_num:
                noticeApi.clearUnReadNotice("0");
                break;

        }
    }

    /**
     * Display is clamped while the raw count is kept. 0 or negative hides the badge with "0", 1 to
     * 99 shows the number, and 150 shows "99+" while noticenumber stays 150 and that full value
     * goes to the launcher badge.
     */
    public void setNoticeUnread(int count) {
        if (count <= 0) {
            pvNoticeNum.setVisibility(View.GONE);
            pvNoticeNum.setText("0");
        } else if (count > 0 && count < 100) {
            pvNoticeNum.setVisibility(View.VISIBLE);
            pvNoticeNum.setText(String.valueOf(count));
        } else {
            pvNoticeNum.setVisibility(View.VISIBLE);
            pvNoticeNum.setText("99+");
        }
        this.noticenumber = count;
        setBadgeNumber();
    }

    /**
     * The total of msgnumber and noticenumber is always stored in the static unReadNumber and
     * returned. The launcher badge is set here only when Build.MANUFACTURER does not match the
     * checked name, with case ignored.
     */
    public int setBadgeNumber() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            if (!MainActivity.isActive) {
            }
        } else {
            BadgeNumberManager.from(App.getContext()).setBadgeNumber(msgnumber + noticenumber);
        }
        BadgeNumberManagerXiaoMi.unReadNumber = msgnumber + noticenumber;

        return BadgeNumberManagerXiaoMi.unReadNumber;
    }

    /**
     * 注册有礼
     */
    private void initWebView(String url) {
        mWebView = getView(R.id.registergift_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(0);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
//        启用javaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation stays inside this WebView instead of handing links to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // onReceivedError only sets the flag; the swap waits until the failed load has
                // finished.
                if (loadError) {
                    loadDefault();
                }
            }

            /**
             * 处理错误页面
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // 这个方法在6.0才出现
                int statusCode = errorResponse.getStatusCode();
                System.out.println("onReceivedHttpError code = " + statusCode);
                // Other HTTP error codes leave the remote page as it is.
                if (404 == statusCode || 500 == statusCode) {
                    loadDefault();
                }
            }
        });
        //webview 没有网络也会走onReceivedTitle回调
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // From API 23 on, onReceivedHttpError covers this case, so the title check runs
                // only on older systems.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        loadDefault();
                    }
                }
            }
        });

        // A null or empty URL goes straight to the bundled page, with language type 1 choosing the
        // first asset and any other value the second.
        if (url != null && !url.equals("")) {
            mWebView.loadUrl(url);
        } else {
            if (App.LANGUAGE_TYPE == 1) {
                mWebView.loadUrl("file:///android_asset/registerhtml/register.html");
            } else {
                mWebView.loadUrl("file:///android_asset/registerhtml/register_hk.html");
            }
        }

    }

    /**
     * Webview未加载成功，默认显示
     */
    private void loadDefault() {
        // The replacement WebViewClient has no error callbacks, so a failure while loading the
        // bundled page cannot call loadDefault again.
        mWebView = null;
        mWebView = getView(R.id.registergift_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(0);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (App.LANGUAGE_TYPE == 1) {
            mWebView.loadUrl("file:///android_asset/registerhtml/register.html");
        } else {
            mWebView.loadUrl("file:///android_asset/registerhtml/register_hk.html");
        }
    }

    /**
     * 文件下载
     **/
    private void setFileDown() {
        // One downloader serves the whole update flow, and onProgress and onStatusChang receive
        // its events. Files are saved under the configured app file path.
        downloader = new FileDownloader(this);
        downloader.addOnFileDownloadListener(this);
        downloader.setDefaultSaveDir(GlobalConstant.Config.FilePath);
    }

    /**
     * Mode 2 shows progress inside the update dialog by hiding its button, while other modes post
     * a notification and download in the background. The same method is reused for each backup-URL
     * retry.
     */
    private void startDown(String url) {
        if (isForceUpdate == 2) {
            ToolToast.showToast(this, getString(R.string.download_start));
            updateDialog.getTv_update().setVisibility(View.GONE);
            updateDialog.getProgress().setVisibility(View.VISIBLE);
        } else {
            ToolToast.showToast(mContext, getString(R.string.tzw_download_backservice));
            downloadUtil.createNotification();
        }
        control = downloader.download(url);//开始下载文件，下载地址
    }

    @Override
    public void onProgress(String url, int percent, long downloadSize, long totalSize) {
        MontLog.e(TAG, "percent=" + percent + "   downloadSize=" + downloadSize
                + "   totalSize=" + totalSize);
        // percent drives either the dialog bar or notification id 1 with a maximum of 100, and the
        // same id is cancelled on success.
        if (isForceUpdate == 2) {
            updateDialog.getProgress().setProgress(percent);
        } else {
            downloadUtil.getmBuilder().setProgress(100, percent, false);
            downloadUtil.getNotificationManager().notify(1, downloadUtil.getmBuilder().build());
        }

    }

    @Override
    public void onStatusChang(String url, int status, File saveFile) {
        MontLog.e(TAG, "status=" + status + "   saveFile="
                + ((saveFile != null) ? saveFile.getAbsolutePath() : null));

        if (status == 4) {
            //下载成功
            if (isForceUpdate == 2) {
                ToolToast.showToast(this, getString(R.string.download_success));
                updateDialog.getTv_update().setVisibility(View.VISIBLE);
                updateDialog.getProgress().setVisibility(View.GONE);
            } else {
                if (downloadUtil.getNotificationManager() != null) {
                    downloadUtil.getNotificationManager().cancel(1);
                }
            }
            // The file is installed only if hasSameSignature accepts it. A missing or rejected
            // file is deleted where present, and a failure toast is shown.
            if (saveFile != null && hasSameSignature(saveFile)) {
                InstallUtil.installApK(mContext, saveFile.getAbsolutePath());
            } else {
                if (saveFile != null) {
                    saveFile.delete();
                }
                ToolToast.showToast(App.getContext(), getString(R.string.tzw_download_fail));
            }

        } else if (status == 5) {
            //下载异常
            if (isForceUpdate == 2) {
                updateDialog.getTv_update().setVisibility(View.VISIBLE);
                updateDialog.getProgress().setVisibility(View.GONE);
            }
            // Retry trace with backups [b1, b2], so maxTry is 2. The primary fails at retryCount 0
            // and b1 starts, then count is 1. b1 fails and b2 starts, then count is 2. When b2
            // fails, count equals maxTry, so the failure toast appears and count becomes 3; any
            // later failures stay silent.
            int maxTry = downloadUrlBak == null ? 0 : downloadUrlBak.length;
            if (retryCount < maxTry) {
                MontLog.e(TAG, (retryCount) + " -> use bak url : " + downloadUrlBak[retryCount]);
                //尝试使用备份url 下载
                startDown(downloadUrlBak[retryCount]);
            } else if (retryCount == maxTry) {
                ToolToast.showToast(App.getContext(), getString(R.string.tzw_download_fail));
            }
            retryCount++;

        }
    }

    /**
     * Accepts the APK only if its package name equals this app's and its signature array equals
     * the installed one element by element, in order. Missing archive info, no signatures, or a
     * NameNotFoundException all give false.
     */
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 选中当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSelectFragment(SelectFragmentEvent selectFragmentEvent) {
        if (selectFragmentEvent == null) {
            return;
        }
        selectFragment(selectFragmentEvent.getIndex());
    }

    //创建群
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void CreateGroup(CreateGroupByNoticeRequest createGroupByNoticeRequest) {
        // This runs on a background thread. It resets the reply counter, keeps the request for one
        // retry, and posts the actual call to mHandler with a 3000 ms delay.
        count = 0;
        request = createGroupByNoticeRequest;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MontLog.e(TAG, "创建群");
                contactApi.createGroupByNotice(createGroupByNoticeRequest);
            }
        }, 3000);
    }

    //创建群
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CreateGroupByNoticeResponse createGroupByNoticeResponse) {
        // At most one resend. A first failure sets count to 1 and resends, and a second failure
        // makes count 2, so it stops. A failure whose ret is "MNWOS1058" is never resent, and
        // successes are not resent.
        count++;
        if (!createGroupByNoticeResponse.isSuccess() && !"MNWOS1058".equals(createGroupByNoticeResponse.getRet()) && count < 2) {
            contactApi.createGroupByNotice(request);
        }
    }


    //防扰弹窗列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ProtectNameList protectNameList) {
        // The protect-member dialog appears only when the flag is "1"; other flags ignore the
        // list.
        List<ProtectName> protectList = protectNameList.getProtectList();
        if ("1".equals(protectNameList.getFlag())) {
            CommonDialogUtil.showProtectDialog(this, protectList);
        }
    }

    //全部消除未读
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearUnreadNumResult(ClearUnReadNoticeResponse clearUnReadNoticeResponse) {
        // Only a successful clear of type "0" resets the badge. setNoticeUnread(0) already hides
        // it and also updates the launcher badge total.
        if (clearUnReadNoticeResponse != null && clearUnReadNoticeResponse.isSuccess()) {
            if (clearUnReadNoticeResponse.getType().equals("0")) {
                MontLog.i(TAG, "全部清除未读数成功");
                setNoticeUnread(0);
                pvNoticeNum.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void certNumResponse(CertNumResponse certNumResponse) {
        // The three cert limits are copied into BaseActivity statics. Of the system parameters, a
        // blank value for a known key gets its default (100000, 2000 or 300), while a key missing
        // from the list leaves the previous value.
        if (certNumResponse != null && certNumResponse.isSuccess()) {
            BaseActivity.unCertEdit = certNumResponse.getUnCertEdit();
            BaseActivity.unCertSendLimit = certNumResponse.getUnCertSendLimit();
            BaseActivity.unCertSendMax = certNumResponse.getUnCertSendMax();
            for (SystemListBean bean : certNumResponse.getSystemList()) {
                if ("ENROLL_MAX_NUM".equals(bean.getParamKey())) {
                    if (!TextUtils.isEmpty(bean.getParamValue())) {
                        ENROLL_NUM_MAX = bean.getParamValue();
                    } else {
                        ENROLL_NUM_MAX = "100000";
                    }
                }
                if ("TRANSFER_GIFT_NAX_COUNT".equals(bean.getParamKey())) {
                    if (!TextUtils.isEmpty(bean.getParamValue())) {
                        GIVE_NUM_MAX = bean.getParamValue();
                    } else {
                        GIVE_NUM_MAX = "2000";
                    }
                }
                if ("MANUALINPUT_PHONE_MAX_COUNT".equals(bean.getParamKey())) {
                    if (!TextUtils.isEmpty(bean.getParamValue())) {
                        MANUALINPUT_PHONE_MAX_COUNT = bean.getParamValue();
                    } else {
                        MANUALINPUT_PHONE_MAX_COUNT = "300";
                    }
                }
            }
            MontLog.e(TAG, "ENROLL_NUM_MAX = " + ENROLL_NUM_MAX);
            MontLog.e(TAG, "GIVE_NUM_MAX = " + GIVE_NUM_MAX);
            MontLog.e(TAG, "MANUALINPUT_PHONE_MAX_COUNT = " + MANUALINPUT_PHONE_MAX_COUNT);
        }
    }

    /**
     * 保存日历事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SaveCalendarEvent saveCalendarEvent) {
        // Does nothing unless the phone-calendar switch is on. Types "1" and "2" fetch the notice
        // detail first, "schedule" uses the event's own fields, and any other type is ignored.
        if (ToolSharedPreference.getInstance(App.getContext()).getBooleanData("KEY_PHONE_CALENDAR_ON", false)) {
            String noticetype = saveCalendarEvent.getNoticeType();//类型：1会议 2活动 schedule 日程
            String noticeid = saveCalendarEvent.getNoticeId();

            final NoticeApi noticeApi = new NoticeApi(App.getContext());
            NoticeManager noticeManager = new NoticeManager(mActivity);
            if (noticetype.equals("1")) {
                noticeApi.queryMeetingNoticeDetail(noticeManager.getQueryNoticeDetailRequest(noticeid, "2"), new ICommonCallBack() {
                    @Override
                    public void onSuccess(Call call, String response) {
                        MontLog.e(TAG, "查询会议详情成功 : " + response);
                        Gson gson = new Gson();
                        try {
                            if (!StrUtil.isEmpty(response)) {
                                QueryMeetingNoticeDetailResponse meetingNoticeDetailResponse = gson.fromJson(response, QueryMeetingNoticeDetailResponse.class);
                                if (meetingNoticeDetailResponse.isSuccess()) {

                                    // The first alarm's time is used as the reminder offset, or
                                    // "0" when the notice has none. The location is the place name
                                    // joined directly to the detailed address.
                                    String almTm = "0";
                                    if (meetingNoticeDetailResponse.getAlms() != null && meetingNoticeDetailResponse.getAlms().size() > 0) {
                                        almTm = meetingNoticeDetailResponse.getAlms().get(0).getAlmtm();//获取提醒时间
                                    }

                                    Notice notice = new Notice();
                                    notice.setTitle(meetingNoticeDetailResponse.getTitle());
                                    notice.setContent(meetingNoticeDetailResponse.getContent());
                                    notice.setStarttm(meetingNoticeDetailResponse.getStarttm());
                                    notice.setEndtm(meetingNoticeDetailResponse.getEndtm());
                                    notice.setLocation(meetingNoticeDetailResponse.getLocation() + meetingNoticeDetailResponse.getDetailaddr());
                                    notice.setNoticetype("1");
                                    notice.setAlerMinute(almTm);
                                    addCalendar(notice);
                                }
                            }
                        } catch (Exception e) {
                            MontLog.e(TAG, "数据解析失败" + e);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Object response) {
                        MontLog.e(TAG, "查询会议详情失败: " + response);
                    }
                });
            } else if (noticetype.equals("2")) {
                //活动的通知
                noticeApi.queryActivityNoticeDetail(noticeManager.getQueryActivityNoticeDetailRequest(noticeid, "2"), new ICommonCallBack() {
                    @Override
                    public void onSuccess(Call call, String response) {
                        Gson gson = new Gson();
                        MontLog.e(TAG, "保存日历 查询活动通知详情成功 : " + response);
                        try {
                            if (!StrUtil.isEmpty(response)) {
                                QueryActivityNoticeDetailResponse queryActivityNoticeDetailResponse = gson.fromJson(response, QueryActivityNoticeDetailResponse.class);
                                // The parsed activity detail is also reposted on EventBus, even
                                // when it failed, so other subscribers receive it as well.
                                EventBus.getDefault().post(queryActivityNoticeDetailResponse);
                                if (queryActivityNoticeDetailResponse.isSuccess()) {
                                    Notice notice = new Notice();
                                    String almTm = "0";
                                    if (queryActivityNoticeDetailResponse.getAlms() != null && queryActivityNoticeDetailResponse.getAlms().size() > 0) {
                                        almTm = queryActivityNoticeDetailResponse.getAlms().get(0).getAlmtm();//获取提醒时间
                                    }
                                    notice.setTitle(queryActivityNoticeDetailResponse.getTitle());
                                    notice.setContent(queryActivityNoticeDetailResponse.getContent());
                                    notice.setStarttm(queryActivityNoticeDetailResponse.getStarttm());
                                    notice.setEndtm(queryActivityNoticeDetailResponse.getEndtm());
                                    notice.setNoticetype("2");
                                    notice.setLocation(queryActivityNoticeDetailResponse.getLocation()+queryActivityNoticeDetailResponse.getDetailaddr());
                                    notice.setAlerMinute(almTm);
                                    addCalendar(notice);
                                }
                            }
                        } catch (Exception e) {
                            MontLog.e(TAG, "数据解析失败" + e);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Object response) {
                        MontLog.e(TAG, "保存日历 查询活动通知详情失败: " + response);
                    }
                });
            } else if (noticetype.equals("schedule")) {
                //日程
                Notice notice = new Notice();
                notice.setTitle(saveCalendarEvent.getTitle());
                notice.setContent(saveCalendarEvent.getContent());
                notice.setStarttm(saveCalendarEvent.getStarttm());
                notice.setEndtm(saveCalendarEvent.getEndtm());
                notice.setLocation("");
                notice.setNoticetype("schedule");
                notice.setAlerMinute(saveCalendarEvent.getAlertMinute());
                addCalendar(notice);
            }
        }
    }

    /**
     * Notice times are second-based strings, and appending "000" turns them into milliseconds, for
     * example "1600" becomes 1600000. Only events starting after now are written. Meetings and
     * activities get an empty description, and schedules keep their content. Non-numeric times or
     * alert minutes throw.
     */
    private void addCalendar(Notice notice) {

        String startTime1 = notice.getStarttm() + "000";
        String endTime1 = notice.getEndtm() + "000";
        long startTime = Long.parseLong(startTime1);//会议开始时间int ---》long
        long endTime = Long.parseLong(endTime1);//会议结束时间
        long now = System.currentTimeMillis();
        Integer alterMinute = Integer.parseInt(notice.getAlterMinute());

        if (startTime > now) {//开始时间大于当前时间
            if (notice.getNoticetype().equals("2") || notice.getNoticetype().equals("1")) {//会议和活动
                PhoneCalendarUitl.addCalendarEvent(App.getContext(), notice.getTitle(), "", startTime, endTime, alterMinute, notice.getLocation());
            }
            if (notice.getNoticetype().equals("schedule")) {//我的日程
                PhoneCalendarUitl.addCalendarEvent(App.getContext(), notice.getTitle(), notice.getContent(), startTime, endTime, alterMinute, notice.getLocation());
            }
        }
    }


    /**
     * 系统消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SystemNoticeEvent systemNoticeEvent) {
        // A null event is dropped before any permission check.
        if(systemNoticeEvent == null){
            return;
        }
        systemNoticeToast(systemNoticeEvent);
    }

    private void systemNoticeToast(SystemNoticeEvent systemNoticeEvent) {
        // Without overlay permission the event is kept as pending, and a single reusable dialog
        // offers settings. Its positive button continues with whichever event is pending at the
        // moment it is tapped.
        if (PermissionUtils.checkPermission(this)) {
            showSystemNoticeToast(systemNoticeEvent);
        } else {
            pendingSystemNotice = systemNoticeEvent;
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.permission_float));
                builder.setPositiveButton(getString(R.string.permission_setting), (dialog, which) -> {
                    showSystemNoticeToast(pendingSystemNotice);
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
                dialog = builder.create();
                dialog.show();
            }
        }
    }

    private void showSystemNoticeToast(SystemNoticeEvent systemNoticeEvent) {
        // The card stays on screen in ALL_TIME mode, centered horizontally 150 px down. Its type
        // label maps 1, 2 and 4 directly, maps 3 by subtype (1 versus anything else), and leaves
        // other types blank. It closes itself after 5000 ms.
        EasyFloat.with(this)
                .setTag(SYSNOTICETOAST)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setGravity(Gravity.CENTER_HORIZONTAL, 0, 150)
                .setLayout(R.layout.system_notice_toast, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        TextView tv = view.findViewById(R.id.system_notice_toast_tv_name);
                        String type = "";
                        if ("1".equals(systemNoticeEvent.getNoticeType())) {
                            type = getString(R.string.meet);
                        } else if ("2".equals(systemNoticeEvent.getNoticeType())) {
                            type = getString(R.string.activity);
                        } else if ("4".equals(systemNoticeEvent.getNoticeType())) {
                            type = getString(R.string.file);
                        } else if ("3".equals(systemNoticeEvent.getNoticeType())) {
                            if ("1".equals(systemNoticeEvent.getSubtype())) {
                                type = getString(R.string.express);
                            } else {
                                type = getString(R.string.rich);
                            }
                        }
                        tv.setText(String.format(getString(R.string.system_notice_content), systemNoticeEvent.getName(), type));

                        TextView tvTitle = view.findViewById(R.id.system_notice_toast_tv_title);
                        tvTitle.setText(systemNoticeEvent.getTitle());

                        LinearLayout ll = view.findViewById(R.id.system_notice_toast_ll);
                        ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestNotice(systemNoticeEvent);
                            }
                        });;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EasyFloat.dismissAppFloat(SYSNOTICETOAST);
                            }
                        }, 5000);
                    }
                })
                .setDragEnable(false)
                .setAnimator(null)//关闭显示消失动画，防止点击的时候再次出现动画
                .setAppFloatAnimator(null)
                .show();
    }

    private void requestNotice(SystemNoticeEvent systemNoticeEvent) {
        // The progress dialog stays up until the SearchNoticeMainPageResponse subscriber hides it.
        // The query is narrowed by the event's notice type and notice id, signed with the same
        // timestamp as tm.
        showProgressDialog();
        String seqId = RandomNumberUtil.getRandomReqNo();
        String tmStr = CommonUtil.getTimeStmp();

        LoginResponse loginResponse = LoginResponseUtil.getLoginResonse();
        String acc = loginResponse.getAcc();
        String ufid = loginResponse.getUfid();
        String appToken = loginResponse.getApptoken();

        String sign = CommonUtil.getSign(ufid, appToken, tmStr);

        QueryNoticeByTypeRequest queryNoticeByTypeRequest = new QueryNoticeByTypeRequest(seqId, tmStr, ufid, acc, sign, "1", "1", systemNoticeEvent.getNoticeType(), "", "2");
        queryNoticeByTypeRequest.setNoticeId(systemNoticeEvent.getNoticeId());
        noticeApi.queryNoticeByCondition(queryNoticeByTypeRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SearchNoticeMainPageResponse searchNoticeMainPageResponse) {
        // On success the card is dismissed and the detail screen opens on the returned list at
        // position 0; a null list opens nothing. On failure the card stays until its own timer
        // closes it.
        hideProgressDialog();
        if (searchNoticeMainPageResponse.isSuccess()) {
            EasyFloat.dismissAppFloat(SYSNOTICETOAST);
            ArrayList<Notice> mNotices = (ArrayList<Notice>) searchNoticeMainPageResponse.getNotices();
            if (mNotices == null) {
                return;
            }
            Intent mIntent = new Intent(this, CommonWebViewRecieveNoticeDetailActivity.class);
            mIntent.putExtra("intent_notice_list", mNotices);
            mIntent.putExtra("intent_notice_position", 0);
            startActivity(mIntent);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReloginIM(ReloginEvent reloginEvent){
        // A ReloginEvent makes the IM helper log in again with this activity as context.
        IMLoginHelper.getInstance().login(this);
    }

}
