/*
 * Wraps one AIUI agent in a lazily created singleton. It turns app calls into numbered AIUIMessage
 * commands and turns agent events back into listener callbacks. The public entry points
 * startRecordAudio, understanderText and setStringToVoice first call checkAIUIAgent, which builds
 * the agent from an asset config on first use. They then send a wakeup message whenever the
 * tracked state is not 3. Every agent event passes through mAIUIListener, which hands it to an
 * optional outer listener, the recording/state handler, the TTS handler, and then result and VAD
 * parsing. Dictation fragments are stitched together in shared buffers that are reset on each wake
 * event.
 */
package com.drarano.noticeking.util.XunfeiVoice.AiUiAgent;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.cloud.SpeechError;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aiui 代理封装类
 */

public class AiUIAgentHelper {
    private static final String TAG = "AiUIAgentHelper";

    /**
     * Created on the first getInstance call; the private constructor means all callers share one
     * agent, one state value and one set of listener maps.
     */
    private static AiUIAgentHelper mInstance;

    private AiUIAgentHelper() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check under the class
     * lock stops two threads that both saw null from each building a helper.
     */
    public static AiUIAgentHelper getInstance() {
        if (null == mInstance) {
            synchronized (AiUIAgentHelper.class) {
                if (null == mInstance) {
                    mInstance = new AiUIAgentHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Set after the start-record message is sent and cleared by stopRecordAudio, error 20006 or
     * destory; it keeps repeated start or stop calls from sending duplicate messages.
     */
    private boolean mAudioRecording = false;

    /**
     * Null until checkAIUIAgent creates it and again after destory; while it is null, sendMessage
     * drops every message without reporting anything.
     */
    private AIUIAgent mAIUIAgent;
    // 1:IDLE空闲   2:READY准备就绪  3:WORKING工作中
    private int mCurrentState = 1;

    private Context mContext = App.getInstance();
    /**
     * Keyed by the simple class name of the registering object, so a second object of the same
     * class replaces the first one's listener. clearListener nulls the map and
     * registVoiceToTextListener recreates it.
     */
    HashMap<String, VoiceToTextListener> mSoftVoiceToTextListener = new HashMap<>();

    private OnTextUnderstanderListener mSoftTextUnderStanderListener;
    /**
     * Held softly, so the caller must keep its own strong reference; once the garbage collector
     * clears it, errors are no longer reported and nothing signals that.
     */
    private SoftReference<OnErrorListener> mSoftOnErrorListener;
    private SoftReference<OnTtsListener> mWeakOnTtsListener;

    /**
     * Partial dictation text indexed by the result sequence number sn, so sn values must lie in
     * 0..255; slots are cleared on wake, on replacement ranges and after a last result.
     */
    private String[] mIATPGSStack = new String[256];
    /**
     * Sentences already finalised in the current wake session, in the order their last results
     * arrived; processIATResult adds to it and beiginAudio empties it.
     */
    private List<String> mInterResultStack = new ArrayList<>();
    /**
     * Lifecycle listeners share the class-name keying of the text listener map; every loop over it
     * checks for null first because clearListener can set it to null.
     */
    private HashMap<String, OnAiRecyclerLifeListener> mWeakRecylcerListener = new HashMap<>();

    /**
     * 新建 Agent 后需要清除一次上下文
     */
    private boolean needClearHistory = false;

    /**
     * For event type 15, arg1 values 1, 2, 3 and 5 map to begin, pause, resume and complete
     * callbacks on the soft TTS listener; other arg1 values and other event types are ignored.
     */
    private void onTtsEvent(AIUIEvent event) {
        if (event.eventType == 15) {
            switch (event.arg1) {
                case 1: {
                    MontLog.d(TAG, "开始播放");
                    // Both checks are needed: the reference is null until setOnTtsListener runs,
                    // and its target may have been collected since.
                    if (null != mWeakOnTtsListener && null != mWeakOnTtsListener.get()) {
                        mWeakOnTtsListener.get().onSpeakBegin();
                    }
                    break;
                }

                case 2:
                    showTip("暂停播放");
                    if (null != mWeakOnTtsListener && null != mWeakOnTtsListener.get()) {
                        mWeakOnTtsListener.get().onSpeakPaused();
                    }
                    break;
                case 3:
                    showTip("恢复播放");
                    if (null != mWeakOnTtsListener && null != mWeakOnTtsListener.get()) {
                        mWeakOnTtsListener.get().onSpeakResumed();
                    }
                    break;
                case 5:
                    MontLog.d(TAG, "播放完成");
                    if (null != mWeakOnTtsListener && null != mWeakOnTtsListener.get()) {
                        mWeakOnTtsListener.get().onCompleted();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    //=============================================================================================
    //音频录制

    /**
     * 录音监听
     *
     * @param event event
     */
    private void onRaidoRecordEvnet(AIUIEvent event) {


        // Runs for every agent event before the TTS handler and result parsing, so state and
        // buffers are already updated when a result in the same event is parsed.
        switch (event.eventType) {

            case 4: // 唤醒事件
                // Stores 4, which is outside the 1 to 3 range reported by state events, so the
                // next understanderText or startRecordAudio still sends a wakeup because the state
                // is not 3.
                mCurrentState = 4;
                MontLog.d(TAG, "aiui wake up");
                // Empties both dictation buffers so that text from the previous session cannot
                // leak into the next one.
                beiginAudio();
                break;
            case 11:
                if (null != mWeakRecylcerListener) {
                    for (OnAiRecyclerLifeListener listener : mWeakRecylcerListener.values()) {
                        listener.onStartRecord();
                    }
                }
                MontLog.i(TAG, "on event: EVENT_START_RECORD" + event.eventType);
                break;
            case 12:
                MontLog.d(TAG, "on event: EVENT_STOP_RECORD" + event.eventType);
                if (null != mWeakRecylcerListener) {
                    for (OnAiRecyclerLifeListener listener : mWeakRecylcerListener.values()) {
                        listener.onStopRecord();
                    }
                }
                break;
            case 2: // 错误事件
                int errorCode = event.arg1;
                MontLog.e(TAG, "errorCode" + errorCode);

                // The message comes from AiuiErrorManager; the listener receives it together with
                // the raw arg1 code.
                String errorMessage = AiuiErrorManager.handlerErrorCode(errorCode);
                // After this error the recording flag is reset, so the next startRecordAudio sends
                // the start message again instead of assuming recording is still on.
                if (errorCode == 20006) {
                    mAudioRecording = false;
                }
                if (null != mSoftOnErrorListener && null != mSoftOnErrorListener.get()) {
                    mSoftOnErrorListener.get().onErro(errorMessage, event.arg1);
                }

                break;
            case 3: // 状态事件
                // Any arg1 is stored as it stands; only 1, 2 and 3 are logged, but listeners
                // receive whatever value arrived.
                mCurrentState = event.arg1;
                //0x1:IDLE空闲   0x2:READY准备就绪  0x3:WORKING工作中
                if (1 == mCurrentState) {
                    MontLog.d(TAG, "AIUIConstant.STATE_IDLE");
                    showTip("STATE_IDLE");
                } else if (2 == mCurrentState) {
                    MontLog.d(TAG, "AIUIConstant.STATE_READY");
                    showTip("STATE_READY");
                } else if (3 == mCurrentState) {
                    MontLog.d(TAG, "AIUIConstant.STATE_WORKING");
                    showTip("STATE_WORKING");
                }
                if (null != mWeakRecylcerListener) {
                    for (OnAiRecyclerLifeListener listener : mWeakRecylcerListener.values()) {
                        listener.onAiuiStateChange(mCurrentState);
                    }
                }

                break;

            case 6: // VAD事件，音量
                // Only arg1 == 1 reports volume here; arg1 values 0 and 2 are handled as speech
                // begin and end in mAIUIListener, which receives the same event afterwards.
                if (event.arg1 == 1) {
                    if (null != mWeakRecylcerListener) {
                        for (OnAiRecyclerLifeListener listener : mWeakRecylcerListener.values()) {
                            listener.onVolume(event.arg2);
                        }
                    }
                }
                break;

            case 13: // 连接到服务器后按需清除上下文
                // The flag is set on each agent creation and cleared here, so the clear-context
                // message, the same one clearHistory sends, goes out once per new agent.
                if (needClearHistory) {
                    sendMessage(new AIUIMessage(21, 0, 0, null, null));
                    needClearHistory = false;
                }
                break;

            case 5: // 休眠
                MontLog.d(TAG, "EVENT_SLEEP");
                // Like the wake case, this stores a value other than 3, so later writes send a
                // wakeup first.
                mCurrentState = 5;
                if (null != mWeakRecylcerListener) {
                    for (OnAiRecyclerLifeListener listener : mWeakRecylcerListener.values()) {
                        listener.onSleep();
                    }
                }
                break;
        }

    }

    //=========================================================================================

    /**
     * 每次发送音频，重置录音死亡，打开录音后超过这个时间没有识别上层调接口 ，录音死亡
     */
    private void resetRecordDeadline() {

        // Called from the VAD branch of mAIUIListener whenever a level above 5 arrives, so
        // listeners can push back their own recording timeout while the user is speaking.
        if (null != mWeakRecylcerListener) {

            for (OnAiRecyclerLifeListener listener : mWeakRecylcerListener.values()) {
                listener.onResetRecordDeadLine();
            }

        }
    }

    private void beiginAudio() {
        // Resets the finished-sentence list and every slot of the partial-result array; it is
        // called only from the wake event.
        mInterResultStack.clear();

        for (int i = 0; i < mIATPGSStack.length; i++) {
            mIATPGSStack[i] = null;
        }
    }

    private void returnUnderstanderTextResult(String josn) {

        // Gson parses the intent JSON into an AnserBean, which goes to the single
        // text-understanding listener and to every registered text listener.
        AnserBean anserBean = mGson.fromJson(josn, AnserBean.class);
        if (null != mSoftTextUnderStanderListener) {
            mSoftTextUnderStanderListener.onAiReply(anserBean);
        }
        if (null != mSoftVoiceToTextListener) {
            for (VoiceToTextListener item : mSoftVoiceToTextListener.values()) {
                item.onAiReply(anserBean);
            }
        }

    }

    /**
     * A null listener is ignored; otherwise the listener is stored under the object's simple class
     * name, and the map is recreated if clearListener had nulled it.
     */
    public void registVoiceToTextListener(Object obj, VoiceToTextListener listener) {
        if (null == listener)
            return;
        String code = obj.getClass().getSimpleName();
        if (null != mSoftVoiceToTextListener) {
            mSoftVoiceToTextListener.put(code, listener);
        } else {
            mSoftVoiceToTextListener = new HashMap<>();
            mSoftVoiceToTextListener.put(code, listener);
        }
    }

    public void unRegistVoiceToTextListener(Object obj) {
        if (null == obj)
            return;
        String code = obj.getClass().getSimpleName();
        if (null != mSoftVoiceToTextListener) {
            // The lookup and the put of null are followed by remove, so the entry for the class
            // name is gone afterwards; nothing happens if no entry exists.
            if (mSoftVoiceToTextListener.containsKey(code)) {
                VoiceToTextListener weakListener = mSoftVoiceToTextListener.get(code);
                mSoftVoiceToTextListener.put(code, null);
                mSoftVoiceToTextListener.remove(code);
            }
        }
    }

    // 解析IAT返回结果
    private void processIATResult(JSONObject cntJson) throws JSONException {
        // Builds the recognised text of one dictation event and sends it to the text listeners; it
        // is called from mAIUIListener when sub is "iat".
        JSONObject text = cntJson.optJSONObject("text");
        StringBuilder mLastResult = new StringBuilder();//只有这次语音还原结果
        JSONArray words = text.optJSONArray("ws");
        boolean isLastResult = text.optBoolean("ls");// 是否是最后一个结果

        // Concatenates every candidate word in order; for example, ws
        // [{cw:[{w:"he"}]},{cw:[{w:"llo"}]}] yields "hello".
        for (int i = 0; i < words.length(); i++) {
            JSONArray items = words.optJSONObject(i).optJSONArray("cw");
            for (int j = 0; j < items.length(); j++) {
                JSONObject obj = items.optJSONObject(j);
                mLastResult.append(obj.opt("w"));
            }
        }
        String result = "";

        // pgs 值为"rpl"时，表示本次结果替换之前"rg"范围内的结果
        // rg 在 pgs=rpl 时生效，为替换范围，比如[3,5]表示用本次结果替换第3～5次的结果
        String pgs = text.optString("pgs");
        // With progressive results, each event carries a sequence number and may replace earlier
        // fragments, so fragments are kept by sn and the full sentence is rebuilt from all slots
        // every time.
        if (!TextUtils.isEmpty(pgs)) {
            int sn = text.optInt("sn");  // 结果序号
            mIATPGSStack[sn] = mLastResult.toString();
            // Example: sn=1 stores "hel"; then sn=2 with pgs "rpl" and rg [1,1] stores "hello" in
            // slot 2 and clears slot 1, so the rebuild yields "hello" rather than "helhello".
            if ("rpl".equals(pgs)) {
                JSONArray rg = text.optJSONArray("rg");
                int start = rg.getInt(0);
                int end = rg.getInt(1);
                for (int i = start; i <= end; i++) {
                    mIATPGSStack[i] = null;
                }
            }

            StringBuilder replaceRange = new StringBuilder();
            // Walks all 256 slots in sn order and skips empty ones, so gaps left by cleared ranges
            // are simply omitted.
            for (int i = 0; i < mIATPGSStack.length; i++) {
                if (TextUtils.isEmpty(mIATPGSStack[i])) {
                    continue;
                }

                replaceRange.append(mIATPGSStack[i]);
                // Clearing while appending means that, after a last result, the next sentence
                // starts from an empty array.
                if (isLastResult)// 拿到最后结果时清空对应的值
                    mIATPGSStack[i] = null;
            }

            result = join(mInterResultStack) + replaceRange.toString();
            MontLog.d(TAG, "processIATResult: replaceRange：" + replaceRange.toString());
            // Listeners receive only the current sentence, not the joined earlier ones, plus
            // whether this is the final version of that sentence.
            if (mSoftVoiceToTextListener != null) {
                for (VoiceToTextListener textListener : mSoftVoiceToTextListener.values()) {
                    textListener.onTextResult(replaceRange.toString(),isLastResult);
                }
            }

            if (isLastResult) {
                // The finished sentence is archived and stopRecordAudio is called, so each last
                // result ends recording until startRecordAudio runs again.
                mInterResultStack.add(replaceRange.toString());

                MontLog.d(TAG, "processIATResult: lastResult：" + replaceRange.toString());


                // 流程结束
                stopRecordAudio();
            }

        } else {
            // Without a pgs field, an empty text is dropped and any other text is only logged;
            // listeners are not called.
            if (TextUtils.isEmpty(mLastResult)) {
                return;
            }
            result += "" + mLastResult;
            MontLog.d(TAG, "processIATResult: voiceIAT：" + result);
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
    }

    /**
     * Concatenates the list in order without separators; an empty list gives an empty string.
     */
    private String join(List<String> mInterResultStack) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mInterResultStack.size(); i++) {
            sb.append(mInterResultStack.get(i));
        }
        return sb.toString();
    }


    private final Gson mGson = new Gson();
    private final JSONObject mPersParams = new JSONObject();

    /**
     * 检查aiui客户端是否初始化，未初始化则创建
     */
    public boolean checkAIUIAgent() {


        // The agent is built only once, with the asset config and mAIUIListener; it is followed by
        // a start message, the global scene parameters and a flag to clear context when event 13
        // arrives.
        if (null == mAIUIAgent) {
            MontLog.i(TAG, "create aiui agent");
            mAIUIAgent = AIUIAgent.createAgent(mContext, getAIUIParams(), mAIUIListener);
            AIUIMessage startMsg = new AIUIMessage(5, 0, 0, null, null);
            sendMessage(startMsg);

            String params = "{\"global\":{\"scene\":\"main\"}}";
            // 配置全局场景
            MontLog.d(TAG, "init aiui pams:" + params);
            AIUIMessage setGlobalParamsMsg = new AIUIMessage(10, 0, 0,
                    params, null);
            sendMessage(setGlobalParamsMsg);

            needClearHistory = true;
        }

        if (null == mAIUIAgent) {
            MontLog.e(TAG, "创建 AIUI Agent 失败！");
        }

        // Returns false only when createAgent itself produced null; callers then skip all sending.
        return null == mAIUIAgent ? false : true;
    }

    /**
     * Reads the whole config asset into a string with the platform default charset; if the read
     * fails, the params stay at their initial value and are passed to createAgent unchanged.
     */
    private String getAIUIParams() {
        String params = "";

        AssetManager assetManager = mContext.getResources().getAssets();
        try {

            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
            int size = ins.available();
            byte[] buffer = new byte[size];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return params;
    }


    //==========================================================================================
    //语义理解

    /**
     * 上传文本数据
     *
     * @param str str
     */
    public void understanderText(String str) {

        // Empty or null text is ignored before any agent is created.
        if (null == str || TextUtils.isEmpty(str))
            return;
        if (!checkAIUIAgent()) {
            return;
        }
        // Any state other than 3, including the 4 and 5 set locally on wake and sleep, causes the
        // wakeup message to be sent before the write.
        if (3 != mCurrentState) {
            MontLog.d(TAG, "CMD_WAKEUP : understanderText");
            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
            mAIUIAgent.sendMessage(wakeupMsg);
        }


        // Uses the platform default charset, unlike setStringToVoice, which encodes explicitly as
        // UTF-8.
        byte[] writeData = str.getBytes();
        MontLog.d(TAG, "CMD_WRITE:" + str);
        AIUIMessage writeMsg =
                new AIUIMessage(2, 0, 0, "data_type=text", writeData);
        mAIUIAgent.sendMessage(writeMsg);
    }

    /**
     * 开启录音
     * 备注 : 如果是文本请调用 understanderText
     */
    public void startRecordAudio() {

        // Unlike understanderText, a failed agent creation is shown to the user as a short toast.
        if (!checkAIUIAgent()) {
            Toast.makeText(mContext, R.string.ai_audio_start_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        if (3 != mCurrentState) {
            MontLog.d(TAG, "CMD_WAKEUP : startRecordAudio");
            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
            mAIUIAgent.sendMessage(wakeupMsg);
        }


        // Repeated calls while already recording send only the wakeup, not a second start message.
        if (!mAudioRecording) {
            String params = "sample_rate=16000,data_type=audio,pers_param={\"uid\":\"\"}";
            AIUIMessage writeMsg = new AIUIMessage(22, 0, 0, params,
                    null);
            mAIUIAgent.sendMessage(writeMsg);

            mAudioRecording = true;
        }
    }


    /**
     * 停止录音
     */
    public void stopRecordAudio() {
        // Does nothing unless startRecordAudio set the flag, so it is safe to call from
        // processIATResult on every last result.
        if (mAudioRecording) {
            String params = "data_type=audio,sample_rate=16000";
            AIUIMessage stopMsg = new AIUIMessage(23, 0, 0, params,
                    null);
            sendMessage(stopMsg);

            mAudioRecording = false;
        }
    }

    /**
     * 结束音频写入
     */
    public void stopWrite() {
        // Sent whether or not recording is active, and it leaves mAudioRecording unchanged, so
        // stopRecordAudio will still send its own message later.
        MontLog.d(TAG, "CMD_STOP_WRITE");
        String params = "data_type=audio,sample_rate=16000";
        AIUIMessage writeMsg = new AIUIMessage(3, 0, 0, params, null);
        sendMessage(writeMsg);
    }


    /**
     * 删除休眠
     */
    public void delateSleep() {
        // Sends the same message code as continueRecordVoice, but with audio parameters instead of
        // none.
        MontLog.d(TAG, "CMD_RESULT_VALIDATION_ACK");
        String params = "data_type=audio,sample_rate=16000";
        AIUIMessage writeMsg =
                new AIUIMessage(20, 0, 0, params, null);
        sendMessage(writeMsg);
    }

    /**
     * 重置唤醒状态
     */
    public void cmdRestWakeup() {
        MontLog.d(TAG, "CMD_RESET_WAKEUP");
        String params = "data_type=audio,sample_rate=16000";
        AIUIMessage writeMsg =
                new AIUIMessage(8, 0, 0, params, null);
        sendMessage(writeMsg);
    }

    /**
     * 重置 语音状态到待机
     */
    public void resetCMD() {
        AIUIMessage writeMsg =
                new AIUIMessage(4, 0, 0, "", null);
        sendMessage(writeMsg);
        MontLog.d(TAG, "RESTET CMD");
    }

    /**
     * 清空历史数据
     */
    public void clearHistory() {
        // Same message as the automatic one-time clear after agent creation, but it can be sent at
        // any time; it does nothing if no agent exists.
        AIUIMessage writeMsg =
                new AIUIMessage(21, 0, 0, null, null);
        sendMessage(writeMsg);
    }
    
    /**
     * 继续监听直到下次 vad end
     */
    public void continueRecordVoice() {
        AIUIMessage writeMsg =
                new AIUIMessage(20, 0, 0, null, null);
        sendMessage(writeMsg);

        MontLog.d(TAG, "continue : CMD_RESULT_VALIDATION_ACK");
    }

    /**
     * All non-creating commands go through here, so they are dropped rather than failing when the
     * agent is null.
     */
    private void sendMessage(AIUIMessage message) {
        if (null != mAIUIAgent)
            mAIUIAgent.sendMessage(message);
    }


    /**
     * @param needClearHistory the needClearHistory to set
     */
    public void setNeedClearHistory(boolean needClearHistory) {
        // Setting this to true makes the next event 13 send the clear-context message once.
        this.needClearHistory = needClearHistory;
    }


    //====================================================================================================
    //普通生命周期方法
    public void destory() {
        // Both messages are sent before destroy while the agent still exists; afterwards the field
        // is nulled, so the next checkAIUIAgent builds a new agent and schedules another context
        // clear.
        sendMessage(new AIUIMessage(3, 0, 0, null, null));
        sendMessage(new AIUIMessage(23, 0, 0, null, null));
        mAudioRecording = false;
        if (null != mAIUIAgent)
            mAIUIAgent.destroy();
        mAIUIAgent = null;

    }

    /**
     * The error and TTS soft references are left in place; only the text maps and the
     * understanding listener are dropped.
     */
    public void clearListener() {
        mSoftVoiceToTextListener = null;
        mSoftTextUnderStanderListener = null;
        mWeakRecylcerListener = null;
    }

    // AIUI事件监听器
    private AIUIListener outAiuiListener;

    //返回监听
    AIUIListener mAIUIListener = new AIUIListener() {

        // Highest VAD level seen for the life of this listener object, and so of the helper; it is
        // only logged.
        private int maxVad = 0;

        boolean isVocieOn = false;

        @Override
        public void onEvent(AIUIEvent event) {
            // The outer listener sees each event first, before local state changes or callbacks
            // run.
            if (null != outAiuiListener) {
                outAiuiListener.onEvent(event);
            }
            //录音
            onRaidoRecordEvnet(event);
            //语音状态转换
            onTtsEvent(event);

            switch (event.eventType) {
                case 1: { // 结果事件
                    try {


                        // Results are read from data[0]: its params give the sub type and
                        // content[0] names the byte array inside event.data that holds the
                        // payload.
                        JSONObject bizParamJson =
                                new JSONObject(event.info).getJSONArray("data").getJSONObject(0);
                        JSONObject params = bizParamJson.getJSONObject("params");
                        JSONObject content = bizParamJson.getJSONArray("content").getJSONObject(0);


                        if (content.has("cnt_id")) {
                            String cnt_id = content.getString("cnt_id");
                            String dte = content.getString("dte");
                            String dtf = content.getString("dtf");
                            MontLog.d(TAG, "cnt_id :" + cnt_id);
                            MontLog.d(TAG, "fomat :" + dte);
                            MontLog.d(TAG, "dtf :" + dtf);

                            // This copy uses the default charset and is only logged; the parsed
                            // copy below uses the charset named by dte.
                            String cntStr = new String(event.data.getByteArray(cnt_id));
                            MontLog.d(TAG, "cntJson :" + cntStr);

                            String sub = params.optString("sub");
                            MontLog.d(TAG, "sub :" + sub);

                            JSONObject cntJson = new JSONObject();
                            // Non-JSON payloads leave cntJson empty, so later branches see no
                            // intent and no text fields.
                            if (dtf.equals("json")) {
                                cntJson = new JSONObject(new String(event.data.getByteArray(cnt_id), dte));
                            }

                            //解析AIUI返回内容
                            if ("nlp".equals(sub)) {
                                // Only the intent field is passed on, as a JSON string, and
                                // returnUnderstanderTextResult parses it into the reply bean.
                                String intent = cntJson.optString("intent");
                                MontLog.i(TAG, "intent : " + intent);
                                returnUnderstanderTextResult(intent);
                            } else if ("iat".equals(sub)) {
                                processIATResult(cntJson);


                            } else if ("tts".equals(sub)) {
                                if (content.has("cnt_id")) {

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MontLog.d(TAG, "\n" + e.getLocalizedMessage());

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        MontLog.d(TAG, "\n" + e.getLocalizedMessage());
                    }

                    break;
                }
                // Volume for arg1 == 1 was already reported by onRaidoRecordEvnet; here arg1 0 and
                // 2 give speech begin and end, and any other arg1 with a positive arg2 goes to the
                // level checks.
                case 6: // VAD事件
                    if (0 == event.arg1) {
                        MontLog.d(TAG, "找到vad_bos");

                        isVocieOn = true;

                        if (null != mWeakRecylcerListener) {
                            for (OnAiRecyclerLifeListener listener : mWeakRecylcerListener.values()) {
                                listener.onVadBosFind();
                            }
                        }

                    } else if (2 == event.arg1) {
                        MontLog.d(TAG, "找到vad_eos");

                        if (null != mWeakRecylcerListener) {
                            for (OnAiRecyclerLifeListener listener : mWeakRecylcerListener.values()) {
                                listener.onVadEodFind();
                            }
                        }
                        isVocieOn = false;
                    } else if (event.arg2 > 0) {
                        //maxVad 检测 Debug
                        if (maxVad < event.arg2) {
                            maxVad = event.arg2;
                            MontLog.d(TAG, "vad事件 maxVad : " + maxVad);

                        }

                        // Example: arg1 = 1 and arg2 = 8 gives onVolume(8) earlier, updates maxVad
                        // if 8 is larger, and resets the record deadline because 8 > 5; a level of
                        // 5 or less only updates maxVad.
                        if (event.arg2 > 5) { // 音量较大时重置录音超时
                            MontLog.d(TAG, "vad事件" + event.arg2);
                            resetRecordDeadline();
                        }

                    }

                    break;
            }
        }


    };


    //============================================================================================

    /**
     * 设置文本理解监听器
     *
     * @param mSoftTextUnderStanderListener mSoftTextUnderStanderListener
     */
    public void setOnTextUnderstanderListener(OnTextUnderstanderListener mSoftTextUnderStanderListener) {
        // Also creates the agent, and keeps this listener as a strong reference, unlike the error
        // and TTS listeners.
        checkAIUIAgent();
        this.mSoftTextUnderStanderListener = mSoftTextUnderStanderListener;
    }

    /**
     * 设置错误监听器
     *
     * @param mSoftOnErrorListener mSoftOnErrorListener
     */
    public void setOnErrorListener(OnErrorListener mSoftOnErrorListener) {
        this.mSoftOnErrorListener = new SoftReference<>(mSoftOnErrorListener);
    }

    /**
     * Receives the message text built by AiuiErrorManager together with the raw error code.
     */
    public interface OnErrorListener {
        void onErro(String errorMessage, int errorCode);
    }

    /**
     * 设置TTS播报监听器
     *
     * @param mSoftOnTtsListener mSoftOnTtsListener
     */
    public void setOnTtsListener(OnTtsListener mSoftOnTtsListener) {
        // Wrapped softly like the error listener, so the caller must keep its own reference for
        // the callbacks to keep arriving.
        this.mWeakOnTtsListener = new SoftReference<>(mSoftOnTtsListener);
    }

    /**
     * AI回复 -- 监听
     */
    public interface OnTextUnderstanderListener {
        void onAiReply(AnserBean bean);

    }

    /**
     * TTS播报 -- 回调
     */
    public interface OnTtsListener {
        void onSpeakBegin();

        void onSpeakPaused();

        void onSpeakResumed();

        void onSpeakProgress(int percent, int beginPos, int endPos);

        void onCompleted();

        void onBufferProgress(int percent, int beginPos, int endPos, String info);

    }

    /**
     * 音频流监听 --回调
     */
    public interface OnAiRecyclerLifeListener {
        /**
         * Called on VAD arg1 0 from mAIUIListener; onVadEodFind follows on arg1 2.
         */
        void onVadBosFind();

        void onVadEodFind();

        /**
         * 重置录音超时
         */
        void onResetRecordDeadLine();

        /**
         * Called for event type 11; onStopRecord follows for event type 12.
         */
        void onStartRecord();

        void onStopRecord();

        /**
         * aiui 状态改变
         * 0x1:IDLE空闲   0x2:READY准备就绪  0x3:WORKING工作中
         *
         * @param currentState currentState
         */
        void onAiuiStateChange(int currentState);

        // 进入休眠模式
        void onSleep();

        /**
         * @param value value
         */
        void onVolume(int value);
    }


    /**
     * 注册录音生命周期监听
     *
     * @param obj      obj 其类名作为唯一key
     * @param listener listener
     */
    public void registOnAiRecyclerLifeListener(Object obj, OnAiRecyclerLifeListener listener) {
        // A null object is ignored outright; a null listener is ignored without touching the map,
        // which is recreated here if clearListener had nulled it.
        if (null == obj)
            return;
        String code = obj.getClass().getSimpleName();
        if (null != listener) {
            if (null == mWeakRecylcerListener) {
                mWeakRecylcerListener = new HashMap<>();
                mWeakRecylcerListener.put(code, listener);
            } else {
                mWeakRecylcerListener.put(code, listener);
            }
        }
    }

    /**
     * Removes by the object's class name, so it also unregisters a listener that another object of
     * the same class registered.
     */
    public void unRigistOnAiRecylerLifeListener(Object obj) {
        if (null == obj)
            return;
        String code = obj.getClass().getSimpleName();
        if (null != mWeakRecylcerListener) {
            if (mWeakRecylcerListener.containsKey(code)) {
                mWeakRecylcerListener.remove(code);
            }
        }
    }

    /**
     * Returns false when the object is null or after clearListener has nulled the map.
     */
    public boolean isRegistOnAiRecylerLifeListener(Object obj) {
        if (null == obj)
            return false;
        String code = obj.getClass().getSimpleName();
        return null != mWeakRecylcerListener ? mWeakRecylcerListener.containsKey(code) : false;
    }

    /**
     * onTextResult gets the rebuilt current sentence on every progressive dictation event;
     * onAiReply gets the bean parsed from the intent of each nlp result.
     */
    public interface VoiceToTextListener {
        /**
         * onTextResult
         */
        void onTextResult(String textResult ,boolean isLastResult);
        /**
         * AI回复 -- 监听
         */

        void onAiReply(AnserBean quoteBean);

    }

    public interface TrimedInfoListener {
        void returnTrimedInfo(AnserBean quoteBean);

        void onError(SpeechError speechError);
    }

    //------------------------------------------------------------------------------------

    public void addAiuiListener(AIUIListener outAiuiListener) {

        // Only one outer listener is kept; a later call replaces it, and passing null stops
        // forwarding.
        this.outAiuiListener = outAiuiListener;
    }

    /**
     * set 一段文本让它直接朗读
     */
    public void setStringToVoice(String voiceString) {
        // If encoding fails, the empty array is sent, so the synthesis request still goes out with
        // no text.
        byte[] data = new byte[0];
        try {
            data = voiceString.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The agent check comes after encoding, so the text is converted even when no agent can be
        // created.
        if (!checkAIUIAgent()) {
            Toast.makeText(mContext, R.string.ai_audio_start_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        if (3 != mCurrentState) {
            MontLog.d(TAG, "CMD_WAKEUP : startRecordAudio");
            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
            mAIUIAgent.sendMessage(wakeupMsg);
        }

        StringBuffer sb = getTtsSettings();

        // TTS requests use message 27 with arg1 1 and the fixed voice settings; stopTts sends the
        // same code with arg1 4.
        AIUIMessage ttsMsg = new AIUIMessage(27,
                1, 0, sb.toString(), data);
        mAIUIAgent.sendMessage(ttsMsg);


    }

    /**
     * Builds the comma-separated voice settings shared by the start and stop TTS messages.
     */
    private StringBuffer getTtsSettings() {
        return new StringBuffer().append("vcn=xiaoyan") // voice name 发音人
                .append(",speed=50") // speed 语速[0-100]
                .append(",pitch=50")  // pitch 音调[0-100]
                .append(",volume=50") // volume 音量[0-100]
                .append(",ent=xtts"); // engine type 发音人引擎
    }

    /**
     * 停止 TTS 播报
     */
    public void stopTts() {
        // Uses sendMessage, so nothing is sent and no agent is created when none exists.
        MontLog.d("AiUIAgentHelper", "STOP TTS ");
        StringBuffer sb = getTtsSettings();
        sendMessage(new AIUIMessage(27, 4, 0, sb.toString(), null));
    }


    private void showTip(final String str) {
    }


    /**
     * Creates the agent if needed but can still return null when creation fails.
     */
    public AIUIAgent getAiuiAgent() {
        checkAIUIAgent();
        return mAIUIAgent;
    }
}
