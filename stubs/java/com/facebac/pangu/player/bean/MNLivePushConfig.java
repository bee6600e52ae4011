package com.facebac.pangu.player.bean;

/**
 * Stand-in for the live push SDK's push settings (the vendor SDK is not served): beauty level,
 * audio mute, picture orientation, and width / height / frame rate / bit rate (kbps). The chained
 * setters return this. BASE_SURPORT_CONFIG lists the supported resolutions and bit rates by
 * definition (standard, high, super).
 */
public class MNLivePushConfig {

    public static class BASE_SURPORT_CONFIG {
        public static final int[][] RESOLUTIONS_SIZE = {{640, 360}, {960, 540}, {1280, 720}};
        public static final int[] RATES = {600, 1000, 1800};
    }

    private int appearanceLevel;
    private int audioMute;
    private int picOrientation = 90;
    private int width = 640;
    private int height = 360;
    private int fps = 25;
    private int bitRate = 600;

    public MNLivePushConfig setAppearanceLevel(int appearanceLevel) {
        this.appearanceLevel = appearanceLevel;
        return this;
    }

    public MNLivePushConfig setAudioMute(int audioMute) {
        this.audioMute = audioMute;
        return this;
    }

    public MNLivePushConfig setPicOrientation(int picOrientation) {
        this.picOrientation = picOrientation;
        return this;
    }

    public MNLivePushConfig setConfig(int width, int height, int fps, int bitRate) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitRate = bitRate;
        return this;
    }

    public int getPicOrientation() {
        return picOrientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
