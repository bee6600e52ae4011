package com.drarano.noticeking.util.XunfeiVoice.controller.voice;

import android.text.TextUtils;

import com.drarano.noticeking.util.MontLog;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Serialises spoken replies. Text arriving during speech waits in the queue and is spoken when the
 * current speech ends.
 */
public class AiVoiceAndReportController {
    BaseAiPlayer mAiPlayer;

    /**
     * Capacity is 10. add on a full queue throws IllegalStateException, which reportText swallows,
     * so an eleventh pending text is dropped.
     */
    ArrayBlockingQueue<String> reportTextMissionQueue = new ArrayBlockingQueue<String>(10);
    boolean activityStateEnable = true;

    private BaseAiPlayer.SpeechLifeListener speechLifeListener = new BaseAiPlayer.SpeechLifeListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeanEnd() {
            MontLog.d("AVI", "reportTextMissionQueue.size():" + reportTextMissionQueue.size());
            // After each utterance one queued text is taken. If recording is running or the text
            // is empty, it is discarded instead of spoken.
            if (reportTextMissionQueue.size() == 0) {
                return;
            } else {
                String s = reportTextMissionQueue.poll();
                if (!mAiPlayer.checkIsPlayingrRecord() && !TextUtils.isEmpty(s)) {
                    mAiPlayer.reportText(s);
                }
            }
        }
    };

    public AiVoiceAndReportController(BaseAiPlayer aiPlayer) {
        this.mAiPlayer = aiPlayer;
        mAiPlayer.addSpeechLifeListener(speechLifeListener);
    }

    public void startRecordVoice() {
        // Recording never starts while text is being spoken or while the activity state is
        // disabled.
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
            reportTextMissionQueue.add(mS);
        } catch (Exception e) {

        }

        if (reportTextMissionQueue.size() > 0 && !mAiPlayer.checkIsReportingText()) {
            if (!TextUtils.isEmpty(reportTextMissionQueue.poll()))
                if (activityStateEnable)
                    mAiPlayer.reportText(mS);
        }
    }

    public void stopReportText() {
        if (mAiPlayer.checkIsReportingText()) {
            mAiPlayer.stopReportText();
            // Pending texts are dropped only when something was actually speaking.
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
        // True while speech is playing or texts are still queued.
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
