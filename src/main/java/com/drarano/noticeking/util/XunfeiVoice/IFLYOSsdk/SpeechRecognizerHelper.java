/*
 * Wraps a cloud speech recognizer for dictation. The constructor creates the recognizer and sets
 * its parameters once, and startVoiceToText clears earlier segments before it begins a session.
 * Callbacks reach mRecogListener, which forwards speech start and end to the lifecycle listener,
 * shows toasts on errors and hands each result to printResult. printResult keeps numbered segments
 * in an insertion-ordered map, drops the segments that a correction replaces, and reports the
 * joined text to the text listener on every result. The overload that takes a caller's
 * RecognizerListener bypasses this path, so the text listener gets nothing from those sessions.
 */
package com.drarano.noticeking.util.XunfeiVoice.IFLYOSsdk;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.JsonParser;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.AiUIAgentHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别组件封装
 */
public class SpeechRecognizerHelper {
    private static final String TAG = "SpeechRecognizerHelper";
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    /**
     * Only failure is acted on: a non-success init code is shown to the user with the code
     * appended to the message.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            MontLog.i(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                ToolToast.showToast(App.getInstance(),
                        App.getInstance().getString(R.string.voice_init_error) + code);
            }
        }
    };
    private RecognizerListener mRecogListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "onBeginOfSpeech: ");
            // Both lifecycle callbacks are optional; when no listener is set, speech start and end
            // are only logged.
            if (mOnAiRecyclerLifeListener != null) {
                mOnAiRecyclerLifeListener.onStartRecord();
            }
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "onEndOfSpeech: ");
            if (mOnAiRecyclerLifeListener != null) {
                mOnAiRecyclerLifeListener.onStopRecord();
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // Every partial and final result goes through printResult, which rebuilds the whole
            // transcript each time.
            printResult(recognizerResult, isLast);
        }

        @Override
        public void onError(SpeechError speechError) {
            // Error code 14002 gets an extra hint string appended to the SDK description; every
            // other error shows only the plain description.
            if (speechError.getErrorCode() == 14002) {
                ToolToast.showToast(App.getInstance(), speechError.getPlainDescription(true) +
                        "\n" + App.getInstance().getString(R.string.voice_translateEnable_sure));
            } else {
                ToolToast.showToast(App.getInstance(), speechError.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            Log.d(TAG, "onEvent: " + i + ":" + i1 + ":" + i2 + ":");
        }
    };
    private final SpeechRecognizer mIat;

    public SpeechRecognizerHelper() {
        // setSpeechParms runs right after creation, so sessions started from either overload use
        // these parameters.
        mIat = SpeechRecognizer.createRecognizer(App.getContext(), mInitListener);
        setSpeechParms();
    }

    private void setSpeechParms() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        String lag = "";
        if (lag.equals("en_us")) {
            // 设置引擎语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            mIat.setParameter(SpeechConstant.ACCENT, null);
        } else {
            // 设置引擎语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置普通话
            mIat.setParameter(SpeechConstant.ACCENT, "");
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "5000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
        // 设置音频保存格式和路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Every session writes its audio to the same path under GlobalConstant.Config.MscPath.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, GlobalConstant.Config.MscPath + "iat.wav");
        // 设置听写结果动态修正，在听写过程中动态递增地返回结果
        mIat.setParameter(SpeechConstant.DWA, "wpgs");
    }

    public void startVoiceToText() {
        // 清掉之前的存储
        mIatResults.clear();
        // Clearing happens before listening starts, so segment numbers from the previous session
        // cannot leak into the new text. A non-zero return is shown with its code appended.
        int ret = mIat.startListening(mRecogListener);
        if (ret != ErrorCode.SUCCESS) {
            ToolToast.showToast(App.getInstance(),
                    App.getInstance().getString(R.string.voice_error) + ret);
        } else {
            ToolToast.showToast(App.getInstance(),
                    App.getInstance().getString(R.string.voice_start));
        }
    }

    /**
     * Same start flow, but with the caller's listener. Results therefore skip printResult, and the
     * lifecycle and text listeners are not called; mIatResults is still cleared.
     */
    public void startVoiceToText(RecognizerListener listener) {
        mIatResults.clear();
        int ret = mIat.startListening(listener);
        if (ret != ErrorCode.SUCCESS) {
            ToolToast.showToast(App.getInstance(),
                    App.getInstance().getString(R.string.voice_error) + ret);
        } else {
            ToolToast.showToast(App.getInstance(),
                    App.getInstance().getString(R.string.voice_start));
        }
    }

    public void stopVoiceToText() {
        // stopListening is skipped when no session is active.
        if (mIat.isListening()) {
            mIat.stopListening();
        }
    }

    public void cancel(){
        // cancel is called whatever the listening state.
        mIat.cancel();
    }

    /**
     * 解析转换的内容
     */
    private void printResult(RecognizerResult results, boolean isFlast) {

        // The segment text is parsed from the raw JSON first; the sn, pgs and rg fields are then
        // read from the same string. optString yields an empty string for a missing field.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        String pgs = null;
        String rg = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
            pgs = resultJson.optString("pgs");
            rg = resultJson.optString("rg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 动态修正：移除被替换区间内的旧结果
        if (pgs.equals("rpl")) {
            // rg holds a closed range such as "[2,4]". Stripping the brackets and splitting on the
            // comma gives begin 2 and end 4, so segments 2, 3 and 4 are removed before this result
            // is stored, and its text takes their place.
            String[] strings = rg.replace("[", "").replace("]", "").split(",");
            int begin = Integer.parseInt(strings[0]);
            int end = Integer.parseInt(strings[1]);

            for (int i = begin; i <= end; i++) {
                mIatResults.remove("" + i);
            }

        }
        // When pgs is not "rpl", nothing is removed first, so the segment is appended, or
        // overwrites an entry with the same sn in place.
        mIatResults.put(sn, text);

        // The full text is rebuilt from every stored segment on each result, so the listener
        // always gets the whole transcript so far, with isFlast marking the final one.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        if (mOnTextResultListener != null){
            mOnTextResultListener.textResult(resultBuffer.toString(),isFlast);
        }
    }

    /**
     * 获取语音转换控件，用于自定义语音识别
     */
    public SpeechRecognizer getIat() {
        // Parameters changed through the returned recognizer stay in effect for later sessions
        // started by this helper.
        return mIat;
    }

    OnTextResultListener mOnTextResultListener;

    public void setOnTextResultListener(OnTextResultListener onTextResultListener) {
        mOnTextResultListener = onTextResultListener;
    }

    AiUIAgentHelper.OnAiRecyclerLifeListener mOnAiRecyclerLifeListener;

    public void setOnAiRecyclerLifeListener(AiUIAgentHelper.OnAiRecyclerLifeListener onAiRecyclerLifeListener) {
        mOnAiRecyclerLifeListener = onAiRecyclerLifeListener;
    }

    public interface OnTextResultListener {
        void textResult(String text, boolean isLast);
    }
}
