/*
 * Coordinates recording and speech over one BaseAiPlayer. Texts to speak go into a bounded queue
 * and are spoken one at a time. The queue is drained from reportText when the player is idle, and
 * again from the speech-end callback after each utterance. Recording starts only while no text is
 * being spoken. activityStateEnable gates starting a recording and speaking from reportText.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.voice;

import android.text.TextUtils;

import com.drarano.noticeking.util.MontLog;

import java.util.concurrent.ArrayBlockingQueue;

public class AiVoiceAndReportController {
    BaseAiPlayer mAiPlayer;

    /**
     * Holds at most 10 texts. add on a full queue throws IllegalStateException, which reportText
     * swallows, so an 11th pending text is dropped.
     */
    ArrayBlockingQueue<String> reportTextMissionQueue = new ArrayBlockingQueue<String>(10);
    /**
     * reportText and startRecordVoice check this flag; the speech-end callback speaks queued text
     * without checking it.
     */
    boolean activityStateEnable = true;

    private BaseAiPlayer.SpeechLifeListener speechLifeListener = new BaseAiPlayer.SpeechLifeListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeanEnd() {
            MontLog.d("AVI", "reportTextMissionQueue.size():" + reportTextMissionQueue.size());
            // After each utterance the next non-empty queued text is spoken; empty texts are
            // skipped. While recording is running the queued texts are left waiting.
            if (reportTextMissionQueue.size() == 0) {
                return;
            } else {
                if (mAiPlayer.checkIsPlayingrRecord()) {
                    return;
                }
                String s = reportTextMissionQueue.poll();
                while (TextUtils.isEmpty(s) && reportTextMissionQueue.size() > 0) {
                    s = reportTextMissionQueue.poll();
                }
                if (!TextUtils.isEmpty(s)) {
                    mAiPlayer.reportText(s);
                }
            }
        }
    };

    public AiVoiceAndReportController(BaseAiPlayer aiPlayer) {
        this.mAiPlayer = aiPlayer;
        // The player must be non-null, and its speech-end events drive the queue from here on.
        mAiPlayer.addSpeechLifeListener(speechLifeListener);
    }

    public void startRecordVoice() {
        // A request made while text is being spoken, or while disabled, is ignored and not
        // remembered.
        if (!mAiPlayer.checkIsReportingText()) {
            if (activityStateEnable)
                mAiPlayer.playRecord();
        }
    }

    public void stopRecordVoice() {
        if (mAiPlayer.checkIsPlayingrRecord()) {
            mAiPlayer.stopPlayRecord();
        }
    }

    public void reportText(String mS) {
        try {
            // The text is always queued first, then the head is taken if nothing is speaking. For
            // example, with an empty queue and an idle player, "A" is added, polled and spoken,
            // while during speech "A" waits for onSpeanEnd.
            reportTextMissionQueue.add(mS);
        } catch (Exception e) {

        }

        if (reportTextMissionQueue.size() > 0 && !mAiPlayer.checkIsReportingText()) {
            String s = reportTextMissionQueue.poll();
            // An empty polled text is dropped. While disabled, the polled text is also removed
            // without being spoken.
            if (!TextUtils.isEmpty(s))
                if (activityStateEnable)
                    mAiPlayer.reportText(s);
        }
    }

    public void stopReportText() {
        // The queue is cleared only when speech was actually running, so texts queued while idle
        // are kept.
        if (mAiPlayer.checkIsReportingText()) {
            mAiPlayer.stopReportText();
            clearReportTextMission();
        }
    }

    public void destroy() {
        mAiPlayer.destroy();
    }

    public void refresh() {
        stopReportText();
        mAiPlayer.refresh();
    }

    public boolean checkIfHasReportTextMissision() {
        // True while anything is queued or the player reports it is speaking.
        return reportTextMissionQueue.size() > 0 || mAiPlayer.checkIsReportingText();
    }

    public void clearReportTextMission() {
        reportTextMissionQueue.clear();
    }

    public boolean isActivityStateEnable() {
        return activityStateEnable;
    }

    public void setActivityStateEnable(boolean activityStateEnable) {
        this.activityStateEnable = activityStateEnable;
    }
}
