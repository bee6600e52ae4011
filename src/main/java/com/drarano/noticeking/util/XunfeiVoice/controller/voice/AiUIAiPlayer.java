/*
 * Implements BaseAiPlayer on top of the AiUIAgentHelper singleton. Commands go straight to the
 * helper. The helper's callbacks for TTS, recognised text, AI replies, recording lifecycle and
 * errors update two flags and pass on to the listeners registered on this player. isSpeaking is
 * static, so all instances share it, while isPlayingRecord belongs to each instance. The
 * constructor attaches the helper listeners, and destroy detaches the two that were registered
 * with this instance, then tears the helper down.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.voice;

import android.util.Log;

import com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.AiUIAgentHelper;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;

import java.util.ArrayList;

public class AiUIAiPlayer implements BaseAiPlayer {

    /**
     * Static, so it is shared by every instance. reportText and stopReportText set it directly,
     * and the TTS callbacks set it again as speech begins, pauses, resumes and completes.
     */
    private static boolean isSpeaking;
    /**
     * Set true on onStartRecord, and cleared on stop, sleep and error.
     */
    private boolean isPlayingRecord;

    /**
     * add never checks for duplicates, so a listener added twice is called twice for each event.
     */
    ArrayList<SpeechLifeListener> mSpeechLifeListener = new ArrayList<>();
    private VoiceToTextListener voiceToTextListener;
    private TextUnderstanderListener mTextUnderstanderListener;
    private RecoredVoiceStateListener mRecoredVoiceStateListener;

    private static final String TAG = "AiUIAiPlayer";


    public AiUIAiPlayer() {
        //设置tts状态变化监听器
        AiUIAgentHelper.getInstance().setOnTtsListener(OttListener);
        // These two are registered with this instance passed alongside, and destroy passes the
        // same instance when unregistering them.
        AiUIAgentHelper.getInstance().registVoiceToTextListener(this, aiUiVoiceToTextListener);
        AiUIAgentHelper.getInstance().registOnAiRecyclerLifeListener(this, lifeListener);
        AiUIAgentHelper.getInstance().setOnErrorListener(errorListener);
    }

    /**
     * Only begin and completion reach the speech listeners. Pause and resume only flip the flag,
     * and progress callbacks are ignored.
     */
    AiUIAgentHelper.OnTtsListener OttListener = new AiUIAgentHelper.OnTtsListener() {
        @Override
        public void onSpeakBegin() {
            isSpeaking = true;
            if (mSpeechLifeListener != null) {
                for (int i = 0; i < mSpeechLifeListener.size(); i++) {
                    mSpeechLifeListener.get(i).onSpeakBegin();
                }
            }
        }

        @Override
        public void onSpeakPaused() {
            isSpeaking = false;

        }

        @Override
        public void onSpeakResumed() {
            isSpeaking = true;
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted() {
            // The flag is cleared before the listeners run, so checkIsReportingText returns false
            // inside them. A listener that calls reportText sets it back to true.
            isSpeaking = false;
            if (mSpeechLifeListener != null) {
                for (int i = 0; i < mSpeechLifeListener.size(); i++) {
                    mSpeechLifeListener.get(i).onSpeanEnd();
                }
            }
        }
    };


    /**
     * A result is dropped if no matching listener is set. Recognised text keeps its isLast marker,
     * and AI replies go to the understander listener.
     */
    private final AiUIAgentHelper.VoiceToTextListener aiUiVoiceToTextListener = new AiUIAgentHelper.VoiceToTextListener() {
        @Override
        public void onTextResult(String text, boolean isLast) {
            if (voiceToTextListener != null) {
                voiceToTextListener.textReuslt(text, isLast);
            }
        }


        @Override
        public void onAiReply(AnserBean mBean) {
            if (mTextUnderstanderListener != null) {
                mTextUnderstanderListener.result(mBean);
            }
        }
    };

    private AiUIAgentHelper.OnAiRecyclerLifeListener lifeListener = new AiUIAgentHelper.OnAiRecyclerLifeListener() {
        @Override
        public void onSleep() {
            // Clears the flag and asks the helper to stop recording. The record-state listener
            // gets no onStop here.
            isPlayingRecord = false;
            stopPlayRecord();
        }

        @Override
        public void onStartRecord() {
            isPlayingRecord = true;
            if (mRecoredVoiceStateListener != null) {
                mRecoredVoiceStateListener.onStart();
            }
        }

        @Override
        public void onStopRecord() {
            isPlayingRecord = false;
            if (mRecoredVoiceStateListener != null) {
                mRecoredVoiceStateListener.onStop();
            }
        }

        @Override
        public void onVadBosFind() {
        }

        @Override
        public void onVolume(int volume) {
            if (mRecoredVoiceStateListener != null) {
                mRecoredVoiceStateListener.onRecroding(volume);
            }
        }

        @Override
        public void onAiuiStateChange(int status) {
            //更新录音控件的状态
            if (1 == status) {
                if (mRecoredVoiceStateListener != null) {
                    mRecoredVoiceStateListener.onStop();
                }
            }
        }

        @Override
        public void onResetRecordDeadLine() {
        }

        @Override
        public void onVadEodFind() {
        }
    };

    private AiUIAgentHelper.OnErrorListener errorListener = new AiUIAgentHelper.OnErrorListener() {

        @Override
        public void onErro(String error, int errorCode) {
            // Each error is logged, clears the recording flag, resets the helper's command state
            // and reports onStop, so the UI's recording state ends.
            Log.e(TAG, "onErro: " + error + ":" + errorCode);
            isPlayingRecord = false;
            AiUIAgentHelper.getInstance().resetCMD();
            if (mRecoredVoiceStateListener != null) {
                mRecoredVoiceStateListener.onStop();
            }
        }
    };


    @Override
    public void playRecord() {
        AiUIAgentHelper.getInstance().startRecordAudio();
    }

    @Override
    public void stopPlayRecord() {
        AiUIAgentHelper.getInstance().stopRecordAudio();
    }

    @Override
    public void reportText(String mS) {
        // The flag is set before the helper starts, so checkIsReportingText is true at once,
        // before onSpeakBegin arrives.
        isSpeaking = true;
        AiUIAgentHelper.getInstance().setStringToVoice(mS);
    }

    @Override
    public void stopReportText() {
        isSpeaking = false;
        AiUIAgentHelper.getInstance().stopTts();
    }

    @Override
    public boolean checkIsPlayingrRecord() {
        return isPlayingRecord;
    }

    @Override
    public boolean checkIsReportingText() {
        return isSpeaking;
    }

    @Override
    public void setVoiceToTextListener(VoiceToTextListener mVoiceToTextListener) {
        this.voiceToTextListener = mVoiceToTextListener;
    }

    @Override
    public void destroy() {
        // Unregisters the text and lifecycle listeners, then stops recording, clears history,
        // resets and destroys the helper in that order.
        AiUIAgentHelper.getInstance().unRigistOnAiRecylerLifeListener(this);
        AiUIAgentHelper.getInstance().unRegistVoiceToTextListener(this);
        AiUIAgentHelper.getInstance().stopRecordAudio();
        AiUIAgentHelper.getInstance().clearHistory();
        AiUIAgentHelper.getInstance().resetCMD();
        AiUIAgentHelper.getInstance().destory();
    }

    @Override
    public void refresh() {
        // Only clears dialog history and stops recording. Speech and the flags are left unchanged.
        AiUIAgentHelper.getInstance().clearHistory();
        AiUIAgentHelper.getInstance().stopRecordAudio();
    }

    @Override
    public void understanderText(String mS) {
        AiUIAgentHelper.getInstance().understanderText(mS);
    }

    @Override
    public void clearHistroy() {
        AiUIAgentHelper.getInstance().clearHistory();
    }

    @Override
    public void setTextUnderstanderListener(TextUnderstanderListener mTextUnderstanderListener) {
        this.mTextUnderstanderListener = mTextUnderstanderListener;
    }

    @Override
    public void setRecoredVoiceStateListener(RecoredVoiceStateListener mRecoredVoiceStateListener) {
        this.mRecoredVoiceStateListener = mRecoredVoiceStateListener;
    }

    @Override
    public void addSpeechLifeListener(SpeechLifeListener mSpeechLifeListener) {
        this.mSpeechLifeListener.add(mSpeechLifeListener);
    }
}
