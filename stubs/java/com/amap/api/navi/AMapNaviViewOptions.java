package com.amap.api.navi;

/**
 * Stand-in for the AMap navigation SDK's view options (only the tilt is set by the app).
 */
public class AMapNaviViewOptions {
    private int tilt = 30;

    public void setTilt(int tilt) {
        this.tilt = Math.max(0, Math.min(60, tilt));
    }

    public int getTilt() {
        return tilt;
    }
}
