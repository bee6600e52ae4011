package com.drarano.noticeking.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.LinkedList;

/**
 * 语音播报（讯飞语音合成）：导航提示与通知试听。
 * 播报中再来的文字排队依次播出，全部播完回调 OnPlayListener.onPlayCompleted。
 */
public class DraranoTTSController {

    private static final String TAG = "DraranoTTSController";

    public interface OnPlayListener {
        void onPlayCompleted();
    }

    private static DraranoTTSController instance;

    private final Context mContext;
    private SpeechSynthesizer mTts;
    private final LinkedList<String> mTextQueue = new LinkedList<>();
    private boolean isPlaying = false;
    private OnPlayListener onPlayListener;

    private DraranoTTSController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DraranoTTSController getInstance(Context context) {
        if (instance == null) {
            instance = new DraranoTTSController(context);
        }
        return instance;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    /**
     * 创建合成对象并设置发音人、语速、音量
     */
    public void init() {
        if (mTts != null) {
            return;
        }
        mTts = SpeechSynthesizer.createSynthesizer(mContext, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != ErrorCode.SUCCESS) {
                    MontLog.e(TAG, "tts init fail " + code);
                }
            }
        });
        mTts.setParameter(SpeechConstant.PARAMS, null);
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        mTts.setParameter(SpeechConstant.SPEED, "55");
        mTts.setParameter(SpeechConstant.VOLUME, "100");
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 播报一段文字；正在播报时排在队尾
     */
    public void onGetNavigationText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mTts == null) {
            init();
        }
        mTextQueue.add(text);
        if (!isPlaying) {
            playNext();
        }
    }

    private void playNext() {
        String text = mTextQueue.poll();
        if (text == null || mTts == null) {
            isPlaying = false;
            if (onPlayListener != null) {
                onPlayListener.onPlayCompleted();
            }
            return;
        }
        isPlaying = true;
        int code = mTts.startSpeaking(text, mSynthesizerListener);
        if (code != ErrorCode.SUCCESS) {
            MontLog.e(TAG, "startSpeaking fail " + code);
            playNext();
        }
    }

    private final SynthesizerListener mSynthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                MontLog.e(TAG, "speak error " + error.getErrorDescription());
            }
            playNext();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 停止播报并清空待播队列
     */
    public void stopSpeaking() {
        mTextQueue.clear();
        isPlaying = false;
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    /**
     * 释放合成对象，之后再播报会重新创建
     */
    public void destroy() {
        stopSpeaking();
        if (mTts != null) {
            mTts.destroy();
            mTts = null;
        }
    }
}
