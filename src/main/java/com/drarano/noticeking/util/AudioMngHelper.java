/*
 * Steps one audio stream's volume up or down by about a tenth of its range and reports the result
 * as a percentage. The stream type and the flags passed to setStreamVolume are set through chained
 * setters before the add and sub calls. By default they are the music stream and no flags.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音量调节：按百分制的步长增减某一音频流的音量，flag 决定是否显示系统音量条等
 */
public class AudioMngHelper {

    private static final String TAG = "AudioMngHelper";
    /**
     * 每次增减的音量（百分制）
     */
    private static final int VOICE_STEP_100 = 10;

    private final AudioManager audioManager;
    private int audioType = AudioManager.STREAM_MUSIC;
    private int flag = 0;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioMngHelper setAudioType(int audioType) {
        this.audioType = audioType;
        return this;
    }

    public AudioMngHelper setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    /**
     * 音量加一档，返回调节后的音量（百分制）
     */
    public int addVoice100() {
        return setVoiceStep(getStepOfSystemVolume());
    }

    /**
     * 音量减一档，返回调节后的音量（百分制）
     */
    public int subVoice100() {
        return setVoiceStep(-getStepOfSystemVolume());
    }

    /**
     * 当前音量（百分制）
     */
    public int get100CurrentVolume() {
        int max = audioManager.getStreamMaxVolume(audioType);
        if (max <= 0) {
            return 0;
        }
        // Integer division truncates: volume 7 of 15 gives 46.
        return audioManager.getStreamVolume(audioType) * 100 / max;
    }

    /**
     * 百分制步长换算成系统音量的档数，至少一档
     */
    private int getStepOfSystemVolume() {
        // A tenth of the stream's maximum, rounded up: a maximum of 15 gives ceil(1.5) = 2 steps,
        // and 7 gives 1.
        int step = (int) Math.ceil(VOICE_STEP_100 * audioManager.getStreamMaxVolume(audioType) * 0.01);
        return step <= 0 ? 1 : step;
    }

    private int setVoiceStep(int step) {
        int max = audioManager.getStreamMaxVolume(audioType);
        int volume = audioManager.getStreamVolume(audioType) + step;
        // Clamped to 0..max, so repeated presses at either end leave the volume there.
        volume = Math.max(0, Math.min(max, volume));
        audioManager.setStreamVolume(audioType, volume, flag);
        MontLog.d(TAG, "stream " + audioType + " volume " + volume + "/" + max);
        return get100CurrentVolume();
    }
}
