/*
 * Defines the contract for a voice engine: start and stop recording, speak and stop text, send
 * text for understanding, clear history, query the recording and speaking state, and release
 * resources. Results come back through four callback interfaces. AiUIAiPlayer keeps one listener
 * for each setter, but addSpeechLifeListener adds to a list.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.voice;

import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;

public interface BaseAiPlayer {

    public void playRecord();
    public void stopPlayRecord();
    public void reportText(String voiceReport);
    public void stopReportText();
    public boolean checkIsPlayingrRecord();
    public boolean checkIsReportingText();
    public void setVoiceToTextListener(VoiceToTextListener mVoiceToTextListener);
    public void destroy();
    public void refresh();
    public void understanderText(String sResu);
    public void clearHistroy();
    public void setTextUnderstanderListener(TextUnderstanderListener mTextUnderstanderListener);
    public void setRecoredVoiceStateListener(RecoredVoiceStateListener mRecoredVoiceStateListener);

    public void addSpeechLifeListener(SpeechLifeListener mSpeechLifeListener);

     interface VoiceToTextListener {
        /**
         * mIsFinal marks the last piece of a recognition result.
         */
        void textReuslt(String mS, boolean mIsFinal);
    }
    public interface TextUnderstanderListener{
         void result(AnserBean mVoiceToTextBean);
    }

    public interface RecoredVoiceStateListener{
         void onStart();
         void onRecroding(int volume);
         void onStop();
    }

    public interface SpeechLifeListener {
         void onSpeakBegin();
         /**
          * AiVoiceAndReportController uses this to speak its next queued text.
          */
         void onSpeanEnd();
    }

}
