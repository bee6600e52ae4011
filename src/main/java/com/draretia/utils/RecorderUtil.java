package com.draretia.utils;

import android.media.MediaRecorder;

import com.drarano.noticeking.util.MontLog;

import java.io.File;

/**
 * 语音消息录音（AAC，m4a 文件）
 */
public class RecorderUtil {
    private static final String TAG = "RecorderUtil";

    private MediaRecorder recorder;
    private String filePath;
    /**
     * 开始录音的时间（毫秒），录音没能开始时为 0
     */
    private long startTime;
    /**
     * 录音时长（秒）
     */
    private long timeInterval;

    public void startRecording() {
        startTime = 0;
        timeInterval = 0;
        stopRecorder();
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        if (file == null) return;
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            MontLog.e(TAG, "startRecording failed: " + e.getMessage());
            stopRecorder();
        }
    }

    public void stopRecording() {
        if (recorder == null) return;
        if (startTime > 0) {
            timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        }
        stopRecorder();
    }

    private void stopRecorder() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短或没有开始时 stop 会抛异常
            MontLog.e(TAG, "stop failed: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeInterval() {
        return timeInterval;
    }
}
