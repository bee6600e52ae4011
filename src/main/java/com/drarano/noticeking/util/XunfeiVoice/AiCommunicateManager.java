/*
 * Turns each parsed voice-understanding result (AnserBean) into a multi-turn dialog and sends the
 * replies, as dialog beans, to one registered AiAnswerOffer. One shared instance keeps the dialog
 * state between turns: the current category, the last accepted answer and a single reply strategy,
 * which stays until clear() drops it. Each answer goes through handlerAnswerBean into the inner
 * TrimedInfoListener. That listener first repairs replies to a slot the strategy reported missing
 * and reports answers that were not understood. It then opens a screen or makes a phone call by
 * service, and passes notice intents to a strategy chosen by intent.
 */
package com.drarano.noticeking.util.XunfeiVoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.mine.SettingActivity;
import com.drarano.noticeking.ui.activity.mine.info.PersonalInfoActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateActivityNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateFileNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateMeetingNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.recv.SendAndReceiveNoticeActivityNew;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.AbstractXunfeiNoticeStrategy;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.ActivityNoticStrategy;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.BaseAiReplyStrategy;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.CallPhoneStategy;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.MeetingNoticStrategy;
import com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply.NormalNoticeStrategy;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AiCommunicateManager<T> {

    private static final String TAG = "AiCommunicateManager";
    /**
     * Single receiver of every dialog bean; while it is null, replies are dropped without error.
     */
    private AiAnswerOffer mAiAnswerListener;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile AiCommunicateManager mInstance;
    private Context mContext = App.getContext();
    /**
     * Keyed by the name given to addFunctionListener; a second listener under the same name
     * replaces the first.
     */
    private HashMap<String, OnFunctionOrderListener> mOnFunctionOrderListenerMap = new HashMap<>();

    public interface AiAnswerOffer {

        void returnInfo(MultiItemEntity aiDailogBean);

        void onFinish();

        void onError();
    }

    public interface OnFunctionOrderListener {

        void functionOn(AnserBean anserBean);
    }

    /**
     * 当前的语义类别
     */
    private String mCurrentCategory = "";
    /**
     * 科大讯飞的合成语音类
     */
    private SpeechSynthesizer mTts;

    /**
     * Set only through loadStrategy, so the first strategy loaded stays for every later turn until
     * clear() resets it to null.
     */
    BaseAiReplyStrategy mBaseAiReplyStrategy;

    /**
     * 合成的回调
     */
    public interface OnVoiceListener {
        void onSpeakBegin();

        void onBufferProgress(int i, int i1, int i2, String s);

        void onSpeakPaused();

        void onSpeakResumed();

        void onSpeakProgress(int i, int i1, int i2);

        void onCompleted(SpeechError speechError);
    }

    public interface TrimedInfoListener {

        void returnTrimedInfo(AnserBean anserBean);

        void setLimitContactList(List<SearchRecvObjectBean> limitContactList);

        void onError(SpeechError speechError);

    }

    /**
     * Last answer that carried semantics; generateLocalAnswer copies its service and intent, so it
     * must be set before a local answer is built.
     */
    private AnserBean lastAnserBean;

    OnVoiceListener mOnVoiceListener;

    InitListener mTtsListener = new InitListener() {
        @Override
        public void onInit(int i) {
        }
    };
    /**
     * Handles one answer per call; the order of its steps matters because the slot repair can
     * replace or blank the answer before it is reported or routed.
     */
    TrimedInfoListener mTrimedInfoListener = new TrimedInfoListener() {
        // Contact list for the next answer only; setLimitContactList must run before
        // handlerAnswerBean, and both exit paths of returnTrimedInfo reset it to null.
        List<SearchRecvObjectBean> limitContactList;

        @Override
        public void returnTrimedInfo(AnserBean anserBean) {

            // Only a strategy loaded on an earlier turn can report a lost slot, and loading always
            // follows setting lastAnserBean, so generateLocalAnswer below has a previous answer to
            // copy.
            if (mBaseAiReplyStrategy != null && mBaseAiReplyStrategy.getSlotLostResult() != null) {
                String[] slotLostResult = mBaseAiReplyStrategy.getSlotLostResult();

                // A free-text slot accepts the raw utterance: "Room 3" for a lost "location"
                // becomes one slot location="Room 3" with template "{location}".
                if (checkIsUniveralSlot(slotLostResult[1])) {
                    anserBean = generateLocalAnswer(anserBean.getText(), slotLostResult[1]);
                } else if (checkIsLimiteSlot(slotLostResult[1])) {
                    // A "time" slot is accepted only if the service's template names it; otherwise
                    // the answer is marked not understood (rc 4) and loses its semantics, which
                    // ends this call below.
                    if (!checkTempContainsLostSlot(anserBean, slotLostResult[1])) {
                        anserBean.setSemantic(null);
                        anserBean.setRc(4);
                    }
                }

            }

            // rc 4 means not understood, whether the service set it or the time check above did;
            // the user is told even if processing goes on.
            if (anserBean.getRc() == 4) {
                AiDailogBean aiDailogBean = new AiDailogBean();
                aiDailogBean.setItemType(456);
                aiDailogBean.setUnderStanderState("state_not_understand");
                aiDailogBean.setUserInputText(anserBean.getText());
                if (mBaseAiReplyStrategy != null) {
                    aiDailogBean.setTextUnderstanderStrategyType(mBaseAiReplyStrategy.getStategyType());
                }
                // With no dialog in progress, the category is guessed from keywords in the spoken
                // text, checked in order: activity first, then meeting, then call; no match leaves
                // it empty.
                if (TextUtils.isEmpty(mCurrentCategory)) {
                    //自己判断是否是对应的service
                    String text = anserBean.getText();
                    if (!TextUtils.isEmpty(text)) {
                        if (text.contains(App.getInstance().getString(R.string.activity))) {
                            aiDailogBean.setCategory("TZWMEETING.meetingNotify");
                        } else if (text.contains(App.getInstance().getString(R.string.meet)) || text.contains(App.getInstance().getString(R.string.open_meeting))) {
                            aiDailogBean.setCategory("TZWMEETING.meeting_notify");
                        } else if (text.contains(App.getInstance().getString(R.string.call)) || text.contains(App.getInstance().getString(R.string.tel))) {
                            aiDailogBean.setCategory("TZWMEETING.PHONE_CALL");
                        } else {
                            aiDailogBean.setCategory(mCurrentCategory);
                        }
                    } else {
                        aiDailogBean.setCategory(mCurrentCategory);
                    }

                } else {
                    aiDailogBean.setCategory(mCurrentCategory);
                }
                returnAiResult(aiDailogBean);
            }

            // Nothing to route without semantics; the contact list is dropped so it cannot leak
            // into a later answer.
            if (anserBean.getSemantic() == null) {
                limitContactList = null;
                return;
            }
            // Remembered only for answers that have semantics, so a not-understood reply does not
            // wipe the dialog context.
            mCurrentCategory = anserBean.getCategory();
            lastAnserBean = anserBean;

            // The service switch and the intent switch below both run for the same answer; they
            // handle different intents, so normally only one acts.
            if (!TextUtils.isEmpty(anserBean.getCategory())) {
                AnserBean.Semantic semantic = anserBean.getSemantic().get(0);
                switch (anserBean.getService()) {
                    case "TZWMEETING.OPEN_FUNCTION":
                        //打开某一个界面，意味着这一段的对话就结束了
                        intentOpenFunction(anserBean);
                        break;
                    case "TZWMEETING.PHONE_CALL":
                        //打电话
                        intentCallPhone(anserBean, limitContactList);
                        break;
                }
            }
            //检测取得的过程槽缺失情况，然后定义领域完整的模板;
            fixSlotTempByLostSlot(anserBean);

            // Each notice intent asks to load its own strategy, but an already loaded strategy is
            // kept; after a meeting intent, a later CREATE_ACTIVITY_NOTICE is still handled by the
            // meeting strategy and the new contact list is not used.
            switch (anserBean.getSemantic().get(0).getIntent()) {
                case "CTRAET_MEETING":
                    //创建会议的通知
                    loadStrategy(new MeetingNoticStrategy(mContext, limitContactList));
                    handlerReplyWithStrategy(anserBean, mBaseAiReplyStrategy);
                    checkStrategyFinish(mBaseAiReplyStrategy);
                    break;
                case "GET_MEETING_INFO":
                    //获取会议通知
                    loadStrategy(new MeetingNoticStrategy(mContext, limitContactList));
                    handlerReplyWithStrategy(anserBean, mBaseAiReplyStrategy);
                    checkStrategyFinish(mBaseAiReplyStrategy);
                    break;
                case "MEETING_RELOAD_INFO":
                    //重新输入会议信息
                    loadStrategy(new MeetingNoticStrategy(mContext, limitContactList));
                    handlerReplyWithStrategy(anserBean, mBaseAiReplyStrategy);
                    checkStrategyFinish(mBaseAiReplyStrategy);
                    break;
                case "CREATE_ACTIVITY_NOTICE":
                    //创建活动通知
                    loadStrategy(new ActivityNoticStrategy(mContext, limitContactList));
                    handlerReplyWithStrategy(anserBean, mBaseAiReplyStrategy);
                    checkStrategyFinish(mBaseAiReplyStrategy);
                    break;
                case "GET_ACT_INFO":
                    //获取活动通知
                    loadStrategy(new ActivityNoticStrategy(mContext, limitContactList));
                    handlerReplyWithStrategy(anserBean, mBaseAiReplyStrategy);
                    checkStrategyFinish(mBaseAiReplyStrategy);
                    break;
                case "RELOAD_ACT_INFO":
                    //重新输入活动信息
                    loadStrategy(new ActivityNoticStrategy(mContext, limitContactList));
                    handlerReplyWithStrategy(anserBean, mBaseAiReplyStrategy);
                    checkStrategyFinish(mBaseAiReplyStrategy);
                    break;
                case "CREATE_NORMAL_NOTICE":
                    //创建普通的通知
                    loadStrategy(new NormalNoticeStrategy(mContext, limitContactList));
                    handlerReplyWithStrategy(anserBean, mBaseAiReplyStrategy);
                    checkStrategyFinish(mBaseAiReplyStrategy);
                    break;
                case "GET_NORMAL_NOTICE_INFO":
                    //获取普通的通知信息
                    loadStrategy(new NormalNoticeStrategy(mContext, limitContactList));
                    handlerReplyWithStrategy(anserBean, mBaseAiReplyStrategy);
                    checkStrategyFinish(mBaseAiReplyStrategy);
                    break;

            }

            // Cleared after every routed answer so the list applies to one turn.
            limitContactList = null;
        }

        @Override
        public void setLimitContactList(List<SearchRecvObjectBean> limitContactList) {
            this.limitContactList = limitContactList;
        }


        @Override
        public void onError(SpeechError speechError) {

        }
    };

    /**
     * 初始化语音类
     */
    private void initSpeechTts() {
        // Builds the synthesizer with the application context and fixes the speaker, speed and
        // volume values for every utterance.
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsListener);
        //            设置发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME, "yaoyao");
        //            设置语速
        mTts.setParameter(SpeechConstant.SPEED, "70");
        //            设置音量
        mTts.setParameter(SpeechConstant.VOLUME, "80");

    }

    /**
     * 空的初始化方法
     */
    public static void init(Context init) {

    }

    /**
     * 单例模式，双检锁/双重校验锁（DCL，即 double-checked locking）
     */
    public static AiCommunicateManager getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (AiCommunicateManager.class) {
                if (mInstance == null) {
                    mInstance = new AiCommunicateManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 对anserBean 进行处理
     *
     * @param anserBean
     */
    public void handlerAnswerBean(AnserBean anserBean) {
        // Runs synchronously on the caller's thread; all listener callbacks below fire before this
        // returns.
        mTrimedInfoListener.returnTrimedInfo(anserBean);
    }

    public void setAiAnswerListener(AiAnswerOffer l) {
        mAiAnswerListener = l;
    }

    /**
     * 设置策略，仅在尚未设置策略时生效
     *
     * @param baseAiReplyStrategy
     */
    private void loadStrategy(BaseAiReplyStrategy baseAiReplyStrategy) {
        // First come wins: later calls are ignored until clear() sets the field back to null.
        if (mBaseAiReplyStrategy == null) {
            mBaseAiReplyStrategy = baseAiReplyStrategy;
        }
    }


    private void checkStrategyFinish(BaseAiReplyStrategy baseAiReplyStrategy) {
        if (baseAiReplyStrategy == null) {
            return;
        }
        // Null check lets callers pass the field even when no strategy was loaded.
        baseAiReplyStrategy.isMissionFinish();
    }

    /**
     * 使用拨打电话的策略处理 MAKE_PHONE_CALL 意图
     *
     * @param anserBean
     */
    private void intentCallPhone(AnserBean anserBean, List<SearchRecvObjectBean> limitContactList) {
        // Only MAKE_PHONE_CALL is handled; any other intent under the phone-call service produces
        // no reply here.
        String intent = anserBean.getSemantic().get(0).getIntent();
        switch (intent) {
            case "MAKE_PHONE_CALL":
                //打电话
                loadStrategy(new CallPhoneStategy(mContext, limitContactList));
                handlerReplyWithStrategy(anserBean, mBaseAiReplyStrategy);
                checkStrategyFinish(mBaseAiReplyStrategy);
                break;

        }


    }

    /**
     * 判断Semantic字段的模板是不是包含了该槽
     *
     * @param anserBean
     * @param s
     * @return
     */
    private boolean checkTempContainsLostSlot(AnserBean anserBean, String s) {
        List<AnserBean.Semantic> semantic = anserBean.getSemantic();
        if (semantic == null) {
            return false;
        }
        if (semantic.size() == 0) {
            return false;
        }

        // Only the first semantic's template is checked, by substring: template "{time}" contains
        // "time", so it returns true.
        String template = semantic.get(0).getTemplate();
        if (TextUtils.isEmpty(template)) {
            return false;
        }
        if (template.contains(s)) {
            return true;
        } else {
            return false;
        }

    }

    private boolean checkIsLimiteSlot(String s) {
        // "time" is the only slot that needs the service's template to confirm it.
        if (s.equals("time")) {
            return true;
        }
        return false;
    }

    private boolean checkIsUniveralSlot(String s) {
        // These four slots take any text as their value, so the raw utterance can fill them
        // directly.
        if (s.equals("content")) {
            return true;
        } else if (s.equals("location")) {
            return true;
        } else if (s.equals("name")) {
            return true;
        } else if (s.equals("topic")) {
            return true;
        }

        return false;
    }

    private void fixSlotTempByLostSlot(AnserBean anserBean) {

        if (mBaseAiReplyStrategy == null) {
            return;
        }
        if (mBaseAiReplyStrategy.getSlotLostResult() == null) {
            return;
        }

        // When a strategy is waiting for a slot and the answer has exactly one slot, that slot is
        // renamed to the awaited name (second element of the lost-slot result), so a lone value
        // fills the gap whatever name the service gave it.
        AnserBean.Semantic semantic = anserBean.getSemantic().get(0);
        List<AnserBean.Semantic.Slots> slots = semantic.getSlots();
        if (slots != null && slots.size() == 1) {
            String[] slotLostResult = mBaseAiReplyStrategy.getSlotLostResult();
            semantic.getSlots().get(0).setName(slotLostResult[1]);
        }


    }


    /**
     * 跳转到对应的界面
     *
     * @param anserBean
     */
    private void intentOpenFunction(AnserBean anserBean) {
        // Every screen-opening reply ends the dialog, so returnAnswer clears the current category
        // and the next utterance starts fresh.
        List<AnserBean.Semantic> semantics = anserBean.getSemantic();
        AnserBean.Semantic semantic = semantics.get(0);
        AiDailogBean aiDailogBean = new AiDailogBean();
        aiDailogBean.setItemType(456);
        aiDailogBean.setDailogEnd(true);
        aiDailogBean.setCategory(anserBean.getCategory());
        aiDailogBean.setUserInputText(anserBean.getText());

        switch (semantic.getIntent()) {
            case "OPEN_NOTICE_MEETING":
                aiDailogBean.setIntentToJump(new Intent(mContext, CreateMeetingNoticeNewActivity.class));
                returnAnswer(anserBean, aiDailogBean);
                break;
            case "OPEN_NOTICE_ACTIVITY":
                aiDailogBean.setIntentToJump(new Intent(mContext, CreateActivityNoticeNewActivity.class));
                returnAnswer(anserBean, aiDailogBean);
                break;
            case "OPEN_NOTICE_NORMAL":
                aiDailogBean.setIntentToJump(new Intent(mContext, CreateExpressNoticeNewActivity.class));
                returnAnswer(anserBean, aiDailogBean);
                break;
            case "OPEN_NOTICE_FILE":
                aiDailogBean.setIntentToJump(new Intent(mContext, CreateFileNoticeNewActivity.class));
                returnAnswer(anserBean, aiDailogBean);
                break;
            case "OPEN_SETTINGS":
                aiDailogBean.setIntentToJump(new Intent(mContext, SettingActivity.class));
                returnAnswer(anserBean, aiDailogBean);
                break;
            case "OPEN_NOTICE_SENDED":
                // The sent and received screens are the same activity, told apart by "1" or "2"
                // under KEY_SYNC_TYPE_DRARANO.
                Intent intent = new Intent(mContext, SendAndReceiveNoticeActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_SYNC_TYPE_DRARANO", "1");
                intent.putExtras(bundle);
                aiDailogBean.setIntentToJump(intent);
                returnAnswer(anserBean, aiDailogBean);
                break;
            case "OEPN_NOTICE_RECEIVED":
                Intent intent1 = new Intent(mContext, SendAndReceiveNoticeActivityNew.class);
                intent1.putExtra("KEY_SYNC_TYPE_DRARANO", "2");
                aiDailogBean.setIntentToJump(intent1);
                returnAnswer(anserBean, aiDailogBean);
                break;
            case "OPEN_CONTACT":
                //从回调看不出来指令
                if (mOnFunctionOrderListenerMap.containsKey("MainActivity")) {
                    OnFunctionOrderListener onFunctionOrderListener = mOnFunctionOrderListenerMap.get("MainActivity");
                    if (onFunctionOrderListener != null) {
                        onFunctionOrderListener.functionOn(anserBean);
                    }
                }
                returnAnswer(anserBean, aiDailogBean);
                break;
            case "OPEN_PERSONAL_INFO":
                aiDailogBean.setIntentToJump(new Intent(mContext, PersonalInfoActivity.class));
                returnAnswer(anserBean, aiDailogBean);
                break;
            // Unknown open intents produce no reply at all.
            default:
                break;
        }


    }


    /**
     * 使用策略处理提问
     *
     * @param anserBean
     * @param baseAiReplyStrategy
     */
    private void handlerReplyWithStrategy(AnserBean anserBean, BaseAiReplyStrategy baseAiReplyStrategy) {
        // Requires a non-null strategy; every caller passes mBaseAiReplyStrategy right after
        // loadStrategy, so it is set.
        AiDailogBean aiDailogBean = baseAiReplyStrategy.handlerAiReply(anserBean);
        returnAnswer(anserBean, aiDailogBean);
    }


    /**
     * 返回多条的内容
     *
     * @param anserBean
     * @param aiDailogBean
     */
    private void returnAnswer(AnserBean anserBean, AiDailogBean aiDailogBean) {

        // Tags the reply with the answer's first intent so the receiver knows which request it
        // answers.
        aiDailogBean.setDailogIntent(anserBean.getSemantic().get(0).getIntent());
        // A finished dialog clears the category so the next not-understood utterance goes back to
        // keyword guessing.
        if (aiDailogBean.isDailogEnd()) {
            mCurrentCategory = "";
        }

        // Both branches hand the bean to the same listener when it is set; item type 456 is the
        // type used for not-understood and screen-opening replies.
        if (aiDailogBean.getItemType() == 456) {
            returnAiResult(aiDailogBean);
        } else {
            if (mAiAnswerListener != null) {
                mAiAnswerListener.returnInfo(aiDailogBean);
            }
        }
    }

    /**
     * 获取当前的语义类别
     *
     * @return
     */
    public String getCurrentCategory() {
        return mCurrentCategory;
    }


    /**
     * 返回最终的结果
     *
     * @param aiDailogBean
     */
    private void returnAiResult(AiDailogBean aiDailogBean) {
        // Null check lets replies be produced after destory() or clear() without error.
        if (mAiAnswerListener != null) {
            mAiAnswerListener.returnInfo(aiDailogBean);
        }
    }


    public BaseAiReplyStrategy getBaseAiReplyStrategy() {
        return mBaseAiReplyStrategy;
    }

    public void destory() {
        // Only detaches the receiver; strategy, category and listener map are kept, unlike
        // clear().
        mAiAnswerListener = null;

    }

    /**
     * Resets the dialog so the next answer can load a new strategy and category; lastAnserBean and
     * the function listeners are kept.
     */
    public void clear() {
        mBaseAiReplyStrategy = null;
        mCurrentCategory = "";
        mAiAnswerListener = null;
    }

    public AnserBean generateLocalAnswer(String text, String name) {
        AnserBean anserBean = new AnserBean();
        // Rebuilds a successful answer (rc 0) in the shape the service would return, reusing the
        // current category and the last answer's service and intent, so routing treats it as the
        // same dialog.
        anserBean.setCategory(mCurrentCategory);
        anserBean.setRc(0);
        anserBean.setService(lastAnserBean.getService());

        List<AnserBean.Semantic> semantics = new ArrayList<>();

        AnserBean.Semantic semantic = new AnserBean.Semantic();
        semantic.setIntent(lastAnserBean.getSemantic().get(0).getIntent());
        List<AnserBean.Semantic.Slots> slotses = new ArrayList<>();
        AnserBean.Semantic.Slots slots = new AnserBean.Semantic.Slots();
        slots.setName(name);
        slots.setValue(text);
        slotses.add(slots);

        semantic.setSlots(slotses);
        // The template names the slot in braces so later template checks such as
        // checkTempContainsLostSlot find it.
        semantic.setTemplate("{" + name + "}");

        semantics.add(semantic);
        anserBean.setSemantic(semantics);
        anserBean.setText(text);


        return anserBean;
    }


    public Intent getCurrentJumpIntent() {

        // The strategy decides the screen; null when no dialog strategy is loaded.
        if (mBaseAiReplyStrategy != null) {
            return mBaseAiReplyStrategy.getJumpIntent();
        }

        return null;
    }

    public void sendNoticeAtOnce() {
        // Only notice strategies can send at once; with the phone-call strategy or none, nothing
        // happens.
        if (mBaseAiReplyStrategy != null && mBaseAiReplyStrategy instanceof AbstractXunfeiNoticeStrategy) {
            AbstractXunfeiNoticeStrategy abstractXunfeiNoticeStrategy = (AbstractXunfeiNoticeStrategy) mBaseAiReplyStrategy;
            abstractXunfeiNoticeStrategy.sendNoticeAtOnce();
        }

    }

    public void addFunctionListener(String name, OnFunctionOrderListener functionOrderListener) {
        SoftReference<OnFunctionOrderListener> softReference = new SoftReference<OnFunctionOrderListener>(functionOrderListener);
        // The map holds the listener directly, so it stays reachable until removeFunctionListener
        // is called with the same name.
        mOnFunctionOrderListenerMap.put(name, functionOrderListener);
    }

    public void removeFunctionListener(String name) {
        // Callers should remove their entry when done, since the shared instance otherwise keeps
        // the listener for the life of the process.
        mOnFunctionOrderListenerMap.remove(name);
    }

    public void setOnVoiceListener(OnVoiceListener mOnVoiceListener) {
        this.mOnVoiceListener = mOnVoiceListener;
    }

}
