/*
 * Runs a voice assistant screen. Speech is recorded through AiConsoleBussinssManager, and the
 * screen shows recognised user text, AI replies and inserted option layouts in one RecyclerView,
 * with a separate help list that can be toggled. initView builds the views, adapters, help list
 * and volume helper. It then calls initListener, which registers every manager callback and only
 * then seeds the dialog from the intent. The manager drives the screen back through the ViewOnBind
 * methods, and the lifecycle callbacks forward start, stop and destroy to it. The result of
 * permission request 102 sets audioPermissionEnable, which decides whether the record button
 * records or asks again.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.BalanceVoList;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.SiriWaveView;
import com.drarano.noticeking.ui.view.clicklistener.NoDoubleClick;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.AudioMngHelper;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.AiCommunicateManager;
import com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.AiUIAgentHelper;
import com.drarano.noticeking.util.XunfeiVoice.adapter.AiVoiceConsoleListAdapterVEight;
import com.drarano.noticeking.util.XunfeiVoice.adapter.AiVoiceHelpListAdapter;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.HelpListBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceMainHelpTextBean;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.BaseLayoutController;
import com.drarano.noticeking.util.XunfeiVoice.controller.voice.BaseAiPlayer;
import com.drarano.noticeking.util.XunfeiVoice.manager.AiConsoleBussinssManager;
import com.drarano.noticeking.util.XunfeiVoice.manager.HelpTextManager;
import com.drarano.noticeking.util.blurUitl.BlurBitmap;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/*
   顾问式交互页面
 */
@Deprecated
public class VoiceActivityNewAiui extends BaseActivity implements View.OnClickListener, AiConsoleBussinssManager.ViewOnBind {

    /**
     * Preference key read and then set to true by checkIsOpenHelpBefor, so it records whether help
     * was opened before.
     */
    private static final String KEY_IS_OPEN_HELP_BEFOR = "key_is_open_help_befor";
    private LinearLayoutManager mDailogListLinearManager;

    public static final String INTENT_START_USER_ORDER = "intent_user_order";
    public static final String INTENT_START_ANSWER_BEAN = "itent_state_answer_bean";
    public static final String INTENT_START_AI_DAILOG = "intent_start_ai_dailog";
    public static final String INTENT_START_USER_ORDER_START_STATE = "intent_start_user_order_start_state";

    private SiriWaveView mWaveView;
    private ImageView mIvVoiceStart;
    private RecyclerView mDailogListView;
    private AiVoiceConsoleListAdapterVEight mAiVoiceConsoleListAdapter;
    private static final String TAG = "VoiceActivityNewAiui";
    private List<MultiItemEntity> mDailogList;
    private List<MultiItemEntity> mHelpList;
    private RecyclerView mHelplistView;
    private AiVoiceHelpListAdapter mHelpListAdapter;
    private HelpTextManager mHelpTextManager;
    private static final int STATE_START_RECORD = 0x141;
    private static final int STATE_STOP_RECORD = 0x142;
    private AiConsoleBussinssManager mAiConsoleBussinssManager;
    private boolean isDailogEnd = false;
    private boolean isWrongWordJump = false;
    /**
     * Supplied by the manager through setOnPermissionSuccessListener and notified when request 104
     * succeeds; it stays null until then.
     */
    private AiConsoleBussinssManager.ViewOnBind.PermissionRequestListener mPermissionListener;
    /**
     * The help visibility the user last chose, kept apart from the view's real visibility because
     * the keyboard listener hides the list temporarily and must know whether to restore it.
     */
    private boolean mHasShowHelp;
    private ImageView mIvHelp;
    /**
     * Starts true, so a tap on the record button records before any permission result arrives;
     * onRequestPermissionsResult for request 102 overwrites it.
     */
    private boolean audioPermissionEnable = true;
    /**
     * Limits initHelperTipList to a single fallback reload from local data, so its recursion stops
     * after one retry.
     */
    private boolean mHelpLocalLoaded = false;


    @Override
    protected int bindLayout() {
        return R.layout.activity_voice_console;
    }

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);

        mIvHelp = (ImageView) findViewById(R.id.iv_right);
        mIvHelp.setImageResource(R.drawable.selector_ai_help_icon);
        mIvHelp.setOnClickListener(this);
        findViewById(R.id.linear_right).setOnClickListener(this);
        findViewById(R.id.linear_back).setOnClickListener(this);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.ai_console_act_title));

        mIvVoiceStart = (ImageView) findViewById(R.id.iv_start_voice);
        mIvVoiceStart.setOnClickListener(this);
        mWaveView = (SiriWaveView) findViewById(R.id.waveform_view);
        // Starts the wave flat until recording reports a level.
        mWaveView.setWaveHeight(0);

        // 初始化顾问式业务控制类
        mAiConsoleBussinssManager = new AiConsoleBussinssManager(this);

        // 初始化帮助项数据
        mHelpTextManager = new HelpTextManager();
        mHelplistView = (RecyclerView) findViewById(R.id.help_list_view);
        //先写死默认不显示，待帮助数据拿到后再进行显示
        mHelplistView.setVisibility(View.GONE);
        mHelplistView.setLayoutManager(new LinearLayoutManager(this));
        mHelpList = new ArrayList<>();
        mHelpListAdapter = new AiVoiceHelpListAdapter(this, mHelpList);
        mHelpListAdapter.bindToRecyclerView(mHelplistView);
        mHelplistView.setAdapter(mHelpListAdapter);

        // 初始化主界面数据加载
        mDailogListView = (RecyclerView) findViewById(R.id.recycler_list_view);
        mDailogListLinearManager = new LinearLayoutManager(this);
        mDailogListView.setLayoutManager(mDailogListLinearManager);
        mDailogList = new ArrayList<>();
        mAiVoiceConsoleListAdapter = new AiVoiceConsoleListAdapterVEight(this, mDailogList);
        mAiVoiceConsoleListAdapter.bindToRecyclerView(mDailogListView);
        mDailogListView.setAdapter(mAiVoiceConsoleListAdapter);

        // Must run after mHelpList and mHelpListAdapter exist, because it appends to the list and
        // calls the adapter's filter methods.
        initHelperTipList();

        // Used only by onKeyDown, which routes the volume keys to the music stream with the system
        // volume UI shown.
        mAudioMngHelper = new AudioMngHelper(this);
        mAudioMngHelper.setFlag(AudioManager.FLAG_SHOW_UI);
        mAudioMngHelper.setAudioType(AudioManager.STREAM_MUSIC);

        // Kept last because initListener ends by calling handlerIntent, which appends to
        // mDailogList and may call the manager, so both must already be built.
        initListener();
    }

    /**
     * 添加背景高斯模糊
     */
    private void blurBackground(Bitmap bkg) {
        // Snapshots the current window through the decor view's drawing cache, blurs the snapshot
        // and installs it as the window background; the cache is destroyed before rebuilding so
        // the snapshot reflects the current content.
        View decorView = getWindow().getDecorView();
        //enable drawing cache
        decorView.setDrawingCacheEnabled(true);
        //recycle
        decorView.destroyDrawingCache();
        //build drawing cache
        decorView.buildDrawingCache();
        //get cache bitmap
        Bitmap bmp = decorView.getDrawingCache();

        Bitmap blurBmp = BlurBitmap.blur(this, bmp);
        getWindow().setBackgroundDrawable(new BitmapDrawable(this.getResources(), blurBmp));

        bmp.recycle();
    }

    @Override
    protected void initData() {
        requesetPermisson();
    }

    private void requesetPermisson() {
        // All three permissions go in one request under code 102, which is the only code
        // onRequestPermissionsResult inspects itself.
        PermissionGen.with(this)
                .addRequestCode(102)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                ).
                request();
    }

    /**
     * 初始化activity 启动的意图
     */
    private void handlerIntent() {
        // With extras, the dialog opens on the passed user text as a type 625 item, the type
        // addUserTextBean also uses. If the key is absent, an item with null text is still added.
        // Because that item is last, the first recognised text from setUserOrderText overwrites it
        // instead of appending. Without extras, the manager supplies the opening text.
        Bundle bundleExtras = getIntent().getExtras();
        if (null != bundleExtras) {
            // 如果是从其他界面启动则不调用启动语
            String userOrderText = bundleExtras.getString(INTENT_START_USER_ORDER);
            AiDailogBean dailogBean = new AiDailogBean();
            dailogBean.setItemType(625);
            dailogBean.setTextInfo(userOrderText);
            mDailogList.add(dailogBean);

            AnserBean anserBean = (AnserBean) bundleExtras.getSerializable(INTENT_START_ANSWER_BEAN);
            if (null != anserBean) {
                // An optional serialised answer is handed to AiCommunicateManager so an answer
                // obtained on another screen is processed here.
                AiCommunicateManager.getInstance().handlerAnswerBean(anserBean);
            }

        } else {
            mAiConsoleBussinssManager.initStartText();

        }
    }

    private AudioMngHelper mAudioMngHelper;
    int count = 0;

    /**
     * Volume up and down are consumed here and change the music stream through AudioMngHelper.
     * count is only a running tally for the log: two ups and one down log 1. Mute is consumed with
     * no action, and every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                count++;
                MontLog.d(TAG, "+++++++++ACTION_DOWN++++++" + count);
                mAudioMngHelper.addVoice100();

                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                count--;
                MontLog.d(TAG, "+++++++++ACTION_DOWN++++++" + count);
                mAudioMngHelper.subVoice100();

                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                MontLog.d(TAG, "MUTE");
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void initListener() {
        // Showing the keyboard hides the help list and hiding it restores the list, but only while
        // mHasShowHelp is set; the flag itself is not touched, so the user's choice survives the
        // keyboard.
        KeyboardUtils.observeKeyboardShow(mActivity, new KeyboardUtils.KeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    if (mHasShowHelp) {
                        mHelplistView.setVisibility(View.GONE);
                    }
                } else {
                    if (mHasShowHelp) {
                        mHelplistView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        AiUIAgentHelper.getInstance().setOnErrorListener(new AiUIAgentHelper.OnErrorListener() {
            @Override
            public void onErro(String erroMsg, int errocode) {
                // Empty error messages are dropped instead of showing an empty toast.
                if (!TextUtils.isEmpty(erroMsg)) {
                    ToolToast.showToast(mContext, erroMsg);
                }
            }
        });

        // 录音波形和录音状态 UI 展示
        mAiConsoleBussinssManager.setRecoredStateListener(new BaseAiPlayer.RecoredVoiceStateListener() {
            @Override
            public void onStart() {
                // While recording, the start button is swapped for the animated wave, and onStop
                // swaps them back.
                mIvVoiceStart.setVisibility(View.GONE);
                mWaveView.setVisibility(View.VISIBLE);
                mWaveView.startAnimation();
            }

            @Override
            public void onStop() {
                mIvVoiceStart.setVisibility(View.VISIBLE);
                mWaveView.setVisibility(View.GONE);
                waveStop();
            }

            @Override
            public void onRecroding(int voiceLevel) {
                // Each level is scaled by 20, so a level of 3 gives a wave height of 60.
                mWaveView.setWaveHeight(voiceLevel * 20);
            }
        });

        // 接收语音转换为文本的结果
        mAiConsoleBussinssManager.setUserInputTextListener(new AiConsoleBussinssManager.userInputTextListener() {
            @Override
            public void returnText(String recoredText, boolean isFinal) {
                // Partial and final results both arrive here and isFinal is ignored, so successive
                // partial texts keep overwriting the same user bubble through setUserOrderText.
                setUserOrderText(recoredText);
            }
        });

        // 接收发送语音搜索之后返回的 AI 数据数据
        mAiConsoleBussinssManager.setAiReplyTextListener(new AiConsoleBussinssManager.AiReplyTextListener() {
            @Override
            public void returnText(String replayText, String aiAnserType) {
                setAiReplayText(replayText);

                // The help list is closed only for a non-empty type that is not the literal string
                // "null"; for "null" or empty, help keeps its current state.
                if (!TextUtils.isEmpty(aiAnserType)) {
                    if (!aiAnserType.equals("null")) {
                        // 关闭帮助框显示
                        hideHelp();
                    }
                }
            }
        });

        // 返回 AI 操作对应的 Layout 布局对象
        mAiConsoleBussinssManager.setOptionLayoutListener(new AiConsoleBussinssManager.OptionLayoutListener() {
            @Override
            public void returnLayoutController(BaseLayoutController controller) {
                addOptionLayout(controller);
            }
        });

        //绑定网络业务--余额判定
        mAiConsoleBussinssManager.setNetWordBussinessListener(new AiConsoleBussinssManager.NetWordBussinessListener() {
            @Override
            public boolean checkIsMessageCountEnough(int msgCount) {
                // Gate from BaseActivity; when it fails, sending is refused with no toast from
                // this method.
                if (isMessageLength(false)) {
                    //校验余额
                    if (msgCount < Integer.parseInt(((BalanceVoList) BaseActivity.balanceCountBean.getTzBalanceVoList().get(0)).getNoticePackNum())) {
                        return true;
                    } else {
                        String localUnenoughFau = App.getContext().getString(R.string.local_unenough);
                        ToolToast.showToast(App.getContext(), localUnenoughFau);
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        // The dialog is seeded only once every listener above has been registered.
        handlerIntent();
    }

    /**
     * 录音停止之后清空波形
     */
    private void waveStop() {
        // Exceptions from the wave view are printed and swallowed so the stop callback still
        // finishes after the button has been shown.
        try {
            mWaveView.setWaveHeight(0);
            mWaveView.stopAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag even when the list is already hidden, so the keyboard listener will not
     * bring it back.
     */
    private void hideHelp() {
        int visibility = mHelplistView.getVisibility();
        mHasShowHelp = false;
        if (visibility == View.VISIBLE) {
            mHelplistView.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is always set, but the list is shown and the soft keyboard hidden only when the
     * list was not already visible.
     */
    private void showHelp() {
        int visibility = mHelplistView.getVisibility();
        mHasShowHelp = true;
        if (visibility != View.VISIBLE) {
            MontLog.d(TAG, "help call on click");
            mHelplistView.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(mActivity);
        }
    }

    /**
     * Builds a title row (type 9000) and up to four scene sections (type 9001) for meeting,
     * activity, express and phone. Each section's tip comes from the first item of the filtered
     * default list and its sub-items from fliterSubList. The meeting, express and phone lists must
     * be non-empty, because get(0) is called on them unchecked. Only the activity default list is
     * tested.
     */
    private void initHelperTipList() {
        List<VoiceMainHelpTextBean> mMainHelpTextList = HelpTextManager.getMainHelpTextList();

        //添加-----帮助标题
        HelpListBean helpListBean = new HelpListBean();
        helpListBean.setItemType(9000);
        helpListBean.setTitle(getString(R.string.ai_help_title));
        mHelpList.add(helpListBean);

        //创建会议帮助数据构建
        helpListBean = new HelpListBean();
        helpListBean.setItemType(9001);
        helpListBean.setTitleDrawabelResid(R.drawable.icon_ai_create_meeting);
        // 获取“帮助”列表界面的具体数据
        List<VoiceMainHelpTextBean> meetingHelpTextList = mHelpTextManager.getMainHelpTextListByScenc(mMainHelpTextList, "create_meeting");
        List<VoiceMainHelpTextBean> defaultShowTipList = mHelpListAdapter.fliterDefaultList(meetingHelpTextList);
        // The meeting title comes from the unfiltered scene list, while its tip comes from the
        // filtered default list.
        helpListBean.setTitle(meetingHelpTextList.get(0).getTitle());
        helpListBean.setTips(defaultShowTipList.get(0).getText());
        List<String> secondTipList = new ArrayList<>();
        secondTipList.addAll(mHelpListAdapter.fliterSubList(meetingHelpTextList));
        helpListBean.setTipsItem(secondTipList);
        mHelpList.add(helpListBean);

        //创建活动帮助数据构建
        List<VoiceMainHelpTextBean> activityHelpTextList = mHelpTextManager.getMainHelpTextListByScenc(mMainHelpTextList, "create_activity");
        List<VoiceMainHelpTextBean> activityDefaultShowTipList = mHelpListAdapter.fliterDefaultList(activityHelpTextList);
        helpListBean = new HelpListBean();
        helpListBean.setItemType(9001);
        helpListBean.setTitleDrawabelResid(R.drawable.icon_ai_create_activity);
        // If the activity list is null or empty on the first pass, the list is cleared and help is
        // regenerated from local data before one retry. The clear discards the title and meeting
        // rows already added, so the retry does not duplicate them. If the retry also fails,
        // mHelpLocalLoaded stops further recursion and only the title and meeting rows remain.
        if (null != activityDefaultShowTipList && activityDefaultShowTipList.size() != 0) {
            helpListBean.setTitle(activityDefaultShowTipList.get(0).getTitle());
            helpListBean.setTips(activityDefaultShowTipList.get(0).getText());
            List<String> createShowTipList = new ArrayList<>();
            createShowTipList.addAll(mHelpListAdapter.fliterSubList(activityHelpTextList));
            helpListBean.setTipsItem(createShowTipList);
            mHelpList.add(helpListBean);
            mHelpListAdapter.notifyDataSetChanged();
            //创建快递帮助数据构建
            List<VoiceMainHelpTextBean> expressHelpTextList = mHelpTextManager.getMainHelpTextListByScenc(mMainHelpTextList, "create_express");
            List<VoiceMainHelpTextBean> expressDefaultShowTipList = mHelpListAdapter.fliterDefaultList(expressHelpTextList);
            helpListBean = new HelpListBean();
            helpListBean.setItemType(9001);
            helpListBean.setTitleDrawabelResid(R.drawable.icon_ai_help_express);
            helpListBean.setTitle(expressDefaultShowTipList.get(0).getTitle());
            helpListBean.setTips(expressDefaultShowTipList.get(0).getText());
            List<String> expressShowTipList = new ArrayList<>();
            expressShowTipList.addAll(mHelpListAdapter.fliterSubList(expressHelpTextList));
            helpListBean.setTipsItem(expressShowTipList);
            mHelpList.add(helpListBean);

            //电话功能帮助能力数据构建
            List<VoiceMainHelpTextBean> phoneHelpTextList = mHelpTextManager.getMainHelpTextListByScenc(mMainHelpTextList, "phone_call");
            List<VoiceMainHelpTextBean> phoneDefaultShowTipList = mHelpListAdapter.fliterDefaultList(phoneHelpTextList);
            helpListBean = new HelpListBean();
            helpListBean.setItemType(9001);
            helpListBean.setTitleDrawabelResid(R.drawable.icon_ai_make_phone);
            helpListBean.setTitle(phoneDefaultShowTipList.get(0).getTitle());
            helpListBean.setTips(phoneDefaultShowTipList.get(0).getText());
            List<String> phoneShowList = new ArrayList<>();
            phoneShowList.addAll(mHelpListAdapter.fliterSubList(phoneHelpTextList));
            helpListBean.setTipsItem(phoneShowList);
            mHelpList.add(helpListBean);
            mHelpListAdapter.notifyDataSetChanged();

            // After the list is rebuilt, the view scrolls to the last index: with a title and four
            // sections that is 5 - 1 = 4.
            mHelpListAdapter.setDefaultShowPosition(3);
            mHelplistView.smoothScrollToPosition(mHelpListAdapter.getData().size() - 1);
        } else if (!mHelpLocalLoaded) {
            MontLog.e(TAG, "HELP LIST READ FAIL");
            mHelpLocalLoaded = true;
            mHelpList.clear();
            mHelpTextManager.generateMainHelpTextListFromLocal();
            mHelpTextManager.generateSloteHelpTextListFromLocal();
            initHelperTipList();
        }
    }

    /**
     * Returns the previous flag and records the visit, so the first call returns false and every
     * later call returns true.
     */
    private boolean checkIsOpenHelpBefor() {
        boolean isOpenHelpBefor = ToolSharedPreference.getInstance(this).getBooleanData(KEY_IS_OPEN_HELP_BEFOR, false);
        if (!isOpenHelpBefor) {
            ToolSharedPreference.getInstance(this).saveBooleanData(KEY_IS_OPEN_HELP_BEFOR, true);
        }
        return isOpenHelpBefor;
    }

    private void setUserOrderText(String userOrderText) {
        // Null or empty recognition text is ignored, so the last bubble keeps its earlier text.
        if (null == userOrderText || TextUtils.isEmpty(userOrderText)) {
            return;
        }
        if (mDailogList.size() > 0) {
            // The last item is read from the adapter's data at mDailogList's last index, so both
            // are expected to hold the same items. A trailing type 625 item is edited in place,
            // while an AI reply or layout as the last item causes a new bubble to be appended.
            MultiItemEntity obj = mAiVoiceConsoleListAdapter.getData().get(mDailogList.size() - 1);
            if (obj.getItemType() == 625) {
                AiDailogBean dailogObj = (AiDailogBean) obj;
                dailogObj.setTextInfo(userOrderText);
                mAiVoiceConsoleListAdapter.notifyDataSetChanged();
            } else {
                addUserTextBean(userOrderText);
            }
        } else {
            addUserTextBean(userOrderText);
        }
    }

    /**
     * Appends a new user bubble and scrolls to it, so the latest spoken text stays visible.
     */
    private void addUserTextBean(String userOrderText) {
        AiDailogBean userDailogMainTextBean = new AiDailogBean();
        userDailogMainTextBean.setItemType(625);
        userDailogMainTextBean.setTextInfo(userOrderText);
        mDailogList.add(userDailogMainTextBean);
        mAiVoiceConsoleListAdapter.notifyDataSetChanged();
        mDailogListView.smoothScrollToPosition(mAiVoiceConsoleListAdapter.getData().size() - 1);
    }

    /**
     * Every AI reply is appended as its own type 456 item; unlike user text, it never merges with
     * the previous item and the list is not scrolled.
     */
    private void setAiReplayText(String aiReplayText) {
        AiDailogBean aiDailogMainTextBean = new AiDailogBean();
        aiDailogMainTextBean.setItemType(456);
        aiDailogMainTextBean.setTextInfo(aiReplayText);
        mDailogList.add(aiDailogMainTextBean);
        mAiVoiceConsoleListAdapter.notifyDataSetChanged();
    }

    /**
     * 用于播放过问式过程中的 Layout 插入
     */
    private void addOptionLayout(BaseLayoutController contro) {
        AiDailogBean aiDailogMainTextBean = new AiDailogBean();
        aiDailogMainTextBean.setItemType(655);
        aiDailogMainTextBean.setLayoutController(contro);
        mDailogList.add(aiDailogMainTextBean);
        mAiVoiceConsoleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The exit animation is applied after the superclass handles back, as it also is for the
        // back button and the negative button in onClick.
        super.onBackPressed();
        AnimUtil.fromUpToDown(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that NoDoubleClick reports as repeated are ignored entirely.
        if (NoDoubleClick.isDoubleClick()) {
        } else {
            switch (v.getId()) {
                case R.id.linear_back:{
                    killSelf();
                    AnimUtil.fromUpToDown(this);
                    break;
                }
                case R.id.iv_right:
                // The icon and its container share one handler that toggles help according to the
                // list's real visibility.
                case R.id.linear_right: {
                    if (mHelplistView.getVisibility() == View.VISIBLE) {
                        MontLog.d(TAG, "help on click  set GONE");
                        hideHelp();
                    } else {
                        MontLog.d(TAG, "help on click  set Visible");
                        showHelp();
                    }
                    break;
                }
                case R.id.iv_start_voice: {
                    // Without audio permission, a tap repeats the request 102 instead of starting
                    // to record.
                    if (audioPermissionEnable) {
                        mAiConsoleBussinssManager.startRecordVoice();
                    } else {
                        requesetPermisson();
                    }
                    break;
                }
                case R.id.negativeButton: {
                    finish();
                    AnimUtil.fromUpToDown(this);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * 关闭页面
     */
    @Override
    public void killSelf() {
        finish();
    }


    /**
     * 重置页面内容
     */
    @Override
    public void clearDates() {
        mDailogList.clear();
        mAiVoiceConsoleListAdapter.notifyDataSetChanged();
    }

    /**
     * 显示帮助内容
     */
    @Override
    public void showHelpWindow(AiDailogBean answerType) {
        if (null != answerType) {
            mHelplistView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(answerType.getCategory())) {
                mHelpListAdapter.setAnswerCategory("TZWMEETING.NORMAL_NOTICE");
            } else {
                mHelpListAdapter.setAnswerCategory(answerType.getCategory());
            }

            mHelpListAdapter.notifyDataSetChanged();
            showHelp();
        }
    }

    /**
     * 返回帮助界面显示状态
     */
    @Override
    public boolean isHelpWindowShowing() {
        return mHelplistView.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏帮助列表
     */
    @Override
    public void hideHelpWindow() {
        mHelplistView.setVisibility(View.GONE);
    }

    /**
     * 控制录音按钮的显示和隐藏，为了组装跳转逻辑
     *
     * @param isVisibale
     */
    @Override
    public void setRecordVoiceButtonVisible(boolean isVisibale) {
        if (isVisibale) {
            mIvVoiceStart.setVisibility(View.VISIBLE);
        } else {
            mIvVoiceStart.setVisibility(View.GONE);
        }
    }

    /**
     * 定义一个接口方法已实现隐藏外拔电话权限逻辑
     *
     * @param mPermissionListener
     */
    @Override
    public void setOnPermissionSuccessListener(AiConsoleBussinssManager.ViewOnBind.PermissionRequestListener mPermissionListener) {
        this.mPermissionListener = mPermissionListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen is given the result first so that its annotated callbacks (such as code
        // 104 below) still fire. The local audio flag is then derived from the RECORD_AUDIO entry
        // of the result arrays.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Only request 102 is inspected here. The loop stops at the shorter of the two arrays, and
        // if RECORD_AUDIO is not among the results the flag keeps its previous value.
        if (102 == requestCode) {
            if (null != permissions && permissions.length > 0) {
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            audioPermissionEnable = true;
                        } else {
                            audioPermissionEnable = false;
                        }
                    }
                }
            }

        }

    }

    /**
     * Called by PermissionGen when request 104 is granted; it reports CALL_PHONE and
     * READ_PHONE_STATE with code 104 to the manager's listener, if one was set.
     */
    @PermissionSuccess(requestCode = 104)
    public void doSomethingPhone() {
        //直接能唤起拨号，表示权限已授权成功
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CALL_PHONE);
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        if (null != mPermissionListener) {
            mPermissionListener.onPermissionSucees(permissionList, 104);
        }
    }

    /**
     * On refusal of request 104, the app's details screen is opened with the phone permission
     * text.
     */
    @PermissionFail(requestCode = 104)
    public void doFailSomethingPhone() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_phone));
    }

    /**
     * Lets the manager reach the hosting activity through ViewOnBind.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The voice and report controller is marked active only between onStart and onStop.
        mAiConsoleBussinssManager.getAiVoiceAndReportController().setActivityStateEnable(true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        mAiConsoleBussinssManager.getAiVoiceAndReportController().setActivityStateEnable(false);
        // The manager's own stop runs after the controller is marked inactive.
        mAiConsoleBussinssManager.onStop();
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is released after the superclass teardown.
        mAiConsoleBussinssManager.destrory();
    }

}
