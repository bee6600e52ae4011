/*
 * Drives the live room overlay for an anchor (room type 0) or a viewer (types 1 and 2). The
 * presenter reports connection, viewer-count, text and gift events back through RoomViewListener.
 * Each message is added to a list, and depending on its offline and barrage flags it may also play
 * as scrolling danmaku or as a gift animation. A chronometer times the session: it starts at once
 * for viewers and on the start button for the anchor. EventBus events switch a cover between its
 * not-started and finished states. Views are bound in onCreateView through init, so every later
 * lifecycle callback relies on them.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.drarano.noticeking.R;
import com.drarano.noticeking.event.WatchLiveEvent;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.MsgBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocDataBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.SocRoomParam;
import com.drarano.noticeking.ui.fragment.live.roomkit.listener.OnSocketItemClickListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocketUser;
import com.drarano.noticeking.ui.fragment.live.roomkit.presenter.SocketPresenter;
import com.drarano.noticeking.ui.fragment.live.roomkit.presenter.impl.SocketPresenterImpl;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.adapter.LiveMsgAdapter;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.anim.NoFlickerItemAnimator;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.view.RoomViewListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget.ContinueGiftViewContaniner;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget.InputView;
import com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget.LiveContainerRelativeLayout;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间信息、互动的通用模块
 */
public class RoomFragment extends Fragment implements RoomViewListener {
    private SocketPresenter mSocketPresenter;
    /**
     * Read from the arguments in onCreate; it supplies the room type, live ID, socket user and
     * push URL.
     */
    private SocRoomParam mRoomParams;
    private static final String ROOM_PARAMS = "room_params";
    /**
     * Message codes handled by mHandler; the blink message re-posts itself every second until it
     * is removed.
     */
    private static final int SHINE_RED_DOT = 0; // 闪烁红点
    private static final int SCROLL_TO_BOTTOM = 1;// 滚动到最新消息

    private View view;

    XRecyclerView rvMsgs; // 互动消息

    TextView tvOnlineNum;  // 在线人数
    DanmakuView danmuView;     // 弹幕
    ContinueGiftViewContaniner giftViewContaniner;
    InputView inputView;
    RelativeLayout rlTop;
    TextView tvInputMsg;
    Button btnSendGift;
    RelativeLayout rlScreenInfo;
    LiveContainerRelativeLayout rlRoot;
    Chronometer cmLiveDuration;
    TextView tvLiveDuration;
    Button btnStartLive;

    /**
     * Tracks the last keyboard state seen by the layout listener, so that hiding is handled only
     * once per show.
     */
    private boolean isKeyboardShown;
    private DanmakuContext mDanmuContext;
    private BaseDanmakuParser mParser;
    /**
     * Set after the first startCaclDuration call, so the chronometer base is fixed once and later
     * calls only resume it.
     */
    private boolean isSetCalcDuration = false;
    private boolean isShineDotRed = true;
    View vShineDot;
    /**
     * Stays -1 if no params arrive, which makes createSocketConnect throw, since it accepts only 0
     * to 2.
     */
    private int mRoomType = -1; // 直播间类型：0 主播
    TextView tvDurationTitle;
    private String mLiveID;

    private SocketUser mSocketUser;
    /**
     * Held as a field so the messages survive view recreation; initRecyclerView hands them to each
     * new adapter.
     */
    private List<SocMsg> mSocketMsgList = new ArrayList<SocMsg>();
    private LiveMsgAdapter mMsgAdapter;
    /**
     * Set by getCalDuration so that later starts no longer blink the dot.
     */
    private boolean isLiveFinished = false;

    public static RoomFragment newInstance(SocRoomParam params) {
        RoomFragment roomFragment = new RoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ROOM_PARAMS, params);
        roomFragment.setArguments(bundle);
        return roomFragment;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; every message runs on it, in
     * order.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHINE_RED_DOT:
                    // vShineDot is looked up with the same ID as cmLiveDuration, so the blink
                    // toggles the chronometer's own visibility.
                    vShineDot.setVisibility(isShineDotRed ? View.INVISIBLE : View.VISIBLE);
                    isShineDotRed = !isShineDotRed;
                    mHandler.sendEmptyMessageDelayed(SHINE_RED_DOT, 1000);
                    break;
                case SCROLL_TO_BOTTOM:
                    if (rvMsgs != null && rvMsgs.getAdapter() != null && rvMsgs.getAdapter().getItemCount() > 0) {
                        rvMsgs.scrollToPosition(rvMsgs.getAdapter().getItemCount());
                    }
                    break;
            }
            return false;
        }
    }
    );

    private boolean isLiveStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The params are stored as Serializable by newInstance, so they are copied back out
            // here rather than shared.
            mRoomParams = (SocRoomParam) getArguments().getSerializable(ROOM_PARAMS);
            if (mRoomParams != null) {
                mRoomType = mRoomParams.roomType;
                mLiveID = mRoomParams.liveID;
                mSocketUser = mRoomParams.user;
                pushUrl = mRoomParams.getPushUrl();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before onResume, because onResume and onStop use the danmaku view and the
        // chronometer bound here.
        view = inflater.inflate(R.layout.fragment_live_room, null, false);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The registration lasts only until onStop, so getData receives live events only while the
        // fragment is started.
        registerEventBus();
        if (danmuView != null && danmuView.isPrepared() && danmuView.isPaused()) {
            danmuView.resume();
        }
        // Viewers resume timing on every resume, while the anchor resumes only after pressing
        // start.
        if (isLiveStarted || mRoomType != 0) {
        startCaclDuration();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The blink is posted only for the anchor, so only the anchor removes it;
        // startCaclDuration posts it again on resume.
        if (mHandler != null && mRoomType == 0) {
            mHandler.removeMessages(SHINE_RED_DOT);
        }
        if (danmuView != null && danmuView.isPrepared()) {
            danmuView.pause();

        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBus();
        // Chronometer.stop only halts display updates; the base is unchanged, so after a restart
        // it shows the time elapsed since the first start.
        cmLiveDuration.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSocketPresenter.destroySocketConnect();
        if (danmuView != null) {
            // The field is nulled so the later null checks in showDanmu and the lifecycle methods
            // skip the released view.
            danmuView.release();
            danmuView = null;
        }
    }

    /**
     * 建立socket连接
     */
    public void createSocketConnect() {
        // Rejects a room type outside 0 to 2, an empty live ID or a missing user before any
        // connection is attempted.
        if (mRoomType < 0 || mRoomType > 2 || TextUtils.isEmpty(mLiveID) || mSocketUser == null) {
            throw new IllegalArgumentException("One or more params is invalid.");
        }

        mSocketPresenter.createSocketConnect(mLiveID, mSocketUser);
    }

    private String pushUrl;

    @Override
    public void onCreateConn() {

    }

    @Override
    public void onConnSucc(String msgBody) {
        // The connection text is wrapped as a message with code 2001 so it shows in the list like
        // a chat entry. The scroll goes through the handler, so it runs 500 ms after the insert.
        SocMsg socMsg = new SocMsg(true, 2001, new SocDataBean(msgBody));
        mSocketMsgList.add(socMsg);
        mMsgAdapter.addItem(socMsg);
        mHandler.sendEmptyMessageDelayed(SCROLL_TO_BOTTOM,500);
    }

    @Override
    public void onConnFailed(String s) {

    }

    @Override
    public void onForcedOffLine(int i, String s) {

    }

    @Override
    public void onLiveForbidden(int i) {

    }

    @Override
    public void onAnchorOffline() {

    }

    @Override
    public void refreshViewers(SocMsg socMsg) {
        // The online_num string must hold one format slot for the viewer count.
        tvOnlineNum.setText(String.format(getString(R.string.online_num), socMsg.data.room_online_users));
    }

    @Override
    public void onAnchorBackRun(boolean foreground) {

    }

    @Override
    public void showGiftMsg(SocMsg obj) {
        // Offline gifts skip the animation but still go through refreshMsgs, which lists them only
        // in room type 2.
        if (obj.offline == 0) { // 非离线弹幕和礼物才可以展示
            giftViewContaniner.showContinueGift(obj);
        }
        refreshMsgs(obj);
    }

    @Override
    public void showTxtMsg(SocMsg obj) {
        refreshMsgs(obj);
        // 1 弹幕
        if (1 == obj.barrage && obj.data != null && !TextUtils.isEmpty(obj.data.msgbody)) {
            // Reads as (offline 1 and room type 2) or offline 0. For example, offline 1 in room
            // type 1 neither lists nor shows, and offline values other than 0 and 1 never show.
            if (1 == obj.offline && 2 == mRoomType || obj.offline == 0) {
                showDanmu(obj.data.msgbody);
            }
        }
    }

    // 初始化界面
    private void init() {
        // Created before initView, because the viewer path in initView calls createSocketConnect,
        // which uses the presenter.
        mSocketPresenter = new SocketPresenterImpl(this);
        initView();
        initlistener();
        initData();
    }

    // 主播 或者观众不同的都在这里处理
    private void initView() {
        tvDurationTitle = (TextView) view.findViewById(R.id.tv_live_time_total);
        vShineDot = view.findViewById(R.id.cm_live_play_time);
        cmLiveDuration = (Chronometer) view.findViewById(R.id.cm_live_play_time);
        tvLiveDuration = (TextView) view.findViewById(R.id.tv_live_duration);

        tvOnlineNum = (TextView) view.findViewById(R.id.tv_online_people_num);
        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        danmuView = (DanmakuView) view.findViewById(R.id.danmu_view);
        giftViewContaniner = (ContinueGiftViewContaniner) view.findViewById(R.id.gift_view_container);
        rvMsgs = (XRecyclerView) view.findViewById(R.id.rv_msgs);
        inputView = (InputView) view.findViewById(R.id.input_view);
        tvInputMsg = (TextView) view.findViewById(R.id.tv_input_msg);
        btnSendGift = (Button) view.findViewById(R.id.btn_send_gift);
        rlScreenInfo = (RelativeLayout) view.findViewById(R.id.rl_screen_info);
        rlRoot = (LiveContainerRelativeLayout) view.findViewById(R.id.rl_root);
        btnStartLive = (Button) view.findViewById(R.id.btn_start_live);
        ll_cover = view.findViewById(R.id.ll_cover);
        tv_live_state = (TextView) view.findViewById(R.id.tv_live_state);
        tv_live_state.setText(getString(R.string.live_not_start));
        initRecyclerView();
        initDanmu();

        // The anchor connects only when the start button is pressed, while viewers connect as soon
        // as the view is built.
        if (mRoomType == 0) { // 主播
            tvInputMsg.setVisibility(View.INVISIBLE);
        } else {
            tvInputMsg.setVisibility(View.VISIBLE);
            btnStartLive.setVisibility(View.GONE);
            btnSendGift.setVisibility(View.VISIBLE);
            createSocketConnect();
        }
    }

    protected void initData() {
        // Room type 1 starts timing here as well as in onResume; the second call only resumes the
        // same base.
        if (1 == mRoomType || 2 == mRoomType) {
            tvDurationTitle.setText(getString(R.string.watch_video_time));
        }

        if (1 == mRoomType){
            startCaclDuration();
        }
    }

    /**
     * 初始化互动列表
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the newest messages at the bottom when the list is shorter
        // than the screen.
        layoutManager.setStackFromEnd(true);
        rvMsgs.setLayoutManager(layoutManager);
        rvMsgs.setItemAnimator(new NoFlickerItemAnimator());
        rvMsgs.setPullRefreshEnabled(false);
        rvMsgs.setLoadingMoreEnabled(false);
        mMsgAdapter = new LiveMsgAdapter(getActivity());
        mMsgAdapter.setOnItemClickListener(new OnSocketItemClickListener() {
            @Override
            public void onClick(SocketUser socketUser) {

            }
        });
        rvMsgs.setAdapter(mMsgAdapter);
        // Restores messages received before this view was created, such as after view recreation.
        mMsgAdapter.addItems(mSocketMsgList);
    }

    public void startCaclDuration() {
        if (!isSetCalcDuration) {
            cmLiveDuration.setBase(SystemClock.elapsedRealtime()); //计时器清零
            // Computed right after setBase, so hour is 0 and the prefix is "00:". The tick listener
            // below rewrites the text with hours, for example 5 min 3 s shows "00:05:03".
            int hour = (int) ((SystemClock.elapsedRealtime() - cmLiveDuration.getBase()) / 1000 / 60 / 60);
            // Only takes effect until the first tick, which then replaces the text.
            cmLiveDuration.setFormat("0" + String.valueOf(hour) + ":%s");
            cmLiveDuration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    long secs = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                    // For example, 3725 elapsed seconds become 3725/3600 = 1 hour, 3725/60%60 = 2
                    // minutes and 3725%60 = 5 seconds, shown as "01:02:05".
                    chronometer.setText(String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
                }
            });
            isSetCalcDuration = true;
        }
        cmLiveDuration.start();
        if (!isLiveFinished && mRoomType == 0) {
            // Blinking applies to the anchor only, and stops for good once getCalDuration has
            // marked the live as finished.
            mHandler.sendEmptyMessageDelayed(SHINE_RED_DOT, 1000);
        }
    }

    private boolean showView;

    /**
     * Shows a time string supplied by the caller in place of the chronometer; the first call swaps
     * which view is visible, and later calls only update the text.
     */
    public void startCaclDuration(String time) {
        if (cmLiveDuration != null && tvLiveDuration != null) {
            if (!showView) {
                cmLiveDuration.setVisibility(View.GONE);
                tvLiveDuration.setVisibility(View.VISIBLE);
                showView = true;
            }
            tvLiveDuration.setText(time);
        }
    }

    private void initlistener() {
        // 监听键盘出现以及隐藏的状态
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard height is the root height minus the visible frame height. For
                // example, a root of 1920 px with a 1100 px visible frame gives 820, which counts
                // as shown if it is above 150 dp in pixels.
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                int screenHeight = view.getRootView().getHeight();
                int keyboardHeight = screenHeight - (rect.bottom - rect.top);
                // The state changes only when the height crosses the threshold, so repeated
                // layouts at the same height do nothing.
                if (isKeyboardShown) {
                    if (keyboardHeight < CommonUtils.dip2px(getActivity(), 150)) {
                        isKeyboardShown = false;
                        onKeyboardHide();
                        // A second, delayed scroll runs after the keyboard's layout change
                        // settles, following the immediate scroll in onKeyboardHide.
                        mHandler.sendEmptyMessageDelayed(SCROLL_TO_BOTTOM, 200);
                    }
                } else {
                    if (keyboardHeight > CommonUtils.dip2px(getActivity(), 150)) {
                        isKeyboardShown = true;
                    }
                }
            }
        });

        inputView.setOnInputViewListener(new InputView.OnInputViewListener() {
            @Override
            public void onClickSend(boolean isOffLine, String msg) {
                // The offline flag from the input view is passed through unchanged to the
                // presenter.
                mSocketPresenter.sendTxtMsg(new MsgBean(msg), isOffLine);
            }
        });
        rlRoot.setOnDispatchListener(new LiveContainerRelativeLayout.OnDispatchListener() {
            @Override
            public void onClearScreen(boolean isClear) {
                clearScreen(isClear);
            }
        });
        tvInputMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the prompt, the top bar and the gift button while typing; onKeyboardHide
                // restores them.
                inputView.showInLiveRoom();
                tvInputMsg.setVisibility(View.INVISIBLE);
                rlTop.setVisibility(View.GONE);
                btnSendGift.setVisibility(View.GONE);
            }
        });
        btnSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends one fixed gift built from constant values; the presenter handles the
                // delivery.
                mSocketPresenter.sendGiftMsg(new MsgBean(9087L, 10, "http://media.example/1/1/0/50f6fd74fd132115afcb/71eef53c-345a-4695-9ddd-04c6101937a6.png", "爱心", 1));
            }
        });

        btnStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anchor's start path connects first, and setting isLiveStarted lets onResume
                // resume the timing later.
                createSocketConnect();
                tvInputMsg.setVisibility(View.VISIBLE);
                btnStartLive.setVisibility(View.GONE);
                startCaclDuration();
                isLiveStarted = true;
            }
        });
    }

    /**
     * 清屏时隐藏屏幕上的信息
     */
    public void clearScreen(boolean isClear) {
        rlScreenInfo.setVisibility(isClear ? View.GONE : View.VISIBLE);
    }

    // 软件盘隐藏
    private void onKeyboardHide() {
        // Acts only while the prompt is hidden, meaning input was opened from tvInputMsg;
        // otherwise the keyboard closing needs no UI restore.
        if (tvInputMsg.getVisibility() != View.VISIBLE) {
            rlTop.setVisibility(View.VISIBLE);
            inputView.gone();
            // Scrolls to the last item (count minus one), unlike the handler's scroll to the item
            // count.
            rvMsgs.scrollToPosition(rvMsgs.getAdapter().getItemCount() - 1);
            // 设置输入框可见
            tvInputMsg.setVisibility(View.VISIBLE);
            if (mRoomType != 0) {
                // The gift button is shown to viewers only, matching initView.
                btnSendGift.setVisibility(View.VISIBLE);
            }
        }
    }

    public String getCalDuration() {
        // Marks the live as finished so startCaclDuration stops posting the blink. The result is
        // whatever text the chronometer shows at that moment.
        isLiveFinished = true;
        return cmLiveDuration.getText().toString();
    }

    /**
     * 显示弹幕
     */
    private void showDanmu(String msgBody) {
        BaseDanmaku danmu = mDanmuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // Returns without showing anything if the factory gives no item or the view has already
        // been released in onDestroy.
        if (danmu == null || danmuView == null) {
            return;
        }
        danmu.text = msgBody;
        danmu.padding = 5;
        danmu.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmu.isLive = false;
        // Scheduled one second after the view's current time, so the item enters just after it is
        // added.
        danmu.setTime(danmuView.getCurrentTime() + 1000);
        // Density-scaled: on a density of 3 this is 45 px, before the context's text scale of 1.2
        // is applied.
        danmu.textSize = mParser.getDisplayer().getDensity() * 15.0f;
        danmu.textColor = Color.WHITE;
        danmu.textShadowColor = Color.BLACK;
        danmuView.addDanmaku(danmu);
    }

    private void initDanmu() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Right-to-left scrolling danmaku are limited to three lines.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // A true value here means overlap prevention is on for scrolling and top-fixed danmaku.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmuContext = DanmakuContext.create();
        mDanmuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 1).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.5f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(CommonUtils.dip2px(getActivity(), 5));

        if (danmuView != null) {
            mParser = createParser();
            // The parser returns an empty set, so every item shown comes from showDanmu after this
            // preparation.
            danmuView.start();
            danmuView.prepare(mParser, mDanmuContext);
            danmuView.showFPS(false);
            danmuView.enableDanmakuDrawingCache(true);
        }
    }

    private BaseDanmakuParser createParser() {
        BaseDanmakuParser parser = new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        };
        return parser;
    }

    TextView tv_live_state;
    View ll_cover;

    // 离线消息只在房间类型 2 中显示
    private void refreshMsgs(SocMsg socMsg) {
        // Same offline rule as showTxtMsg: offline messages are kept only in room type 2, and live
        // messages are kept in every room.
        if (1 == socMsg.offline && 2 == mRoomType || socMsg.offline == 0) {
            mSocketMsgList.add(socMsg);
            mMsgAdapter.addItem(socMsg);
            // With the item just added the count is at least 1, so this check always passes here.
            if (rvMsgs.getAdapter().getItemCount() > 0) {
                rvMsgs.scrollToPosition(rvMsgs.getAdapter().getItemCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(WatchLiveEvent liveEvent) {
        // ID 54 removes the cover when the live starts, and 56 shows it again with the finished
        // text; other IDs are ignored.
        switch (liveEvent.getId()) {
            case 54:
                //开始直播
                ll_cover.setVisibility(View.GONE);
                break;
            case 56:
                //结束直播
                tv_live_state.setText(getString(R.string.live_finished));
                ll_cover.setVisibility(View.VISIBLE);
                break;
        }
    }
}
