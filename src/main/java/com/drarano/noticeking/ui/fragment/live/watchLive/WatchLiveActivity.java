/*
 * Plays a live stream and joins that stream's chat room. It shows incoming messages in a chat
 * list, a scrolling danmaku overlay, gift animations, the viewer count and a live-duration
 * chronometer. newIntent packs the live id and stream URL. initView binds the views, and initData
 * wires listeners, opens the socket through SocketPresenterImpl (handing this activity over inside
 * a LiveRoomViewListener), requests permissions and starts the player. Room events arrive through
 * the ILiveRoomView methods, and player status arrives through onPlay. mTimeWhenStopped and
 * isSetCalcDuration carry the chronometer's elapsed time across onStop, onRestart and the anchor
 * going offline.
 */
package com.drarano.noticeking.ui.fragment.live.watchLive;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.live.helper.ISoftKeyboardShowListener;
import com.drarano.noticeking.ui.fragment.live.helper.LiveSoftkeyboardLayoutChange;
import com.drarano.noticeking.ui.fragment.live.helper.StatusBarUtil;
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
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import nativeInterface.playerView;

public class WatchLiveActivity extends BaseActivity implements
        InputView.OnInputViewListener, View.OnClickListener, playerView.NetPlayListener, ILiveRoomView ,ISoftKeyboardShowListener{

    private static final String TAG = "WatchLiveActivity";

    /**
     * Intent extra keys shared by newIntent, which writes them, and initData, which reads them
     * back.
     */
    private static final String EXTRA_LIVE_ID = "extra_live_id";
    private static final String EXTRA_LIVE_URL = "extra_live_url";
    /**
     * Sentinel for mTimeWhenStopped meaning no paused offset is saved, so the next play start
     * takes the fresh-start path.
     */
    private static final int INVALID = -1;

    private RelativeLayout mLlLiveUnStartPrompt;
    private TextView mTvLivePromptTxt;
    private RelativeLayout mRlTimeDanmuContainer;
    private RelativeLayout mRlTimePeopleCountContainer;

    private TextView tvOnlineNum;
    private Chronometer cmLiveDuration;

    // 当前是否曾设置过计算直播时长字段值
    private boolean isSetCalcDuration = false;
    /**
     * Holds chronometer base minus the current elapsed time at the moment of pausing, i.e. the
     * negative of the elapsed time shown; onPlay adds it back to the clock to resume.
     */
    private long mTimeWhenStopped = INVALID;


    private DanmakuView danmuView;
    private ContinueGiftViewContaniner giftViewContaniner;
    private XRecyclerView mXRvIMMessage;
    private InputView inputView;
    private TextView tvInputMsg;
    private ImageView btnClose;
    private Button btnSendGift;

    private LiveMsgAdapter mMessagAdapter;
    private SocketPresenterImpl mSocketPresenter;

    private playerView mPlayerView;
    private String mLiveUrl;

    private DanmakuContext mDanmuContext;
    private BaseDanmakuParser mParser;

    /**
     * Both extras may be null if the caller passes null; initData reads them without checks and
     * forwards them to the socket presenter and the player.
     */
    public static Intent newIntent(Context context, String mLiveId, String liveUrl) {
        Intent intent = new Intent(context, WatchLiveActivity.class);
        intent.putExtra(EXTRA_LIVE_ID, mLiveId);
        intent.putExtra(EXTRA_LIVE_URL, liveUrl);
        return intent;
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_watch_live;
    }

    @Override
    protected void initView() {
        // Views are looked up once here; initData and every callback below dereference these
        // fields, so initView must run before initData.
        StatusBarUtil.translucentStatusbar(this);

        mLlLiveUnStartPrompt = (RelativeLayout) findViewById(R.id.ll_live_bg_prompt);
        mTvLivePromptTxt = (TextView) findViewById(R.id.tv_live_bg_prompt_txt);
        mRlTimeDanmuContainer = (RelativeLayout) findViewById(R.id.rl_live_time_danmu_container);
        mRlTimePeopleCountContainer = (RelativeLayout) findViewById(R.id.rl_live_time_people_count_container);
        tvOnlineNum = (TextView) findViewById(R.id.tv_online_people_num);
        cmLiveDuration = (Chronometer) findViewById(R.id.cm_live_play_time);

        danmuView = (DanmakuView) findViewById(R.id.danmu_view);
        giftViewContaniner = (ContinueGiftViewContaniner) findViewById(R.id.gift_view_container);
        mXRvIMMessage = (XRecyclerView) findViewById(R.id.rv_msgs);

        inputView = (InputView) findViewById(R.id.input_view);
        tvInputMsg = (TextView) findViewById(R.id.tv_input_msg);
        btnSendGift = (Button) findViewById(R.id.btn_send_gift);


        mPlayerView = (playerView) findViewById(R.id.player_view);

        findViewById(R.id.linear_back).setOnClickListener(this);
        btnClose = (ImageView)findViewById(R.id.btn_switch_close);
        btnClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registers this activity as the ISoftKeyboardShowListener, so keyboard show/hide later
        // lands in isSoftKeyboardShow.
        LiveSoftkeyboardLayoutChange.assistLayout(this,this);

        initRecyclerView();
        initDanmu();
        tvInputMsg.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);
        inputView.setOnInputViewListener(this);

        mPlayerView.setScaleType(1);
        mPlayerView.setPlayListener(this);
        //创建长链接
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        String realName = loginResonse.getName();
        String ufid = loginResonse.getUfid();
        String icon = loginResonse.getIcon();
        SocketUser mLiveUser = new SocketUser(ufid, realName, icon, 1);
        String mLiveId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        mLiveUrl = getIntent().getStringExtra(EXTRA_LIVE_URL);
        // The presenter reports back through LiveRoomViewListener wrapping this activity;
        // onDestroy must call destroySocketConnect to close what is opened here.
        mSocketPresenter = new SocketPresenterImpl(new LiveRoomViewListener(this));
        mSocketPresenter.createSocketConnect(mLiveId, mLiveUser);

        //先触发权限弹窗再走初始化的流程
        PermissionGen.with(this)
                .addRequestCode(103)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .request();

        // request() returns at once and the permission result arrives later through
        // onRequestPermissionsResult, so playback starts here without waiting for the user's
        // answer.
        startWatchLive();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissionGen, which dispatches to the method annotated
        // with the matching request code 103 below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //权限申请成功的回调方法
    @PermissionSuccess(requestCode = 103)
    public void doSomethingPic() {
        // Re-checks both permissions after the success callback and shows a toast only if either
        // one is still not granted.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);

        //再次判断是否要弹窗
        if(!ActivityUtil.hasPermission(this,permissions)){
            ToolToast.showToast(this,getString(R.string.permission_camera_and_audio_open)+getString(R.string.permission_refuse));
        }
    }

    //权限申请失败的回调方法
    @PermissionFail(requestCode = 103)
    public void doFailSomethingPic() {
        // On refusal the user is sent to the app details screen with a label naming the camera and
        // audio permissions.
        ActivityUtil.openAppDetails( this,getString(R.string.permission_camera_and_audio));
    }

    private void startWatchLive() {
        // Called from initData and again from onRestart, because onStop stops the player.
        mPlayerView.start(mLiveUrl, 0, 500);
    }

    private void initRecyclerView() {
        //聊天消息列表
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mXRvIMMessage.setLayoutManager(manager);
        // NoFlickerItemAnimator is used because items are appended frequently; pull-refresh and
        // load-more are turned off since the list only grows from socket messages.
        mXRvIMMessage.setItemAnimator(new NoFlickerItemAnimator());
        // 禁用上拉与下拉加载更多功能
        mXRvIMMessage.setPullRefreshEnabled(false);
        mXRvIMMessage.setLoadingMoreEnabled(false);

        mMessagAdapter = new LiveMsgAdapter(this);
        mXRvIMMessage.setAdapter(mMessagAdapter);
    }

    //初始化弹幕的控制器
    private void initDanmu() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Right-to-left scrolling danmaku are limited to 3 rows; both scrolling and top-fixed
        // types get overlap prevention.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmuContext = DanmakuContext.create();
        mDanmuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 1.0f)
                .setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.5f).setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(CommonUtils.dip2px(this, 5.0f));

        // The danmaku view is only prepared when the layout contains it; showDanmu checks for null
        // again before adding items.
        if (danmuView != null) {
            // The parser yields an empty Danmakus set, so nothing is preloaded and only items
            // pushed later by showDanmu are displayed.
            mParser = new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
            danmuView.start();
            danmuView.prepare(mParser, mDanmuContext);
            danmuView.showFPS(false);
            danmuView.enableDanmakuDrawingCache(true);
        }
    }

    @Override
    public void connSucc(String connSuccTxt) {
        //连接成功
        SocMsg msg = new SocMsg(true, 2001, new SocDataBean(connSuccTxt));
        mMessagAdapter.addItem(msg);
    }

    @Override
    public void connFail(String errorReason) {
    }

    @Override
    public void showTxtMsg(SocMsg msg) {
        // Every text message goes through refreshMsgs first; it becomes a danmaku as well only
        // when barrage is 1, the body is non-empty and offline is 0 or 1.
        refreshMsgs(msg);

        if (1 == msg.barrage
                && msg.data != null
                && !TextUtils.isEmpty(msg.data.msgbody)
                && (1 == msg.offline
                || 0 == msg.offline)) {
            //弹幕消息
            showDanmu(msg.data.msgbody);
        }
    }

    @Override
    public void showGiftMsg(SocMsg msg) {
        // The gift animation plays only when offline is 0, while refreshMsgs also lists messages
        // whose offline is 1.
        if (0 == msg.offline) {
            //显示在线动画
            giftViewContaniner.showContinueGift(msg);
        }
        refreshMsgs(msg);
    }

    @Override
    public void refreshViewers(SocMsg msg) {
        // msg.data is dereferenced without a null check; the count is substituted into the
        // online_num format string.
        tvOnlineNum.setText(String.format(getString(R.string.online_num), msg.data.room_online_users));
    }

    @Override
    public void onAnchorOffline() {
        // Same end-of-live handling as status 55 in onPlay: freeze the timer, saving its offset,
        // and show the finished prompt over the player.
        stopCalculateTime();
        mTvLivePromptTxt.setText(R.string.live_finished);
        mLlLiveUnStartPrompt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickSend(boolean isLiked, final String msg) {
        // isLiked is passed through unchanged to the presenter along with the text wrapped in a
        // MsgBean.
        mSocketPresenter.sendTxtMsg(new MsgBean(msg), isLiked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_input_msg:
                // Hides the bottom bar and info row while the input view is open;
                // isSoftKeyboardShow restores them when the keyboard closes.
                tvInputMsg.setVisibility(View.GONE);
                btnSendGift.setVisibility(View.GONE);
                mRlTimePeopleCountContainer.setVisibility(View.GONE);
                inputView.showInLiveRoom();
                break;
            case R.id.btn_switch_close:
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_send_gift:
                // Sends one fixed gift each time the button is tapped; the gift values are built
                // inline here.
                mSocketPresenter.sendGiftMsg(new MsgBean(9087L, 10, "http://media.example/1/1/0/50f6fd74fd132115afcb/71eef53c-345a-4695-9ddd-04c6101937a6.png", getString(R.string.love_heart), 1));
                break;
            default:
                break;
        }
    }

    @Override
    public void isSoftKeyboardShow(boolean isshow, int height) {
        // Only the hide case restores the bottom controls; the show case leaves the state set by
        // the input click.
        if(!isshow){
                inputView.setVisibility(View.GONE);
                mRlTimePeopleCountContainer.setVisibility(View.VISIBLE);
                tvInputMsg.setVisibility(View.VISIBLE);
                btnSendGift.setVisibility(View.VISIBLE);
        }
        // The container height is set to the reported height in both cases, so the danmaku and
        // time area follows the space left by the keyboard.
        mRlTimeDanmuContainer.getLayoutParams().height = height;
        mRlTimeDanmuContainer.requestLayout();
    }

    @Override
    public void onPlay(int status) {
        switch (status) {
            case 54:
                // 直播开始播放
                mLlLiveUnStartPrompt.setVisibility(View.GONE);
                // A saved offset means the timer was paused by onStop, status 55 or the anchor
                // going offline. For example, base 10000 and pause at 70000 gives -60000, and
                // resuming at 100000 sets base 40000, showing 60 seconds.
                if (INVALID != mTimeWhenStopped) {
                    // 继续恢复计时
                    cmLiveDuration.setBase(SystemClock.elapsedRealtime() + mTimeWhenStopped);
                    cmLiveDuration.start();
                    // 恢复成初始化状态
                    mTimeWhenStopped = INVALID;
                } else {
                    // 开始计时
                    startCalculateTime();
                }
                break;
            case 55:
                // 直播结束
                stopCalculateTime();
                mTvLivePromptTxt.setText(R.string.live_finished);
                mLlLiveUnStartPrompt.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // 开始计算时间
    private void startCalculateTime() {
        // The format and tick listener are installed only once; later calls just restart the
        // chronometer.
        if(!isSetCalcDuration){
            // 设置时长
            cmLiveDuration.setBase(SystemClock.elapsedRealtime());
            // Right after setBase the elapsed time is under an hour, so hour is 0 and the format
            // becomes "00:%s" around the chronometer's own minutes:seconds text.
            int hour = (int)((SystemClock.elapsedRealtime() - cmLiveDuration.getBase())/1000/60/60);
            cmLiveDuration.setFormat("0"+String.valueOf(hour)+":%s");
            cmLiveDuration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                    // From one hour on, the listener replaces the text with its own hours, minutes
                    // and seconds; for example, 3725 seconds shows 01:02:05.
                    if (seconds >= 3600) {
                        chronometer.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                seconds / 3600, seconds / 60 % 60, seconds % 60));
                    }
                }
            });
            isSetCalcDuration = true;
        }
        // 开始计时
        cmLiveDuration.start();
    }

    //停止计算时长
    private void stopCalculateTime() {
        // Stores the negative elapsed time so a later play start can rebuild the base from it.
        mTimeWhenStopped = cmLiveDuration.getBase() - SystemClock.elapsedRealtime();
        cmLiveDuration.stop();
    }

    private void refreshMsgs(SocMsg msg) {
        // Messages whose offline value is neither 0 nor 1 are dropped entirely, so they are
        // neither listed nor scrolled to.
        if (1 == msg.offline || 0 == msg.offline) {
            mMessagAdapter.addItem(msg);
            if (mXRvIMMessage.getAdapter().getItemCount() > 0) {
                // The position equals the item count rather than count minus one, which targets
                // the end of the XRecyclerView, whose wrapping adapter may include header or
                // footer rows.
                mXRvIMMessage.scrollToPosition(mXRvIMMessage.getAdapter().getItemCount());
            }
        }
    }

    private void showDanmu(String text) {
        // The factory may return null for the type, and the view is nulled in onDestroy, so either
        // case skips the danmaku silently.
        BaseDanmaku danmaku = mDanmuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmuView == null) {
            return;
        }
        danmaku.text = text;
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = false;
        // Scheduled one second past the view's current time so it enters after being queued rather
        // than being treated as already past.
        danmaku.setTime(danmuView.getCurrentTime() + 1000);
        // A base size of 15 is multiplied by the displayer's density, so the text scales with
        // screen density, for example 30 at density 2.0.
        danmaku.textSize = 15 * (mParser.getDisplayer().getDensity());
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.BLACK;
        danmuView.addDanmaku(danmaku);
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 再次从后台切入前台时，重新启动播放
        startWatchLive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The offset is saved only if the timer was ever started; otherwise mTimeWhenStopped stays
        // INVALID and the next play start begins a fresh count.
        if (isSetCalcDuration) {
            mTimeWhenStopped = cmLiveDuration.getBase() - SystemClock.elapsedRealtime();
        }
        // 暂停直播下载
        mPlayerView.stop();
    }

    @Override
    protected void onDestroy() {
        // Player, socket and danmaku view are each released here; nulling danmuView makes any late
        // showDanmu call return early.
        super.onDestroy();
        // 停止直播
        mPlayerView.release(true);
        mSocketPresenter.destroySocketConnect();
        if (danmuView != null) {
            // dont forget release!
            danmuView.release();
            danmuView = null;
        }
    }
}
