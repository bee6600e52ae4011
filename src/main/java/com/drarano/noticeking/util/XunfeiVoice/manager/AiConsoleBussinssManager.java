/*
 * Runs the AI assistant console. It builds a speech player, a voice-and-report controller that
 * wraps that player, and a reply-text controller, then wires their callbacks. Recognized speech
 * and understanding results go to the AiCommunicateManager singleton, and its replies come back
 * through aiReply into AiReplyTextController. That controller then asks this class to show option
 * layouts, speak text or end the dialog. The mutable state shared by every path is isEndDailog,
 * mLastUserText, lastLayoutController and viewOnbind. Construction registers the instance with
 * EventBus so the getData subscribers receive notice-creation responses, and destrory must be
 * called to unregister it and release the voice resources.
 */
package com.drarano.noticeking.util.XunfeiVoice.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.CreateActivityNoticeResponse;
import com.drarano.noticeking.bean.response.CreateExpressNoticeResponse;
import com.drarano.noticeking.bean.response.CreateMeetingNoticeResponse;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.UserAccessUtil;
import com.drarano.noticeking.util.XunfeiVoice.AiCommunicateManager;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.VoiceElementBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.aiconsole.AiContactSelectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceSlotHelpTextBean;
import com.drarano.noticeking.util.XunfeiVoice.controller.AiReplyTextController;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.BaseLayoutController;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.callPhone.CallPhoneComfirmLayoutController;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.notice.ActivityAndMeetingConfirmLayoutController;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.notice.AddPhoneLayoutController;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.tips.AbstractSlotInputTipsLayoutController;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.tips.LocationSlotTipsLayoutController;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.tips.TimeSlotTipsLayoutController;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.universal.AskContinueLayoutController;
import com.drarano.noticeking.util.XunfeiVoice.controller.voice.AiUIAiPlayer;
import com.drarano.noticeking.util.XunfeiVoice.controller.voice.AiVoiceAndReportController;
import com.drarano.noticeking.util.XunfeiVoice.controller.voice.BaseAiPlayer;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.AbstractXunfeiNoticeStrategy;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.BaseAiReplyStrategy;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.CallPhoneStategy;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.NormalNoticeStrategy;

import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ai助手控制台的所有事物的总管理类
 */
public class AiConsoleBussinssManager {
    /*  私有变量*/
    /**
     * Ai说文字、文字转语音
     */
    private AiVoiceAndReportController mAiVoiceAndReportController;
    /**
     * 播音员
     */
    private BaseAiPlayer mAiUIAiPlayer;
    /**
     * Ai说自然语言的控制器
     */
    private AiReplyTextController mAiReplyTextController;
    /**
     * Holds the latest recognized user text. onStart of a recording resets it to "",
     * voiceToTextListener and slot-tip clicks set it, and onStop reads it to decide whether the
     * user said nothing.
     */
    private String mLastUserText;
    /**
     * Receives recognized user speech as it arrives. isFinal carries the player's isLast flag, so
     * partial results come through before the final one.
     */
    public interface userInputTextListener {
        void returnText(String text, boolean isFinal);
    }

    /**
     * Optional, like the other listener fields: every forwarding site checks it for null first.
     */
    userInputTextListener mUserInputTextListener;


    /**
     * Receives each AI text reply. The reply listener passes its type argument here as buttonText.
     * Whether this listener is set also gates confirmContactButtonClick.
     */
    public interface AiReplyTextListener {
        void returnText(String text, String buttonText);
    }

    AiReplyTextListener mAiReplyTextListener;


    public interface VoiceStateListener {
        void isRecordIngVoice(boolean prepare);
    }

    VoiceStateListener mVoiceStateListener;

    /**
     * 对话是否已结束
     */
    private boolean isEndDailog;

    /**
     * Receives each layout controller to display. In showInputSlotTips and showOptionSuceesLayout
     * the value can be null when the slot name matches no case, so implementations must accept
     * null.
     */
    public interface OptionLayoutListener {
        void returnLayoutController(BaseLayoutController controller);
    }

    OptionLayoutListener mOptionLayoutListener;


    /**
     * Consulted before a notice is sent at once, to check whether enough messages remain. When it
     * is unset, onSendAtOnceClick does nothing at all.
     */
    public interface NetWordBussinessListener {
        boolean checkIsMessageCountEnough(int messageCount);
    }

    NetWordBussinessListener mNetWordBussinessListener;

    /**
     * Host view. It is null with the no-argument constructor and after destrory, so every use
     * below checks it first.
     */
    ViewOnBind viewOnbind;


    public AiVoiceAndReportController getAiVoiceAndReportController() {
        return mAiVoiceAndReportController;
    }

    public BaseAiPlayer getAiUIAiPlayer() {
        return mAiUIAiPlayer;
    }

    public AiReplyTextController getAiReplyTextController() {
        return mAiReplyTextController;
    }

    /**
     * When a view is bound, requests storage and audio-recording permissions under request code
     * 102 before the controllers are built. callPhone uses a different code, 104, so its result
     * listener can ignore this request.
     */
    public AiConsoleBussinssManager(ViewOnBind onBind) {
        viewOnbind = onBind;

        if (viewOnbind != null) {
            PermissionGen.with(viewOnbind.getActivity()).addRequestCode(102).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).request();
        }
        init();

    }

    /**
     * Builds the console with no host view: no permissions are requested, and every view callback
     * is skipped.
     */
    public AiConsoleBussinssManager() {
        init();
    }

    /**
     * EventBus registration comes first so the getData subscribers are live. The player must exist
     * before AiVoiceAndReportController, which wraps it, and initListener needs all three objects.
     */
    private void init() {
        EventBus.getDefault().register(this);
        mAiUIAiPlayer = new AiUIAiPlayer();
        mAiVoiceAndReportController = new AiVoiceAndReportController(mAiUIAiPlayer);
        mAiReplyTextController = new AiReplyTextController();

        initListener();
    }

    /**
     * Connects the callbacks. The player reports speech life and text understanding here, the
     * shared AiCommunicateManager reports replies to aiReply, and the reply controller sends text,
     * voice and layout requests back.
     */
    private void initListener() {
        // This forwarder does not record mLastUserText. The last statement of this method installs
        // voiceToTextListener on the same player, and that listener does.
        mAiUIAiPlayer.setVoiceToTextListener(new BaseAiPlayer.VoiceToTextListener() {
            @Override
            public void textReuslt(String text, boolean isLast) {
                if (mUserInputTextListener != null) {
                    mUserInputTextListener.returnText(text, isLast);
                }
            }
        });

        mAiUIAiPlayer.addSpeechLifeListener(voiceSpeachLifeListener);
        mAiUIAiPlayer.setTextUnderstanderListener(textUnderstanerListener);

        // AiCommunicateManager is reached through getInstance, so this answer listener is
        // installed on the one shared manager.
        AiCommunicateManager.getInstance().setAiAnswerListener(aiReply);

        mAiReplyTextController.setAiRelyTextListener(aiReplyTextReslutListener);
        // Each layout callback below stores the controller it showed in lastLayoutController, so
        // the EventBus success handlers can switch that layout off later.
        mAiReplyTextController.setOptionLayoutListener(new AiReplyTextController.OptionLayoutListener() {
            @Override
            public void showAskContinueLayout(AiDailogBean bean, String[] losResult) {
                //重复询问槽位时询问是否继续

                AskContinueLayoutController controller = new AskContinueLayoutController(new AskContinueClickMissionAdapter(), bean, losResult);

                if (mOptionLayoutListener != null) {
                    mOptionLayoutListener.returnLayoutController(controller);
                }

                if (viewOnbind != null) {
                    // The record button is hidden so the user answers through the ask-continue
                    // buttons rather than by voice.
                    viewOnbind.setRecordVoiceButtonVisible(false);
                }
                lastLayoutController = controller;
            }

            @Override
            public void showInputSlotTips(String slotName, AiDailogBean bean) {
                // Only "location" and "time" build a tips layout. Any other slot name leaves
                // controller null, and that null is still passed on and stored.
                AbstractSlotInputTipsLayoutController controller = null;
                SlotInputTipsClickMissionAdapter slotInputTipsClickMissionAdapter = new SlotInputTipsClickMissionAdapter();
                switch (slotName) {
                    case "location":
                        controller = new LocationSlotTipsLayoutController(slotInputTipsClickMissionAdapter, bean, slotName);
                        break;
                    case "time":
                        controller = new TimeSlotTipsLayoutController(slotInputTipsClickMissionAdapter, bean, slotName);
                        break;
                }
                if (mOptionLayoutListener != null) {
                    mOptionLayoutListener.returnLayoutController(controller);
                }
                if (viewOnbind != null) {
                    // The record button stays visible, so the user can either speak the slot value
                    // or tap a tip.
                    viewOnbind.setRecordVoiceButtonVisible(true);
                }
                lastLayoutController = controller;
            }

            @Override
            public void showOptionSuceesLayout(String slotName, AiDailogBean bean) {
                BaseLayoutController controller = null;
                // Only the "name" slot builds a layout, an AddPhoneLayoutController over the
                // bean's contact map. Other slot names pass and store null.
                switch (slotName) {
                    case "name":
                        controller = new AddPhoneLayoutController(new AddPhoneClickMissionAdapter(), bean.getContactMap());
                        if (viewOnbind != null) {
                            viewOnbind.setRecordVoiceButtonVisible(false);
                        }
                        break;
                }
                if (mOptionLayoutListener != null) {
                    mOptionLayoutListener.returnLayoutController(controller);
                }
                lastLayoutController = controller;
            }

            // Chooses the action for a confirmed category. The three notice categories each get a
            // fresh confirm adapter and the same ActivityAndMeetingConfirmLayoutController.
            // "phone_call" may dial at once or show a contact choice. Any other category opens the
            // bean's jump intent.
            @Override
            public void showComfirmSuccessLayout(String category, AiDailogBean bean) {
                BaseLayoutController controller = null;
                switch (category) {
                    case "create_activity":
                        noticeConfirmClickMsssionAdapter adapter = new noticeConfirmClickMsssionAdapter();
                        controller = new ActivityAndMeetingConfirmLayoutController(bean, adapter);
                        if (viewOnbind != null) {
                            viewOnbind.setRecordVoiceButtonVisible(false);
                        }
                        break;
                    case "create_meeting":
                        adapter = new noticeConfirmClickMsssionAdapter();
                        controller = new ActivityAndMeetingConfirmLayoutController(bean, adapter);
                        if (viewOnbind != null) {
                            viewOnbind.setRecordVoiceButtonVisible(false);
                        }
                        break;
                    case "create_express":
                        adapter = new noticeConfirmClickMsssionAdapter();
                        controller = new ActivityAndMeetingConfirmLayoutController(bean, adapter);
                        if (viewOnbind != null) {
                            viewOnbind.setRecordVoiceButtonVisible(false);
                        }
                        break;
                    case "phone_call":
                        //呼叫电话必须要选择联系人  所以须要完善本地联系人
                        BaseAiReplyStrategy baseAiReplyStrategy = AiCommunicateManager.getInstance().getBaseAiReplyStrategy();
                        if (baseAiReplyStrategy instanceof CallPhoneStategy) {
                            CallPhoneStategy callPhoneStategy = (CallPhoneStategy) baseAiReplyStrategy;
                            // Takes the candidate list of the first spoken name, so the contact
                            // map must hold at least one entry here.
                            List<SearchRecvObjectBean> local = callPhoneStategy.getContactMap().values().iterator().next();

                            //只有一个联系人时直接拨打电话
                            if (callPhoneStategy.getContactMap().keySet().size() == 1 && local.size() == 1) {
                                if (local.size() == 1) {
                                    String recvId = local.get(0).getRecvid();
                                    String name = local.get(0).getName();
                                    //进行校验号码是否保护
                                    if (OrgnazitionUtil.isProtect(recvId)) {

                                        // Uses the first state_do_fail entry and rewrites the text
                                        // on that returned bean before it is shown.
                                        VoiceSlotHelpTextBean failAnswer = mAiReplyTextController.getHelpTextManager().getSlotHelpList("phone_call", "null", "state_do_fail").get(0);
                                        String text = failAnswer.getText();
                                        text = text.replace("{已识别的文本}", name);
                                        failAnswer.setText(text);
                                        mAiReplyTextController.setText(failAnswer);
                                        setDailogEnd();
                                        if (viewOnbind != null) {
                                            viewOnbind.setRecordVoiceButtonVisible(true);
                                        }
                                        return;
                                    }

                                    // Shows and speaks the state_doing reply before the delayed
                                    // dial below.
                                    List<VoiceSlotHelpTextBean> textBeanList = mAiReplyTextController.getHelpTextManager().getSlotHelpList("phone_call", "null", "state_doing");
                                    mAiReplyTextController.setText(textBeanList);
                                    // Waits two seconds on the main looper, without holding
                                    // this thread, between queuing the state_doing reply and
                                    // ending the dialogue and placing the call.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (viewOnbind != null) {
                                                viewOnbind.setRecordVoiceButtonVisible(true);
                                            }


                                            setDailogEnd();

                                            callPhone(recvId);
                                        }
                                    }, 2000);
                                    // Returning here skips the layout dispatch at the end of the
                                    // method, so lastLayoutController keeps the previous layout.
                                    return;
                                }
                                return;
                            }


                            // With several candidates, a selectable list is shown. Tapping an
                            // entry dials through CallPhoneConfirmClickMissionAdapter, and the
                            // record button is hidden meanwhile.
                            CallPhoneConfirmClickMissionAdapter adapter1 = new CallPhoneConfirmClickMissionAdapter();
                            controller = new CallPhoneComfirmLayoutController(callPhoneStategy.getContactMap(), adapter1);
                            if (viewOnbind != null) {
                                viewOnbind.setRecordVoiceButtonVisible(false);
                            }
                        }

                        break;
                    default:
                        //其他情况进行相关界面跳转
                        Intent jumpIntent = bean.getIntentToJump();
                        if (jumpIntent != null) {
                            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getContext().startActivity(jumpIntent);
                            if (viewOnbind != null) {
                                viewOnbind.killSelf();
                            }
                        }
                        break;
                }
                // These guards keep a null controller from reaching the listener or replacing
                // lastLayoutController, as in the non-phone strategy case or the default branch.
                if (mOptionLayoutListener != null && controller != null) {
                    mOptionLayoutListener.returnLayoutController(controller);
                }
                if (controller != null) {

                    lastLayoutController = controller;
                }
            }

            @Override
            public void showCategoryFailLayout(AiDailogBean bean) {
                if (viewOnbind != null) {
                    // An unrecognized category opens the host's help window for the same bean.
                    viewOnbind.showHelpWindow(bean);
                }
            }
        });
        /**设置 语音转文字的监听  可以将回话内容回调到一个监听中*/
        mAiUIAiPlayer.setVoiceToTextListener(voiceToTextListener);
    }


    /**
     * 用户说的话的转文字监听
     */
    BaseAiPlayer.VoiceToTextListener voiceToTextListener = new BaseAiPlayer.VoiceToTextListener() {
        // Records the text before forwarding it, so onStop can tell whether anything was
        // recognized during the recording.
        @Override
        public void textReuslt(String text, boolean isLast) {
            mLastUserText = text;
            if (mUserInputTextListener != null) {
                mUserInputTextListener.returnText(text, isLast);
            }
        }
    };


    /**
     * 初始化软件时的对话,读取解析文本获取对话
     */
    public void initStartText() {
        // Loads and shows the opening reply of the dialog through the reply controller.
        mAiReplyTextController.initStateText();
    }

    /**
     * 开始录音
     */
    public void startRecordVoice() {
        // A tap after a dialog has ended first clears the displayed conversation, so each new
        // dialog starts on an empty screen.
        if (isEndDailog) {
            if (viewOnbind != null) {

                viewOnbind.clearDates();
            }
        }

        // Acts as a toggle. While the player is speaking, the tap only stops the speech; otherwise
        // it starts recording. In both cases the dialog is marked as not ended.
        if (mAiUIAiPlayer.checkIsReportingText()) {
            mAiVoiceAndReportController.stopReportText();
        } else {
            mAiVoiceAndReportController.startRecordVoice();
        }
        isEndDailog = false;


    }

    /**
     * 设置录音状态监听
     *
     * @param listener
     */
    public void setRecoredStateListener(BaseAiPlayer.RecoredVoiceStateListener listener) {
        // Installs a wrapper on the player. The caller's callbacks run first, then this class's
        // own bookkeeping. A null caller listener is allowed, and the bookkeeping still runs.
        mAiUIAiPlayer.setRecoredVoiceStateListener(new BaseAiPlayer.RecoredVoiceStateListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
                // Clears the previous recognition so silence in this recording can be detected
                // when it stops.
                mLastUserText = "";
            }

            @Override
            public void onStop() {
                if (listener != null) {
                    listener.onStop();
                }
                // The "you said nothing" reply is given only when nothing was recognized and no
                // strategy is active. While a strategy is running, silence gets no reply here.
                if (TextUtils.isEmpty(mLastUserText)) {
                    if (AiCommunicateManager.getInstance().getBaseAiReplyStrategy() == null) {
                        mAiReplyTextController.showUserUnspeakText();
                    }
                }
            }

            @Override
            public void onRecroding(int db) {
                if (listener != null) {
                    listener.onRecroding(db);
                }
            }
        });
    }

    /**
     * 停止录音
     */
    public void stopRecoredVoice() {
        mAiVoiceAndReportController.stopRecordVoice();
    }

    /**
     * 销毁Ai助手的所有资源
     */
    public void destrory() {
        // Unregisters only if still registered, so a second teardown skips this step.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
        if (viewOnbind != null) {
            // Dropping the host reference makes every later view call a no-op, since each one
            // checks for null.
            viewOnbind = null;
        }
        // Stops speech and recording before the voice controller is destroyed, then clears the
        // shared manager's dialog state.
        mAiVoiceAndReportController.stopReportText();
        mAiVoiceAndReportController.stopRecordVoice();
        mAiVoiceAndReportController.destroy();

        AiCommunicateManager.getInstance().clear();
        aiReply = null;
    }


    /**
     * Ai播报结束的监听，处于等待或无响应状态时重新开始录音
     */
    private BaseAiPlayer.SpeechLifeListener voiceSpeachLifeListener = new BaseAiPlayer.SpeechLifeListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeanEnd() {
            // Restarts recording by itself after the AI finishes speaking, but only when the last
            // spoken answer's state is "state_wait" or "state_no_response" and no more text is
            // queued. The user can then answer hands-free. Any other state leaves the microphone
            // off.
            VoiceSlotHelpTextBean damonAiReply = mAiReplyTextController.getLastVoiceAnswer();
            if (damonAiReply != null) {
                String state = damonAiReply.getState();
                if ("state_wait".equals(state)) {
                    if (mAiVoiceAndReportController.checkIfHasReportTextMissision() == false) {
                        startRecordVoice();
                    }
                }
                if ("state_no_response".equals(state)) {
                    if (mAiVoiceAndReportController.checkIfHasReportTextMissision() == false) {
                        startRecordVoice();
                    }

                }
            }
        }
    };

    /**
     * 己方与对方回话内容字符串的监听器
     */
    AiCommunicateManager.AiAnswerOffer aiReply = new AiCommunicateManager.AiAnswerOffer() {

        @Override
        public void returnInfo(MultiItemEntity info) {
            // 456: Ai回复的条目类型
            if (info.getItemType() == 456) {

                // Items of this type are cast to AiDailogBean.
                AiDailogBean momoBean = (AiDailogBean) info;
                BaseAiReplyStrategy baseAiReplyStrategy = AiCommunicateManager.getInstance().getBaseAiReplyStrategy();
                // With an active strategy, the strategy's missing-slot result is passed on so the
                // reply can ask for that slot. Without one, a reply is built only if the bean does
                // not mark the dialog as ended.
                if (baseAiReplyStrategy != null) {
                    String[] losResult = baseAiReplyStrategy.getSlotLostResult();
                    mAiReplyTextController.analyzeToAnswer(momoBean, losResult);

                } else if (momoBean.isDailogEnd() == false) {
                    mAiReplyTextController.analyzeToAnswer(momoBean, null);
                }
            }
        }

        @Override
        public void onFinish() {


        }

        @Override
        public void onError() {

        }
    };


    /**
     * Ai文字回复的监听
     */
    private AiReplyTextController.AiRelyTextListener aiReplyTextReslutListener = new AiReplyTextController.AiRelyTextListener() {
        @Override
        public void returnAnswerInText(String text, String type) {
            // The controller's type argument becomes the listener's buttonText.
            if (mAiReplyTextListener != null) {
                mAiReplyTextListener.returnText(text, type);
            }

        }

        @Override
        public void returnAnswerInVoice(String voice) {
            if (mAiVoiceAndReportController != null) {
                // Spoken replies go to the voice controller, whose checkIfHasReportTextMissision
                // shows whether more text is still queued.
                mAiVoiceAndReportController.reportText(voice);
            }
        }
    };

    /**
     * 最后展示的选项框
     */
    BaseLayoutController lastLayoutController;


    /**
     * On each understanding result, the record button is shown again and the answer goes to the
     * shared manager, which may set a strategy. Only after that call can the check below see
     * whether a category was recognized. If one was, an open help window is hidden.
     */
    private BaseAiPlayer.TextUnderstanderListener textUnderstanerListener = new BaseAiPlayer.TextUnderstanderListener() {
        @Override
        public void result(AnserBean answer) {
            if (viewOnbind != null) {
                viewOnbind.setRecordVoiceButtonVisible(true);
            }
            AiCommunicateManager.getInstance().handlerAnswerBean(answer);
            if (viewOnbind != null && viewOnbind.isHelpWindowShowing()) {
                if (AiCommunicateManager.getInstance().getBaseAiReplyStrategy() != null) {
                    viewOnbind.hideHelpWindow();
                }
            }
        }
    };

    /**
     * Stops speech and recording without releasing anything, unlike destrory, so the console can
     * resume afterwards.
     */
    public void onStop() {
        mAiVoiceAndReportController.stopReportText();
        mAiVoiceAndReportController.stopRecordVoice();
    }


    //确认界面 进行解析之后的操作
    public class noticeConfirmClickMsssionAdapter implements ActivityAndMeetingConfirmLayoutController.ComfirClickMission {


        @Override
        public void onCanelClcik(AiDailogBean response) {
            if (mAiUIAiPlayer != null) {
                mAiUIAiPlayer.clearHistroy();
            }
            if (mAiReplyTextController != null) {
                mAiReplyTextController.showCancelReply(response);
                mAiReplyTextController.clearFailCount();
            }
            setDailogEnd();


        }

        @Override
        public void onEditClcik(AiDailogBean response) {
            // Edit opens the notice editor with "notice_is_load_cach" set to false. jumpToActivity
            // then closes the console and ends the dialog.
            if (response != null && response.getIntentToJump() != null) {
                //执行跳界面操作之后 对话就结束了
                Intent intent = response.getIntentToJump();
                intent.putExtra("notice_is_load_cach", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                jumpToActivity(intent);
            }
            if (viewOnbind != null) {
                viewOnbind.setRecordVoiceButtonVisible(false);
            }

        }

        @Override
        public void onSendAtOnceClick(AiDailogBean response) {
            if (mNetWordBussinessListener != null) {
                BaseAiReplyStrategy baseAiReplyStrategy = AiCommunicateManager.getInstance().getBaseAiReplyStrategy();
                if (baseAiReplyStrategy instanceof AbstractXunfeiNoticeStrategy) {
                    AbstractXunfeiNoticeStrategy controller = (AbstractXunfeiNoticeStrategy) baseAiReplyStrategy;
                    int messageAllCount = controller.getAllContactNumber();
                    // The quota asked for is twice the contact count: 5 contacts check for 10
                    // messages.
                    boolean isEnoughMessageCount = mNetWordBussinessListener.checkIsMessageCountEnough(messageAllCount * 2);
                    if (isEnoughMessageCount) {
                        if (baseAiReplyStrategy instanceof NormalNoticeStrategy) {
                            if (UserAccessUtil.isAuth()) {
                                controller.sendNoticeAtOnce();
                            } else {
                                Intent jumpIntent = controller.getJumpIntent();
                                jumpIntent.putExtra("notice_is_load_cach", false);
                                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                jumpToActivity(jumpIntent);
                            }
                        } else {
                            controller.sendNoticeAtOnce();
                        }

                    } else {
                        Intent jumpIntent = controller.getJumpIntent();
                        jumpIntent.putExtra("notice_is_load_cach", false);
                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        jumpToActivity(jumpIntent);
                    }

                }
            }
        }
    }


    /**
     * 槽位输入提示的点击事件
     */
    public class SlotInputTipsClickMissionAdapter implements AbstractSlotInputTipsLayoutController.SlotInputTipsClickMission {
        @Override
        public void tipsOnClick(AiDailogBean response, String slotContent, String slot) {

            BaseAiReplyStrategy aiReplyStrategy = AiCommunicateManager.getInstance().getBaseAiReplyStrategy();
            if (aiReplyStrategy != null) {
                String[] lostResult = aiReplyStrategy.getSlotLostResult();
                if (lostResult != null && !TextUtils.isEmpty(lostResult[1])) {
                    if (slot.equals(lostResult[1])) {
                        // Recording stops first, so the typed-in tip is the only input for this
                        // turn.
                        mAiVoiceAndReportController.stopRecordVoice();
                        mAiReplyTextController.findConfirmSlotAnswer(response, slotContent, slot);
                        mLastUserText = slotContent;
                        mAiUIAiPlayer.understanderText(slotContent);
                    }
                }
            }
        }
    }

    //系统重复槽位逻辑
    public class AskContinueClickMissionAdapter implements AskContinueLayoutController.AskCountinueClickMission {

        @Override
        public void onCancleButtonClick(AskContinueLayoutController controller, AiDailogBean mOriginalDailogBean) {

            // Declining to continue marks the dialog ended, clears the player history, shows the
            // cancel reply, switches the prompt layout off and runs the shared reset.
            isEndDailog = true;
            if (mAiUIAiPlayer != null) {
                mAiUIAiPlayer.clearHistroy();
            }
            if (mAiReplyTextController != null) {
                mAiReplyTextController.showCancelReply(mOriginalDailogBean);
                mAiReplyTextController.clearFailCount();
            }
            controller.setEndabe(false);
            setDailogEnd();

        }

        @Override
        public void onEdidtButtonClick(AskContinueLayoutController controller) {
            // Editing opens the strategy's jump intent, if it has one. jumpToActivity then closes
            // the console and ends the dialog.
            BaseAiReplyStrategy baseAiReplyStrategy = AiCommunicateManager.getInstance().getBaseAiReplyStrategy();
            if (baseAiReplyStrategy != null) {
                Intent jumpIntent = baseAiReplyStrategy.getJumpIntent();
                if (jumpIntent != null) {
                    jumpIntent.putExtra("notice_is_load_cach", false);
                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    jumpToActivity(jumpIntent);
                }
            }
        }

        @Override
        public void onContinueButtonClick(AskContinueLayoutController controller) {
            // Continuing resets the failure count and shows the record button. Speech is stopped
            // before startRecordVoice, whose branch records only when the player reports no speech
            // in progress.
            if (mAiReplyTextController != null) {
                mAiReplyTextController.clearFailCount();
            }
            if (viewOnbind != null) {
                viewOnbind.setRecordVoiceButtonVisible(true);
            }
            mAiVoiceAndReportController.stopReportText();
            startRecordVoice();
            controller.setEndabe(false);


        }
    }


    /**
     * 添加、确认联系人的点击事件
     */
    public class AddPhoneClickMissionAdapter implements AddPhoneLayoutController.AddContactClickMission {
        @Override
        public void addConteactButtonClick() {
            BaseAiReplyStrategy baseAiReplyStrategy = AiCommunicateManager.getInstance().getBaseAiReplyStrategy();
            if (baseAiReplyStrategy instanceof AbstractXunfeiNoticeStrategy) {
                AbstractXunfeiNoticeStrategy abstractAiContoller = (AbstractXunfeiNoticeStrategy) baseAiReplyStrategy;
                //清空联系人的信息，重新进行联系人选择
                VoiceElementBean elementBean = abstractAiContoller.getVoiceElementBean();
                elementBean.setContent("");
                elementBean.setNameInfo(null);

                abstractAiContoller.setSlotLosResult(new String[]{"false", "name"});
                if (mAiReplyTextController != null) {
                    mAiReplyTextController.getLastAiAnswer().setContactNameMap(null);
                    mAiReplyTextController.setAnswerByLostSlot(abstractAiContoller.getStategyType(), new String[]{"false", "name"});
                }
                if (viewOnbind != null) {
                    viewOnbind.setRecordVoiceButtonVisible(true);
                }
            }
        }

        @Override
        public void confirmContactButtonClick() {
            if (mAiReplyTextListener != null) {
                BaseAiReplyStrategy baseAiReplyStrategy = AiCommunicateManager.getInstance().getBaseAiReplyStrategy();
                if (baseAiReplyStrategy instanceof AbstractXunfeiNoticeStrategy || baseAiReplyStrategy instanceof CallPhoneStategy) {
                    AbstractXunfeiNoticeStrategy abstractAiContoller = (AbstractXunfeiNoticeStrategy) baseAiReplyStrategy;
                    if (abstractAiContoller.getContactMap().size() == 0) {
                        //这种case 不主动发送请求到服务器
                        abstractAiContoller.setSlotLosResult(new String[]{"false", "name"});
                        AiCommunicateManager.getInstance().handlerAnswerBean(AiCommunicateManager.getInstance().generateLocalAnswer("", "name"));

                    } else if (mAiReplyTextController.getLastAiAnswer().isDailogEnd()) {
                        AiDailogBean momoBean = mAiReplyTextController.getLastAiAnswer();
                        momoBean.setContactNameMap(null);
                        // For an ended dialog, {"true", ""} is passed as the missing-slot result
                        // instead of the last stored one.
                        String[] result = new String[]{"true", ""};
                        mAiReplyTextController.analyzeToAnswer(momoBean, result);
                    } else {
                        AiDailogBean momoBean = mAiReplyTextController.getLastAiAnswer();
                        momoBean.setContactNameMap(null);
                        mAiReplyTextController.analyzeToAnswer(momoBean, mAiReplyTextController.getLastLostResult());
                    }
                } else {
                    if (viewOnbind != null) {
                        viewOnbind.setRecordVoiceButtonVisible(true);
                    }
                }
            } else {
                if (viewOnbind != null) {
                    viewOnbind.setRecordVoiceButtonVisible(true);
                }
            }
        }

        @Override
        public void deleteContact(AiContactSelectBean selectBean) {
            BaseAiReplyStrategy baseAiReplyStrategy = AiCommunicateManager.getInstance().getBaseAiReplyStrategy();
            if (baseAiReplyStrategy instanceof AbstractXunfeiNoticeStrategy) {
                AbstractXunfeiNoticeStrategy abstractAiContoller = (AbstractXunfeiNoticeStrategy) baseAiReplyStrategy;
                abstractAiContoller.removeContact(selectBean.getWrongName(), selectBean.getContactData().getName(), selectBean.getContactData().getRecvid());
            }
        }
    }

    //呼叫电话之后的二次确认
    public class CallPhoneConfirmClickMissionAdapter implements CallPhoneComfirmLayoutController.CallPhoneConfirmClickMission {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            AiContactSelectBean selectBean = (AiContactSelectBean) adapter.getData().get(position);
            if (selectBean != null && selectBean.getContactData() != null) {
                //打电话

                if (OrgnazitionUtil.isProtect(selectBean.getContactData().getRecvid())) {
                    ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.protect_tip));
                } else {
                    callPhone(selectBean.getContactData().getRecvid());
                }

            }
        }

        @Override
        public void onCancelClick(CallPhoneComfirmLayoutController controller) {
            controller.setEndabe(false);
            setDailogEnd();
        }
    }

    /**
     * 对话结束 ，初始化所有的对话相关的状态
     */
    private void setDailogEnd() {
        // The shared reset used by cancels, jumps, successful sends and the phone flow. The flag
        // makes the next startRecordVoice clear the screen, and the voice controller and shared
        // manager are reset for a new dialog.
        this.isEndDailog = true;
        if (viewOnbind != null) {
            viewOnbind.setRecordVoiceButtonVisible(true);
        }
        mAiVoiceAndReportController.refresh();
        AiCommunicateManager.getInstance().clear();
    }

    private void jumpToActivity(Intent jumpIntent) {
        // Callers set FLAG_ACTIVITY_NEW_TASK because the activity starts from the application
        // instance. The console then closes and the dialog ends.
        App.getInstance().startActivity(jumpIntent);

        if (viewOnbind != null) {
            viewOnbind.killSelf();
        }

        setDailogEnd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CreateMeetingNoticeResponse response) {
        if ("0".equals(response.getRet())) {
            RefreshNoticeFragmentEvent event = new RefreshNoticeFragmentEvent();
            event.setRefreshTag(100);
            event.setNoticeType("1");//1:会议 2：活动 3:外呼
            EventBus.getDefault().post(event);

            mAiReplyTextController.showSendSuccessText("create_meeting");
            setDailogEnd();
            if (lastLayoutController != null) {
                lastLayoutController.setEndabe(false);
            }
        } else {
            ToolToast.showToast(App.getContext(), response.getDesc());
            if (viewOnbind != null) {
                viewOnbind.setRecordVoiceButtonVisible(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CreateActivityNoticeResponse response) {
        if ("0".equals(response.getRet())) {
            response.getActiveid();
            RefreshNoticeFragmentEvent event = new RefreshNoticeFragmentEvent();
            event.setRefreshTag(100);
            event.setNoticeType("2");//1:会议 2：活动 3:外呼
            EventBus.getDefault().post(event);

            mAiReplyTextController.showSendSuccessText("create_activity");
            if (lastLayoutController != null) {
                lastLayoutController.setEndabe(false);
            }
            setDailogEnd();
        } else {
            ToolToast.showToast(App.getContext(), response.getDesc());
            if (viewOnbind != null) {
                viewOnbind.setRecordVoiceButtonVisible(true);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CreateExpressNoticeResponse response) {
        if ("0".equals(response.getRet())) {
            RefreshNoticeFragmentEvent event = new RefreshNoticeFragmentEvent();
            event.setRefreshTag(100);
            event.setNoticeType("3");//1:会议 2：活动 3:外呼
            EventBus.getDefault().post(event);
            mAiReplyTextController.showSendSuccessText("create_express");
            setDailogEnd();
            if (lastLayoutController != null) {
                lastLayoutController.setEndabe(false);
            }
        } else {
            ToolToast.showToast(App.getContext(), response.getDesc());
            if (viewOnbind != null) {
                viewOnbind.setRecordVoiceButtonVisible(true);
            }
        }
    }


    /*
     * 命令手机呼叫电话
     * */
    private void callPhone(final String phoneString) {
        // Dials only after permissions are granted, so the dial waits for the host's permission
        // result. Request code 104 ties that result to this request. With no host view, nothing is
        // dialled.
        if (viewOnbind != null) {
            viewOnbind.setOnPermissionSuccessListener(new ViewOnBind.PermissionRequestListener() {
                @Override
                public void onPermissionSucees(List<String> permissions, int requestCode) {
                    // Results for other request codes, such as 102 from the constructor, are
                    // ignored.
                    if (requestCode == 104) {
                        if (ActivityUtil.hasPermission(viewOnbind.getActivity(), permissions)) {
                            // ACTION_CALL dials at once rather than opening the dialer. A recvId
                            // of "12345" becomes the URI "tel:12345".
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getContext().startActivity(intent);
                        } else {
                            ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.permission_phone_1) + App.getContext().getString(R.string.permission_refuse));
                        }
                    }
                }
            });
            PermissionGen.with(viewOnbind.getActivity()).addRequestCode(104).permissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE).request();
        }
    }




    /**
     * Each setter replaces the stored listener. Passing null turns that forwarding off, because
     * every use checks for null.
     */
    public void setUserInputTextListener(AiConsoleBussinssManager.userInputTextListener userInputTextListener) {
        this.mUserInputTextListener = userInputTextListener;
    }


    public void setAiReplyTextListener(AiConsoleBussinssManager.AiReplyTextListener aiReplyTextListener) {
        this.mAiReplyTextListener = aiReplyTextListener;
    }

    public void setVoiceStateListener(VoiceStateListener voiceStateListener) {
        this.mVoiceStateListener = voiceStateListener;
    }

    public void setOptionLayoutListener(OptionLayoutListener optionLayoutListener) {
        this.mOptionLayoutListener = optionLayoutListener;
    }

    public void setNetWordBussinessListener(NetWordBussinessListener listener) {
        this.mNetWordBussinessListener = listener;
    }

    /**
     * Contract the host screen fulfils for the console: button visibility, the help window,
     * closing itself, clearing the conversation and permission results.
     */
    public interface ViewOnBind {
        void setRecordVoiceButtonVisible(boolean isShow);

        /**
         * 展示帮助弹窗
         *
         * @param bean
         */
        void showHelpWindow(AiDailogBean bean);

        boolean isHelpWindowShowing();

        void hideHelpWindow();

        /**
         * Called after a jump to another screen, so the console closes once the dialog hands off.
         */
        void killSelf();

        /**
         * Called by startRecordVoice when a new dialog starts after one has ended.
         */
        void clearDates();

        /**
         * Receives the permissions and the request code of a finished permission request.
         * callPhone checks for code 104.
         */
        interface PermissionRequestListener {
            void onPermissionSucees(List<String> permission, int requestCode);
        }

        /**
         * 设置权限设置监听器
         *
         * @param listener
         */
        void setOnPermissionSuccessListener(PermissionRequestListener listener);

        /**
         * Used for the PermissionGen requests and the permission check, so it must return an
         * Activity whenever a host view is bound.
         */
        Activity getActivity();
    }

}
