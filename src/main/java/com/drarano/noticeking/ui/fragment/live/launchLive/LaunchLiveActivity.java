/*
 * Runs the broadcaster's side of a live stream. It combines a camera pusher that streams to the
 * push URL from LaunchLiveInfo, a chat socket that fills a message list and a scrolling danmaku
 * overlay, a balance check against the server, and an SMS invite panel. initData requests camera
 * and audio, reads the launch info, creates the weak-reference handler and starts a countdown;
 * when it ends, the handler opens the socket and starts pushing. The pusher's onInfo(1) then
 * starts the chronometer, the 60-second balance poll and the 500 ms red-dot blink, all as messages
 * on the one handler so onDestroy can cancel them. The SMS flow gathers receivers from picker
 * activities in onActivityResult and fetches preview text over EventBus before sending through
 * NoticeApi.
 */
package com.drarano.noticeking.ui.fragment.live.launchLive;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebac.pangu.player.bean.MNLivePushConfig;
import com.facebac.pangu.player.listener.IMNLivePushListener;
import com.facebac.pangu.player.utils.MNLivePusher;
import com.facebac.pangu.player.utils.MNNetBusiness;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.ProtectName;
import com.drarano.noticeking.bean.ProtectNameList;
import com.drarano.noticeking.bean.SendCommonMessage;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.pangu.LiveMinusFreeBean;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.SendSMSPResponse;
import com.drarano.noticeking.bean.response.live.LivePreContentResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.mine.recharge.RechargeCenterActivity;
import com.drarano.noticeking.ui.activity.notice.CopyPhoneNumActivity;
import com.drarano.noticeking.ui.activity.notice.VoiceSearchContactActivity;
import com.drarano.noticeking.ui.activity.notice.live.definition.DefinitionType;
import com.drarano.noticeking.ui.fragment.live.helper.ISoftKeyboardShowListener;
import com.drarano.noticeking.ui.fragment.live.helper.LiveSoftkeyboardLayoutChange;
import com.drarano.noticeking.ui.fragment.live.helper.listener.ILiveRoomView;
import com.drarano.noticeking.ui.fragment.live.helper.listener.LiveRoomViewListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.MsgBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocDataBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;
import com.drarano.noticeking.ui.fragment.live.roomkit.presenter.impl.SocketPresenterImpl;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter.LiveMsgAdapter;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.anim.NoFlickerItemAnimator;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget.ContinueGiftViewContaniner;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget.InputView;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.CommonUtils;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonDialogUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ShareUtil.ShareToUtils;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import nativeInterface.CameraSurfaceView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播直播界面
 */
public class LaunchLiveActivity extends BaseActivity implements InputView.OnInputViewListener, View.OnClickListener, ILiveRoomView, ISoftKeyboardShowListener, IMNLivePushListener {
    /**
     * Request code for the contact search screen; onActivityResult matches it to read the chosen
     * contacts from "intent_result_contact_list".
     */
    protected static final int REQUEST_VOICE_CONTACT = 101;
    /**
     * Request code for SendPreviewDialog; its result carries the chosen send type and possibly
     * edited content, which drive the actual send.
     */
    protected static final int REQUEST_CODE_SEND_PREVIEW = 102;
    /**
     * Extra key shared by newIntent, which writes the launch info, and initData, which reads it
     * back.
     */
    private static final String EXTRA_LAUNCH_LIVE_INFO = "extra_launch_live_info";
    private final String TAG = LaunchLiveActivity.class.getSimpleName();
    /**
     * Posted when the balance is positive but under 8 per viewer; the handler shows a clickable
     * toast that opens the recharge screen.
     */
    private final int MSG_LIVE_BALANCE_ENOUGH_AND_LESS = 1001;
    private final int INVALID = -1;
    //流量检查同时标志
    private final int CHECK_BALANCE_LIVE_STATUS_START = 1;
    /**
     * END is sent once from onDestroy and LIVING from every 60-second poll; START is sent once
     * from initData.
     */
    private final int CHECK_BALANCE_LIVE_STATUS_END = 2;
    private final int CHECK_BALANCE_LIVE_STATUS_LIVING = 3;
    /**
     * Message codes for mHandler. The blink, countdown, balance poll and delayed restart codes are
     * re-posted with delays, and onDestroy removes each of them.
     */
    private final int MSG_SHOW_OR_HIDE_RED_SHOT = 100;
    private final int MSG_TIME_COUNT_DOWN = 200;
    private final int MSG_LIVE_BALANCE_NOT_ENOUGH = 1000;
    private final int MSG_START_LAUNCH_LIVE = 1100;
    private final int MSG_CHECK_LIVE_BALANCE = 5000;
    private Chronometer cmLiveDuration;
    private ProgressBar mProgressBar;
    /**
     * Countdown seconds, decremented before the check. Starting at 3, ticks set the text to 2,
     * then 1, and the third tick (about 3 s in) hides it and starts the stream.
     */
    private int timeCount = 3;
    /**
     * Guards the one-time chronometer format and tick listener setup, so later restarts only call
     * start().
     */
    private boolean isSetCalcDuration = false;
    private ImageView btnClose;
    /**
     * Blink phase. Because it starts true, the first tick makes the dot GONE, and each later tick
     * flips it.
     */
    private boolean isShowRedShot = true;
    private TextView mTvTimeCountDown;
    private RelativeLayout mRlTimeDanmuContainer;
    private RelativeLayout mRlTimePeopleCountContainer;
    private View vShineDot;
    /**
     * Online viewer count, starting at 1 so the first balance check divides by one. refreshViewers
     * updates it, and it is sent with and divides every balance check.
     */
    private int mLivePersonCount = 1;
    private DanmakuContext mDanmuContext;
    private DanmakuView danmuView;
    private BaseDanmakuParser mParser;
    private LaunchLiveHandler mHandler;
    /**
     * Offset from now to the chronometer base, saved when stopping; -1 marks no saved value. If
     * the timer showed 90 s when stopped, this holds -90000, and onInfo later sets base = now -
     * 90000 so the display resumes at 01:30.
     */
    private long mTimeWhenStopped = -1;
    /**
     * Set by the socket callbacks; the live-end message is only sent while this is true.
     */
    private boolean isChatSocketConnect = false;
    private ContinueGiftViewContaniner giftViewContaniner;
    private LiveMsgAdapter mMessagAdapter;
    private InputView inputView;
    private LaunchLiveInfo mLaunchLiveInfo;
    private SocketPresenterImpl mSocketPresenter;
    private String mLiveId;
    private TextView mTvLiveTimeTxt;
    private TextView tvOnlineNum;
    private TextView tvInputMsg;
    /**
     * Set in onRestart so the next push-start info resumes the saved chronometer instead of
     * starting it fresh.
     */
    private boolean isRestart;
    private CameraSurfaceView mCcameraSurfaceview;
    private MNLivePusher mwLivePusher;
    private MNLivePushConfig mwLivePushConfig;
    private SocketUser mSocketUser;
    private LinearLayout liInputMsg;
    private ImageView btnShare;
    private XRecyclerView mXRvIMMessage;
    private ImageView ivMsg;
    /**
     * Receivers from the participant or contact picker; each picker result clears and refills this
     * list.
     */
    private ArrayList<GroupMember> participants=new ArrayList<>(0);
    /**
     * Phone numbers from the copy-number screen; a 461 result replaces the whole reference.
     */
    private ArrayList<CopyPhoneStringBean> copyPhoneList=new ArrayList<>(0);
    /**
     * Always recomputed as participantCount plus copyPhoneList.size(); it drives the receiver
     * label and the guard in preSendSms.
     */
    private int receiverCount=0;
    private NoticeApi api;
    /**
     * Receiver count taken from the picker result intent via ActivityUtil.getReceiverCount, not
     * from participants.size().
     */
    private int participantCount=0;
    private Button btnSmsSend;
    private TextView tvSmsText;
    private ImageView ivSmsBack;
    private LinearLayout llSmsSend;
    private ImageView ivSmsContact;
    private ImageView ivSmsCopy;
    /**
     * Invite text cached after the first preview fetch; once non-empty, preSendSms skips the fetch
     * and opens the preview directly.
     */
    private String content;
    /**
     * Send type returned by the preview dialog; only value 2 makes the success handler also call
     * sendSMS with the returned message list.
     */
    private int sendType;
    /**
     * Remembers whether the SMS panel is open, so hiding the keyboard restores the SMS bar rather
     * than the chat input bar.
     */
    private boolean isShowSMS =false;
    /**
     * Created lazily on the first balance check and reused by every later one.
     */
    private OkHttpManager    mOkHttpManager;

    /**
     * LaunchLiveInfo must be Serializable, because initData reads it back with
     * getSerializableExtra and a cast.
     */
    public static Intent newIntent(Context context, LaunchLiveInfo info) {
        Intent intent = new Intent(context, LaunchLiveActivity.class);
        intent.putExtra(EXTRA_LAUNCH_LIVE_INFO, info);
        return intent;
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_launch_live;
    }

    @Override
    protected void initView() {
        // Only binds views and the camera-switch listener; every other listener is attached in
        // initData.
        mProgressBar = (ProgressBar) findViewById(R.id.pb_watch_video);
        mTvTimeCountDown = (TextView) findViewById(R.id.ts_count_down);
        mRlTimeDanmuContainer = (RelativeLayout) findViewById(R.id.rl_live_time_danmu_container);
        mRlTimePeopleCountContainer = (RelativeLayout) findViewById(R.id.rl_live_time_people_count_container);
        vShineDot = findViewById(R.id.view_red_shine_dot);
        mTvLiveTimeTxt = (TextView) findViewById(R.id.tv_live_time_total);
        tvOnlineNum = (TextView) findViewById(R.id.tv_online_people_num);
        cmLiveDuration = (Chronometer) findViewById(R.id.cm_live_play_time);
        btnShare = (ImageView) findViewById(R.id.btn_live_share);
        btnClose = (ImageView) findViewById(R.id.btn_switch_close);
        findViewById(R.id.btn_switch_camera).setOnClickListener(this);
        danmuView = (DanmakuView) findViewById(R.id.danmu_view);
        giftViewContaniner = (ContinueGiftViewContaniner) findViewById(R.id.gift_view_container);
        mXRvIMMessage = (XRecyclerView) findViewById(R.id.rv_msgs);
        inputView = (InputView) findViewById(R.id.input_view);
        tvInputMsg = (TextView) findViewById(R.id.tv_input_msg);
        liInputMsg = (LinearLayout) findViewById(R.id.ll_input_msg);
        ivMsg = (ImageView) findViewById(R.id.iv_sms);
        llSmsSend = (LinearLayout) findViewById(R.id.ll_sms_send);
        ivSmsBack = (ImageView) findViewById(R.id.iv_sms_send_back);
        ivSmsContact = (ImageView) findViewById(R.id.iv_sms_send_contact);
        ivSmsCopy = (ImageView) findViewById(R.id.iv_sms_send_search);
        tvSmsText = (TextView) findViewById(R.id.tv_sms_send_text);
        btnSmsSend = (Button) findViewById(R.id.btn_sms_send);
        mCcameraSurfaceview = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);

    }

    @Override
    protected void initData() {
        // Asks for camera and audio under request code 103. onRequestPermissionsResult hands the
        // result to PermissionGen, which calls the annotated success or fail method for 103.
        PermissionGen.with(this)
                .addRequestCode(103)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .request();
        // Registers this activity as the keyboard listener, so isSoftKeyboardShow receives show
        // and hide events with the keyboard height.
        LiveSoftkeyboardLayoutChange.assistLayout(this, this);
        mTvLiveTimeTxt.setText(R.string.recharge_live_num);
        initRecyclerView();
        initDanmu();
        btnShare.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        tvInputMsg.setOnClickListener(this);
        inputView.setOnInputViewListener(this);
        ivMsg.setOnClickListener(this);
        ivSmsBack.setOnClickListener(this);
        ivSmsContact.setOnClickListener(this);
        ivSmsCopy.setOnClickListener(this);
        tvSmsText.setOnClickListener(this);
        btnSmsSend.setOnClickListener(this);
        tvSmsText.setText(getString(R.string.live_send_sms_tip));
        // Must be read before mLiveId, checkLiveBalance and initLive below, since all of them use
        // the launch info.
        mLaunchLiveInfo = (LaunchLiveInfo) getIntent().getSerializableExtra(EXTRA_LAUNCH_LIVE_INFO);
        // Created before sendTimeCountDownMsg and checkLiveBalance, because both post to it. Being
        // built on the main thread, it delivers messages on the main looper.
        mHandler = new LaunchLiveHandler(LaunchLiveActivity.this);
        // 展示进度条倒计时
        sendTimeCountDownMsg();
        //初始化聊天Socket
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        String name = loginResonse.getName();
        String ufid = loginResonse.getUfid();
        String icon = loginResonse.getIcon();
        // The socket identity is the logged-in user's ufid, name and icon with a fixed value of 1.
        mSocketUser = new SocketUser(ufid, name, icon, 1);
        mLiveId = mLaunchLiveInfo.getLiveId();
        // The presenter reports back through LiveRoomViewListener wrapping this activity, which
        // reaches connSucc, showTxtMsg, showGiftMsg and refreshViewers.
        mSocketPresenter = new SocketPresenterImpl(new LiveRoomViewListener(this));
        // 检查余额
        checkLiveBalance(CHECK_BALANCE_LIVE_STATUS_START);
        // Only configures and inits the pusher; the stream itself starts in startLivePush once the
        // countdown reaches zero.
        initLive();
        api = new NoticeApi(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen so the @PermissionSuccess or @PermissionFail method
        // for code 103 runs.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 权限申请成功
     */
    @PermissionSuccess(requestCode = 103)
    public void doSomethingCamera() {
        // Even on the success path, both permissions are checked again and a toast is shown if
        // either is still missing.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        if (!ActivityUtil.hasPermission(this, permissions)) {
            ToolToast.showToast(this, getString(R.string.permission_camera_and_audio_open) + getString(R.string.permission_refuse));
        }
    }

    /**
     * 权限申请失败
     */
    @PermissionFail(requestCode = 103)
    public void doFailSomethingCamera() {
        // Sends the user to this app's settings page so the camera and microphone can be granted
        // by hand.
        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera_and_audio));
    }

    private void initRecyclerView() {
        // A vertical list; refreshMsgs appends to it and scrolls to the end.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mXRvIMMessage.setLayoutManager(manager);
        mXRvIMMessage.setItemAnimator(new NoFlickerItemAnimator());
        //不能下拉刷新
        mXRvIMMessage.setPullRefreshEnabled(false);
        //不能上拉加载
        mXRvIMMessage.setLoadingMoreEnabled(false);
        mMessagAdapter = new LiveMsgAdapter(this);
        mXRvIMMessage.setAdapter(mMessagAdapter);
    }

    /**
     * 初始化弹幕
     */
    private void initDanmu() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Scrolling right-to-left danmaku are limited to 3 lines.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Entries set to true in the map passed to preventOverlapping below, for scrolling and
        // fixed-top types.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        mDanmuContext = DanmakuContext.create();
        // Stroke style width 1, no duplicate merging, scroll speed 1.5x, text scale 1.2 and a 5 dp
        // margin between danmaku.
        mDanmuContext.setDanmakuStyle(DanmakuContext.STYLE_STROKEN, 1).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.5f)
                .setScaleTextSize(1.2f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair).setDanmakuMargin(CommonUtils.dip2px(this, 5));
        if (danmuView != null) {
            // The parser returns an empty set, so every danmaku on screen is added later one by
            // one by showDanmu.
            mParser = new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };

            danmuView.start();
            // The view is prepared with the empty parser and this context; showDanmu later reads
            // the displayer density from mParser.
            danmuView.prepare(mParser, mDanmuContext);
            danmuView.showFPS(false);
            danmuView.enableDanmakuDrawingCache(true);
        }
    }


    /**
     * 检查余额
     */
    private void checkLiveBalance(final int checkBalanceLiveStatus) {
        //获取配置
        HashMap<String, Object> params = JavaInterfaceParams.checkLiveBalance(mLiveId, checkBalanceLiveStatus,mLivePersonCount);
        if (mOkHttpManager == null) {
            mOkHttpManager = new OkHttpManager(this);
        }
        // Posts to livestatus.hts and parses the body as LiveMinusFreeBean. Failures are ignored,
        // so a failed poll changes nothing and the next one runs 60 s later.
        mOkHttpManager.post(ConfigIP.UPLOADFILE + "livestatus.hts", params,
                new ICommonCallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        LiveMinusFreeBean liveMinusFreeBean =
                                new Gson().fromJson(data, LiveMinusFreeBean.class);

                        // When the response carries this error code, the balance is not evaluated
                        // and no message is posted.
                        if (!"MNWMS1845".equals(liveMinusFreeBean.getErrCode())) {
                            // The balance arrives as a string and is turned into an int by StrUtil
                            // before the thresholds below.
                            int balance = StrUtil.getIntByStr(liveMinusFreeBean.getBalance());

                            // A balance of zero or less ends the broadcast: the handler shows a
                            // recharge toast and calls finish.
                            if (balance <= 0) {
                                mHandler.sendEmptyMessage(MSG_LIVE_BALANCE_NOT_ENOUGH);
                                return;
                            }
                            // Per-viewer threshold using integer division. For example, a balance
                            // of 30 with 4 viewers gives 7, which is below 8 and triggers the
                            // warning, while 40 with 5 viewers gives 8 and does not.
                            if (balance / mLivePersonCount<8) {
                                //提示消息并启线程去刷新页面
                                mHandler.sendEmptyMessage(MSG_LIVE_BALANCE_ENOUGH_AND_LESS);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Object errorState) {
                    }
                });
    }

    /**
     * 初始化直播
     */
    private void initLive() {
        //构建可设的推流参数
        mwLivePushConfig = new MNLivePushConfig();
        // The launch info's definition type is mapped to an index into the pusher SDK's resolution
        // and bitrate tables.
        int definitionType = DefinitionType.getTypeIndex(mLaunchLiveInfo.getDefinitionType());
        //根据清晰度类型 得到分辨率和推流码
        int[] resolution = MNLivePushConfig.BASE_SURPORT_CONFIG.RESOLUTIONS_SIZE[definitionType];
        int rate = MNLivePushConfig.BASE_SURPORT_CONFIG.RATES[definitionType];
        // Fixed push settings: appearance level 0, audio-mute flag 1, picture orientation 90, and
        // 25 frames per second at the chosen size and rate.
        mwLivePushConfig.setAppearanceLevel(0)
                .setAudioMute(1)
                .setPicOrientation(90)
                .setConfig(resolution[0], resolution[1], 25, rate);
        //实例化MNLivePusher
        mwLivePusher = new MNLivePusher(this);
        mwLivePusher
                //绑定推流参数对象
                .setMNLivePushConfig(mwLivePushConfig)
                //绑定推流回调
                .setIMNLivePushListener(this)
                //绑定CameraSurfaceView控件
                .setSurfaceView(mCcameraSurfaceview)
                //设置是否使用默认的touch函数
                .setUseDefaultTouchFunc(false);
        //初始化设置
        mwLivePusher.init();
    }

    /**
     * 开始推流
     */
    private void startLivePush() {
        //获取最优IP后开始推流，urlback为推流链接
        final String livePushUrl = mLaunchLiveInfo.getLivePushUrl();
        // Resolves a best IP for the push URL. On failure only the stack trace is printed and the
        // push does not start.
        MNNetBusiness.getInstance().getBestIP(livePushUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is split on newlines and only the first line is used as the IP.
                String content = response.body().string();
                String[] results = content.split("\n");
                final String urlback = makeRealPushUrl(livePushUrl, results[0]);
                // The OkHttp callback may run off the main thread, so the pusher is started
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mwLivePusher.start(urlback);
                    }
                });
            }
        });
    }

    public String makeRealPushUrl(String url,String BestIp)
    {
        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(BestIp))
            return url;
        //url 格式为 rtmp://host/live/<stream>?ConfID=...&Random=...&Token=...
        String host = url.substring(url.indexOf("//")+2,url.indexOf("/live"));

        // String.replace swaps every occurrence of the host text. The suffix is added with "&",
        // which assumes the URL already has a query string.
        String realPath = url.replace(host,BestIp);
        StringBuffer stringBuffer = new StringBuffer(realPath);

        return stringBuffer.toString()+
                "&wsiphost=ipdb&wsHost="+
                host;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 将倒计时消息延时发送，每秒倒计时
     */
    private void sendTimeCountDownMsg() {
        // 延时1000毫秒发送一个空消息，每秒倒计时
        mHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT_DOWN, 1000);
    }

    @Override
    public void onClickSend(boolean isDanmu, String content) {
        // Sends the typed text through the socket presenter; isDanmu tells it whether to mark the
        // message as a barrage.
        mSocketPresenter.sendTxtMsg(new MsgBean(content), isDanmu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the bottom bar and the timer row while typing; isSoftKeyboardShow restores
            // them when the keyboard closes.
            case R.id.tv_input_msg:
                liInputMsg.setVisibility(View.GONE);
                mRlTimePeopleCountContainer.setVisibility(View.GONE);
                inputView.showInLiveRoom();
                break;
            case R.id.btn_live_share:
                ShareBean shareBean = mLaunchLiveInfo.getShareBean();
                // Sharing only happens when the launch info carries a share bean; otherwise the
                // tap does nothing.
                if (shareBean != null) {
                    ShareToUtils.toShareDialog(this, shareBean);
                }
                break;
            // Close goes through the same confirm dialog as the back key, so ending the live
            // always needs confirmation.
            case R.id.btn_switch_close:
                //点击关闭两次确认
                onBackPressed();
                break;
            case R.id.btn_switch_camera:
                // The camera is switched with a listener whose callbacks are all empty.
                mwLivePusher.switchCamera(new MNLivePusher.SwitchCameraListener() {
                    @Override
                    public void onPostSwitchCamera(boolean success) {

                    }

                    @Override
                    public void switchCamera() {

                    }

                    @Override
                    public void doAfterSwitch(boolean hasCamera) {

                    }
                });
                break;
            case R.id.iv_sms:
                // Marks the SMS panel as open so keyboard changes keep it visible.
                isShowSMS=true;
                liInputMsg.setVisibility(View.GONE);
                llSmsSend.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_sms_send_back:
                // Closing the panel also clears every chosen receiver and resets the label.
                isShowSMS=false;
                liInputMsg.setVisibility(View.VISIBLE);
                llSmsSend.setVisibility(View.GONE);
                clearSelectPeople();
                break;
            case R.id.tv_sms_send_text:
                // Opens the copy-number screen with the current list; its result comes back under
                // request code 461.
                CopyPhoneNumActivity.startActivity(this, 461, copyPhoneList, false);
                break;
            case R.id.iv_sms_send_contact:
                // The participant picker's result is read in onActivityResult under case 19 from
                // the "participant" extra.
                ActivityUtil.goParticipant(this,participants, null,"3");
                break;
            //搜索联系人
            case R.id.iv_sms_send_search:
                // Contact search without voice input; its result comes back under
                // REQUEST_VOICE_CONTACT.
                VoiceSearchContactActivity.startActivityNoVoice(this, participants, null, REQUEST_VOICE_CONTACT);
                break;

            case R.id.btn_sms_send:
                // Sends only after checking receivers and, if needed, fetching the invite text.
                preSendSms();
                break;
        }
    }

    /**
     * 键盘弹起或收起
     */
    @Override
    public void isSoftKeyboardShow(boolean showing, int softKeyboardHeight) {
        // While the keyboard is up the SMS bar is hidden. When it goes down, the input view is
        // hidden, the timer row returns and isShowSMS picks which bottom bar to show.
        if (showing) {
            llSmsSend.setVisibility(View.GONE);
        } else {
            inputView.setVisibility(View.GONE);
            mRlTimePeopleCountContainer.setVisibility(View.VISIBLE);
            if(isShowSMS) {
                llSmsSend.setVisibility(View.VISIBLE);
                liInputMsg.setVisibility(View.GONE);
            }
            else {
                llSmsSend.setVisibility(View.GONE);
                liInputMsg.setVisibility(View.VISIBLE);
            }
        }
        // In both cases the container height is set to the keyboard height the helper reports,
        // then laid out again.
        mRlTimeDanmuContainer.getLayoutParams().height = softKeyboardHeight;
        mRlTimeDanmuContainer.requestLayout();
    }

    @Override
    public void onInfo(int code) {
        // Only info code 1 (push started) is handled; every other code is ignored.
        switch (code) {
            // 推流开始
            case 1:
                // Resume after onRestart: the restart spinner is hidden and the chronometer
                // continues from the offset saved in onStop.
                if (isRestart) {
                    isRestart = false;
                    mProgressBar.setVisibility(View.GONE);
                    //恢复计时并将其归位无效值
                    cmLiveDuration.setBase(SystemClock.elapsedRealtime() + mTimeWhenStopped);
                    mTimeWhenStopped = -1;
                    cmLiveDuration.start();
                } else
                    startCalculateTime();
                // Pending poll and blink messages are cleared before both loops start again, so a
                // restart does not run two chains of each.
                mHandler.removeMessages(MSG_CHECK_LIVE_BALANCE);
                mHandler.removeMessages(MSG_SHOW_OR_HIDE_RED_SHOT);
                //流量监控
                cicleCheckLiveBalance();
                //开始闪烁红点
                sendShowOrHideRedShotMsg();
                break;
            default:
                break;
        }
    }

    /**
     * 轮询检测账户流量
     */
    private void cicleCheckLiveBalance() {
        // Each pass sends a LIVING check and schedules the next. The handler calls back here, so
        // the loop runs every 60 s until its message is removed.
        checkLiveBalance(CHECK_BALANCE_LIVE_STATUS_LIVING);
        //每过60s检查一次余额
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_LIVE_BALANCE, 60000);
    }

    /**
     * 开始时间统计
     */
    private void startCalculateTime() {
        if (!isSetCalcDuration) {
            // hour is computed right after the base is set to now, so it is 0 and the format
            // becomes "00:%s", wrapping the chronometer's own MM:SS text.
            cmLiveDuration.setBase(SystemClock.elapsedRealtime());
            int hour = (int) ((SystemClock.elapsedRealtime() - cmLiveDuration
                    .getBase()) / 1000 / 60 / 60);
            String a = (String.valueOf(hour));
            cmLiveDuration.setFormat("0" + a + ":%s");
            cmLiveDuration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                    // From one hour on, the tick listener replaces the text with full HH:MM:SS;
                    // for example, 3725 s shows 01:02:05.
                    if (seconds >= 3600) {
                        chronometer.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                seconds / 3600, seconds / 60 % 60, seconds % 60));
                    }
                }
            });
            isSetCalcDuration = true;
        }
        cmLiveDuration.start();
    }

    /**
     * 停止时间统计
     */
    private void stopCalculateTime() {
        // The base is earlier than now, so the saved offset is negative, such as -90000 after 90
        // s; onInfo adds it to the time of resumption.
        mTimeWhenStopped = cmLiveDuration.getBase() - SystemClock.elapsedRealtime();
        cmLiveDuration.stop();
    }

    @Override
    public void connSucc(String id) {
        // Marks the socket as usable for the live-end message and adds a local 2001 item carrying
        // the id to the message list.
        isChatSocketConnect = true;
        SocMsg socMsg = new SocMsg(true, 2001, new SocDataBean(id));
        mMessagAdapter.addItem(socMsg);
    }

    @Override
    public void connFail(String id) {
        isChatSocketConnect = false;
    }

    @Override
    public void showTxtMsg(SocMsg socMsg) {
        // Every text message first goes to the list, which keeps only offline values 0 and 1.
        refreshMsgs(socMsg);
        //若为弹幕消息
        if (1 == socMsg.barrage) {
            if (socMsg.data != null && !TextUtils.isEmpty(socMsg.data.msgbody)) {
                if (1 == socMsg.offline || 0 == socMsg.offline)
                    //弹幕显示
                {
                    showDanmu(socMsg.data.msgbody);
                }
            }
        }
    }

    @Override
    public void showGiftMsg(SocMsg socMsg) {
        // The gift animation plays only for offline 0, while the list takes both 0 and 1.
        if (0 == socMsg.offline) {
            giftViewContaniner.showContinueGift(socMsg);
        }
        refreshMsgs(socMsg);
    }

    @Override
    public void refreshViewers(SocMsg socMsg) {
        // The viewer count feeds the next balance check, both as a request parameter and as the
        // divisor of the per-viewer threshold.
        if (mLivePersonCount != socMsg.data.room_online_users) {
            mLivePersonCount = socMsg.data.room_online_users;
        }
        // The label is formatted from the online_num string with the room's online user count.
        String msgtitle = String.format(getString(R.string.online_num), socMsg.data.room_online_users);
        tvOnlineNum.setText(msgtitle);
    }

    private void refreshMsgs(SocMsg socMsg) {
        // Messages whose offline value is neither 0 nor 1 are dropped and never listed.
        if (0 == socMsg.offline ||
                1 == socMsg.offline) {
            mMessagAdapter.addItem(socMsg);
            if (mXRvIMMessage.getAdapter().getItemCount() > 0) {
                // After adding, the list scrolls to the item count so the newest message is in
                // view.
                mXRvIMMessage.scrollToPosition(mXRvIMMessage.getAdapter().getItemCount());
            }
        }
    }

    /**
     * 显示弹幕
     *
     * @param msgtext
     */
    private void showDanmu(String msgtext) {
        // 初始化弹幕
        BaseDanmaku danmaku = mDanmuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // The factory may return null, and danmuView is null after onDestroy; either case skips
        // the message.
        if (danmaku == null || danmuView == null) {
            return;
        }
        danmaku.text = msgtext;
        danmaku.padding = 5;
        danmaku.priority = 0; // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = false;
        // Shown one second after the view's current danmaku time.
        danmaku.setTime(danmuView.getCurrentTime() + 1000);
        // 15 is scaled by the displayer density to get a size in pixels.
        danmaku.textSize = 15 * (mParser.getDisplayer().getDensity());
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.BLACK; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
        danmuView.addDanmaku(danmaku);
    }

    @Override
    protected void onRestart() {
        // Coming back from the background: the pusher is re-inited, the push restarts after 1.5 s,
        // and isRestart makes onInfo resume the saved timer.
        super.onRestart();
        isRestart = true;
        mProgressBar.setVisibility(View.VISIBLE);
        mwLivePusher.init();
        mHandler.sendEmptyMessageDelayed(MSG_START_LAUNCH_LIVE, 1500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the elapsed offset that onInfo uses to resume the chronometer after a restart.
        stopCalculateTime();
    }

    /**
     * 通过Socket发送直播结束消息
     */
    private void sendLiveEndMsgBySocket() {
        // Sent only after connSucc and before any connFail; otherwise nothing is sent.
        if (isChatSocketConnect) {
            mSocketPresenter.sendLiveEndMsg();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 结束余额轮询和闪烁红点
        mHandler.removeMessages(MSG_CHECK_LIVE_BALANCE);
        mHandler.removeMessages(MSG_SHOW_OR_HIDE_RED_SHOT);
        // The countdown and delayed-restart messages are cancelled too, so none of them reach the
        // handler after destroy.
        mHandler.removeMessages(MSG_TIME_COUNT_DOWN);
        mHandler.removeMessages(MSG_START_LAUNCH_LIVE);
        //参数为结束标记，计算消耗
        checkLiveBalance(CHECK_BALANCE_LIVE_STATUS_END);
        //停止时间计时
        stopCalculateTime();
        // Sent before destroySocketConnect below, while the socket can still carry it.
        sendLiveEndMsgBySocket();
        // 结束弹幕
        if (danmuView != null) {
            danmuView.release();
            danmuView = null;
        }
        mSocketPresenter.destroySocketConnect();
        // The camera surface is released first, then the pusher is destroyed.
        mCcameraSurfaceview.release();
        mwLivePusher.destory();
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void onAnchorOffline() {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored, so earlier choices stay as they
        // were.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_VOICE_CONTACT:// 搜索联系人返回
                // Replaces the chosen contacts. The total adds the phone-list size; for example, 2
                // contacts plus 3 numbers gives 5.
                ArrayList<GroupMember> contact = (ArrayList<GroupMember>) data.getSerializableExtra("intent_result_contact_list");
                participants.clear();
                participants.addAll(contact);
                participantCount=ActivityUtil.getReceiverCount(data);
                receiverCount=participantCount+ copyPhoneList.size();
                chooseReceiver();
                break;
            // 选择参与人返回
            case 19:
                participants.clear();
                // Same handling as contact search: the list is replaced and the count comes from
                // the result intent.
                ArrayList<GroupMember> list = (ArrayList<GroupMember>) data.getSerializableExtra("participant");
                participants.addAll(list);
                participantCount=ActivityUtil.getReceiverCount(data);
                receiverCount=participantCount+ copyPhoneList.size();
                chooseReceiver();
                break;
            // 复制号码返回
            case 461:
                // The returned list replaces the old reference, and the total is recomputed from
                // it with the current participant count.
                copyPhoneList = (ArrayList<CopyPhoneStringBean>) data.getSerializableExtra("key_intent_copy_phone_result");
                receiverCount=participantCount+ copyPhoneList.size();
                chooseReceiver();
                break;
            // The spinner stays up until the send result event or an early return. A missing send
            // type defaults to 3.
            case REQUEST_CODE_SEND_PREVIEW:
                showProgressDialog();
                sendType = data.getIntExtra("KEY_SEND_TYPE", 3);
                String content=this.content;
                String sendStr="2";
                // Type 3 sends with flag "1" and uses the edited content from the dialog, falling
                // back to the cached text when that is empty.
                if (sendType == 3) {
                    sendStr="1";
                    content= data.getStringExtra("KEY_SEND_CONTENT");
                    if (TextUtils.isEmpty(content)) {
                        content=this.content;
                    }

                } else {
                    // Any other type needs a SIM card and isSendSMS to return true; otherwise the
                    // spinner is hidden and nothing is sent.
                    if(!SystemUtil.hasSimCard(this)) {
                        hideProgressDialog();
                        return;
                    }
                    //如果发短信则需要权限控制
                    if(isSendSMS()) {
                        sendStr="2";
                    }
                    else{
                        hideProgressDialog();
                        return;
                    }
                }
                // The recipients come from getSenderMember with a fixed "2" argument; the outcome
                // arrives as a SendSMSPResponse event.
                api = new NoticeApi(this);
                api.sendSMSparticipants(getSenderMember(), content,"2",sendStr);
                break;
        }
    }

    private void chooseReceiver() {
        setReceiverCount();
    }
    /**
     * 设置收件人
     */
    protected void setReceiverCount() {
        // One receiver shows the first participant's name, or else the first copied number's name.
        // More receivers show the first name cut to 3 characters plus "..." and the total, for
        // example "Ale..." and "5". An empty name leaves the old label text.
        if(receiverCount>0){
            if (receiverCount == 1) {
                if(participants!=null&&participants.size()>0) {
                    String targetShort = String.format(getString(R.string.select_people_ed1),
                            participants.get(0).getName());
                    tvSmsText.setText(targetShort);
                }
                else if(copyPhoneList!=null&&copyPhoneList.size()>0){
                    String targetShort = String.format(getString(R.string.select_people_ed1),
                            copyPhoneList.get(0).getName());
                    tvSmsText.setText(targetShort);
                }


            } else {
                if(participants!=null&&participants.size()>0) {
                    final String name = participants.get(0).getName();
                    if(!TextUtils.isEmpty(name)){
                        String exName = name.length()>3? name.substring(0,3):name;
                        String targetShort = String.format(getString(R.string.select_people_ed),
                                exName+"...", ""+receiverCount);
                        tvSmsText.setText(targetShort);
                    }
                }
                else if (copyPhoneList!=null&&copyPhoneList.size()>0){
                    final String name = copyPhoneList.get(0).getName();
                    if(!TextUtils.isEmpty(name)){
                        String exName = name.length()>3? name.substring(0,3):name;
                        String targetShort = String.format(getString(R.string.select_people_ed),
                                exName+"...", ""+receiverCount);
                        tvSmsText.setText(targetShort);
                    }
                }
            }
            // Any positive count colors the label blue, even when the text above was left
            // unchanged.
            tvSmsText.setTextColor(getResources().getColor(R.color.color_459afe));
        }
        else {
            // With no receivers the tip text returns in white.
            tvSmsText.setText(getString(R.string.live_send_sms_tip));
            tvSmsText.setTextColor(getResources().getColor(R.color.white));
        }
    }
    /**
     * 获取发送人对象List
     *
     * @return
     */
    private List<SenderMember> getSenderMember() {
        // Participants are added with their target id, role and department id; copied numbers are
        // added with the phone as id, role "1" and an empty department.
        List<SenderMember> senderMemberList = new ArrayList<SenderMember>(0);

        for (int i = 0; i < participants.size(); i++) {
            senderMemberList.add(new SenderMember(participants.get(i).getTargetid(), participants.get(i).getRole(), participants.get(i).getPdepid()));

        }
        if(copyPhoneList!=null) {
            for (int i = 0; i < copyPhoneList.size(); i++) {
                senderMemberList.add(new SenderMember(copyPhoneList.get(i).getPhone(), "1", ""));
            }
        }
        return senderMemberList;
    }
    private void preSendSms() {
        // At least one receiver must be chosen before anything else happens.
        if (receiverCount<=0) {
            ToolToast.showToast(this, getString(R.string.select_people));
            return;
        }
        // With no cached text, the preview text is fetched and the spinner shown. The
        // LivePreContentResponse handler caches it and opens the preview; otherwise the preview
        // opens at once.
        if (TextUtils.isEmpty(content)) {
            //获取预览内容
            showProgressDialog();
            api.livePreContent(mLaunchLiveInfo.getTitle(),mLaunchLiveInfo.getLiveId());
        } else {
            preSendDialog();
        }
    }
    /**
     * 预览
     */
    private void preSendDialog() {
        // The preview gets the message with flag "2", the text, the receiver total and a default
        // send type of 3; its result returns under REQUEST_CODE_SEND_PREVIEW.
        SendCommonMessage sendCommonMessage=new SendCommonMessage();
        sendCommonMessage.setMsm("2");
        sendCommonMessage.setContent(content);
        Intent intent = new Intent(LaunchLiveActivity.this, SendPreviewDialog.class);
        intent.putExtra("KEY_CREATE_MEETING_REQUEST", sendCommonMessage);
        intent.putExtra("totalnum",receiverCount);
        intent.putExtra("KEY_SEND_TYPE",3);
        startActivityForResult(intent, REQUEST_CODE_SEND_PREVIEW);
        // The slide-up animation is applied right after the preview activity starts.
        AnimUtil.fromDownToUp(LaunchLiveActivity.this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(LivePreContentResponse livePreContentResponse) {
        hideProgressDialog();
        if (livePreContentResponse.isSuccess()) {
            // The text is cached with a trailing space, so later sends reuse it without fetching
            // again.
            content = livePreContentResponse.getContent() + " ";
            preSendDialog();
        } else {
            // On failure the server's description is shown and no preview opens.
            ToolToast.showToast(getApplicationContext(), livePreContentResponse.getDesc());
        }
    }
    /**
     * 网络请求
     *
     * @param sendStateResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(SendSMSPResponse sendStateResponse) {
        // ret "0" means success. Only send type 2 then calls sendSMS with the returned message
        // list and a protect list flagged "4"; after that the panel closes and the receivers are
        // cleared.
        if ("0".equals(sendStateResponse.getRet())) {
            if(sendType == 2){
                sendSMS(sendStateResponse.getMsglist(),
                        new ProtectNameList(sendStateResponse.getProtectList(), "4"));
            }
            hideProgressDialog();
            ToolToast.showToast(App.getContext(),getString(R.string.inivited_sms_1));
            llSmsSend.setVisibility(View.GONE);
            liInputMsg.setVisibility(View.VISIBLE);
            isShowSMS=false;
            clearSelectPeople();
        } else {
            hideProgressDialog();
            // On failure the panel and receivers stay as they are, so the user can retry.
            ToolToast.showToast(getApplicationContext(), sendStateResponse.getDesc());
        }
    }
    /**
     * 受限名单
     *
     * @param protectNameList
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ProtectNameList protectNameList) {

        List<ProtectName> protectList = protectNameList.getProtectList();
        // Only lists flagged "4", as built in the send-result handler, open the protected-names
        // dialog.
        if ("4".equals(protectNameList.getFlag())) {
            CommonDialogUtil.showProtectDialog(LaunchLiveActivity.this,
                    protectList);
        }
    }
    private void clearSelectPeople(){
        if((this.participants)!=null) {
            this.participants.clear();
        }
        if((this.copyPhoneList)!=null) {
            this.copyPhoneList.clear();
        }
        // Both counts are reset before setReceiverCount, so the label falls back to the tip text.
        receiverCount = 0;
        participantCount = 0;
        setReceiverCount();
    }
    @Override
    public void onBackPressed() {
        // Back never exits directly: confirming calls finish, which leads to onDestroy's END check
        // and cleanup, while cancel just closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_is_close_live));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 持有弱引用的Handler，放置于匿名内部类会引起内存泄漏
     */
    static class LaunchLiveHandler extends Handler {

        /**
         * A weak reference, so delayed messages (up to 60 s for the poll) do not keep a finished
         * activity alive.
         */
        private WeakReference<LaunchLiveActivity> mWeakReference;

        public LaunchLiveHandler(LaunchLiveActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the message is dropped.
            if (null == mWeakReference.get()) {
                return;
            }
            mWeakReference.get().handleMessage(msg);
        }
    }

    /**
     * Called on the main looper by LaunchLiveHandler; each case either updates the UI or re-posts
     * itself to keep a loop running.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 展示进度条中间的倒计时TextView
            case MSG_TIME_COUNT_DOWN:
                // Decrement first: values 2 and 1 are shown, and the branch for 0 ends the
                // countdown.
                timeCount--;
                if (timeCount > 0) {
                    mTvTimeCountDown.setText(String.valueOf(timeCount));
                    sendTimeCountDownMsg();
                } else {
                    mTvTimeCountDown.setVisibility(View.GONE);
                    //创建socket连接
                    mSocketPresenter.createSocketConnect(mLiveId, mSocketUser);
                    startLivePush();
                }

                break;
            // 展示红点闪烁的View
            case MSG_SHOW_OR_HIDE_RED_SHOT:
                // The dot is shown when isShowRedShot was false and hidden when it was true, then
                // the flag flips.
                vShineDot.setVisibility(!isShowRedShot ? View.VISIBLE : View.GONE);
                isShowRedShot = !isShowRedShot;
                // 延时发送 闪烁View
                sendShowOrHideRedShotMsg();
                break;
            //开播余额不足
            case MSG_LIVE_BALANCE_NOT_ENOUGH:
                // finish leads to onDestroy, which still sends the END check and releases the
                // pusher.
                ToolToast.showToast(this, getString(R.string.live_not_enough_money) + getString(R.string.live_recharge));
                finish();
                break;
            case MSG_LIVE_BALANCE_ENOUGH_AND_LESS:
                // A custom toast layout whose tap opens the recharge screen, placed at the top
                // with offsets 50 and 200.
                Toast mToast = new Toast(this);
                View view =
                        LayoutInflater.from(this).inflate(R.layout.custom_toast, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LaunchLiveActivity.this, RechargeCenterActivity.class));
                    }
                });
                mToast.setView(view);
                mToast.setDuration(Toast.LENGTH_LONG);
                //设置toast位置
                mToast.setGravity(Gravity.TOP, 50, 200);
                mToast.show();
                break;
            case MSG_START_LAUNCH_LIVE:
                // The delayed restart posted by onRestart, after the pusher has been re-inited.
                startLivePush();
                break;
            case MSG_CHECK_LIVE_BALANCE:
                //轮询检查余额
                cicleCheckLiveBalance();
                break;
        }
    }

    /**
     * Each blink tick re-posts this, so blinking runs until onInfo or onDestroy removes the
     * message.
     */
    private void sendShowOrHideRedShotMsg() {
        // 延迟500毫秒发送消息
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_OR_HIDE_RED_SHOT, 500);
    }
}
