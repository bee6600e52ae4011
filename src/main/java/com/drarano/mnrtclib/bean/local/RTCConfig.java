/*
 * Holds the settings for one RTC call: video size, frame rate, bitrates, codec names, coding mode,
 * camera and audio options, all as public mutable fields with plain getters and setters.
 * SupportConfig keys preset profiles by an int definition value, each a six-element array.
 * Builder.buildRTCConfig turns one of those presets into a new RTCConfig through the six-argument
 * constructor. Fields that no preset covers keep their initializer values.
 */
package com.drarano.mnrtclib.bean.local;

//rtc通话配置类
public class RTCConfig {

    //分辨率对应配置
    public static class SupportConfig{
        //分辨率 240P
        public final static int DEFINITION_240P = 240;
        //分辨率 480P
        public final static int DEFINITION_480P = 480;
        //分辨率 720P
        public final static int DEFINITION_720P = 720;
        //分辨率 854X480
        public final static int DEFINITION_480P_854 = 854;

        /**
         * Names the same four presets as the int constants, but buildRTCConfig switches on the int
         * values, so this enum takes no part in building a config.
         */
        public enum DEFINITIONS{
            DEFINITION_240P,
            DEFINITION_480P,
            DEFINITION_720P,
            DEFINITION_480P_854,
        }

        /**
         * Not final, so any code can change which preset counts as the default. It starts at 480,
         * which the builder maps to the 640x480 CONFIG_480P profile.
         */
        public static int DEFAULT_DEFINITION = DEFINITION_480P;

        // config:分辨率宽，分辨率高，起始码率，最大码率，最小码率，帧率
        //240p 分辨率
        public static int[] CONFIG_240P =          {320,    240,   400,                400,         200,         15};
        //480p 分辨率
        public static int[] CONFIG_480P =          {640,    480,   600,                600,         300,         15};
        //720p 分辨率
        public static int[] CONFIG_720P =          {1280,   720,  1000,               1000,         500,         15};
        //854 * 480 分辨率
        public static int[] CONFIG_480P_854 =      {854,    480,  1000,               1000,         500,         15};
    }

    public static class Builder{
        /**
         * Maps a definition value to its preset array and passes the six entries in array order
         * (width, height, start, max, min bitrate, fps), matching the constructor's parameter
         * order. For example, 720 gives a 1280x720 config that starts and caps at 1000, has a
         * floor of 500 and runs at 15 fps. A value outside the four constants, such as 360, hits
         * no case.
         */
        public static RTCConfig buildRTCConfig(int definition){
            RTCConfig rtcConfig = null;

            switch (definition){
                case SupportConfig.DEFINITION_240P:
                    // The preset arrays are public, static and mutable and are read at call time,
                    // so changing an entry changes every config built afterwards.
                    int[] config240p = SupportConfig.CONFIG_240P;
                    rtcConfig = new RTCConfig(config240p[0], config240p[1],
                                              config240p[2], config240p[3],
                                              config240p[4], config240p[5]);
                    break;
                case SupportConfig.DEFINITION_480P:
                    int[] config480p = SupportConfig.CONFIG_480P;
                    rtcConfig = new RTCConfig(config480p[0], config480p[1],
                                              config480p[2], config480p[3],
                                              config480p[4], config480p[5]);
                    break;
                case SupportConfig.DEFINITION_720P:
                    int[] config720p = SupportConfig.CONFIG_720P;
                    rtcConfig = new RTCConfig(config720p[0], config720p[1],
                                              config720p[2], config720p[3],
                                              config720p[4], config720p[5]);
                    break;
                // Keyed by 854, a width, where the other cases use a height. It shares height 480
                // with the 480P preset but uses the 720P bitrates 1000, 1000 and 500.
                case SupportConfig.DEFINITION_480P_854:
                    int[] config854p = SupportConfig.CONFIG_480P_854;
                    rtcConfig = new RTCConfig(config854p[0], config854p[1],
                                              config854p[2], config854p[3],
                                              config854p[4], config854p[5]);
                    break;
            }

            // Stays null when no case matched, so callers have to check the result before using
            // it.
            return rtcConfig;
        }
    }

    /**
     * Chooses between default, forced software and forced hardware video coding. A new config
     * starts at FORCE_SOFTWARE.
     */
    public enum CODINGTYPE{
        DEFAULT,
        FORCE_SOFTWARE,
        FORCE_HARDWARE,
    }

    //编码类型 默认为软编码
    public CODINGTYPE codingType = CODINGTYPE.FORCE_SOFTWARE;
    //摄像头指向 前置 后置 1为前置摄像头
    public int cameraId = 1;

    //音频编码  default:OPUS
    public String audioCodec = "OPUS";
    //视频编码  default:H264
    public String videoCodec = "H264";

    // 视频宽
    public int videoWidth = 640;
    // 视频高
    public int videoHeight = 480;
    // 视频帧数 最大帧数需要自己定
    public int videoFps = 15;
    // 视频最大码率 default:600kbps
    public int videoMaxBitrate = 600;
    // 视频最小码率 default:300kbps
    public int videoMinBitrate = 300;

    // 视频开始码率
    public int videoStartBitrate = 500;
    // 音频最小码率 default:32
    public int audioMinBitrate = 32;

    // 视频呼叫使能 default true
    public boolean videoCallEnabled = true;
    // 是否启用扬声器 default true
    public boolean enableSpeaker = true;
    // 是否保存音频文件到本地 default false
    public boolean saveInputAudioToFile = false;

    public void setCodingType(CODINGTYPE codingType) {
        this.codingType = codingType;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setEnableSpeaker(boolean enableSpeaker) {
        this.enableSpeaker = enableSpeaker;
    }

    public void setSaveInputAudioToFile(boolean saveInputAudioToFile) {
        this.saveInputAudioToFile = saveInputAudioToFile;
    }

    public CODINGTYPE getCodingType() {
        return codingType;
    }

    public boolean isEnableSpeaker() {
        return enableSpeaker;
    }

    public boolean isSaveInputAudioToFile() {
        return saveInputAudioToFile;
    }

    public void setAudioMinBitrate(int audioMinBitrate) {
        this.audioMinBitrate = audioMinBitrate;
    }

    public int getAudioMinBitrate() {
        return audioMinBitrate;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Setters do no validation, so nothing here keeps the min bitrate at or below the start and
     * max values; any combination is stored as given.
     */
    public void setVideoMaxBitrate(int videoMaxBitrate) {
        this.videoMaxBitrate = videoMaxBitrate;
    }

    public void setVideoMinBitrate(int videoMinBitrate) {
        this.videoMinBitrate = videoMinBitrate;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setVideoCallEnabled(boolean videoCallEnabled) {
        this.videoCallEnabled = videoCallEnabled;
    }

    public void setVideoStartBitrate(int videoStartBitrate) {
        this.videoStartBitrate = videoStartBitrate;
    }

    public int getCameraId() {
        return cameraId;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoMaxBitrate() {
        return videoMaxBitrate;
    }

    public int getVideoMinBitrate() {
        return videoMinBitrate;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isVideoCallEnabled() {
        return videoCallEnabled;
    }

    public int getVideoStartBitrate() {
        return videoStartBitrate;
    }

    /**
     * Leaves every field at its initializer: 640x480, 15 fps, start 500, max 600, min 300. The
     * start value of 500 differs from the 600 that the 480P preset uses.
     */
    public RTCConfig() {
    }

    /**
     * Sets only the six video size, rate and bitrate fields. Coding type, camera, codecs, audio
     * bitrate and the boolean flags keep their initializer values.
     */
    public RTCConfig(int videoWidth,int videoHeight,
                      int videoStartBitrate,int videoMaxBitrate,int videoMinBitrate,int videoFps) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        this.videoFps = videoFps;

        this.videoStartBitrate = videoStartBitrate;
        this.videoMaxBitrate = videoMaxBitrate;
        this.videoMinBitrate = videoMinBitrate;
    }
}
