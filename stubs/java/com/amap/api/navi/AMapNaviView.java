package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AMap navigation SDK's navigation view (AMapNaviView); the navigation map is not
 * rendered: this is a plain View that follows the activity lifecycle, keeps its options, reports
 * onNaviViewLoaded once created, and drops its listener when destroyed.
 */
public class AMapNaviView extends View {
    private static final String KEY_TILT = "amap_navi_view_tilt";

    private AMapNaviViewListener mListener;
    private AMapNaviViewOptions mOptions = new AMapNaviViewOptions();
    private boolean mResumed = false;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TILT)) {
            mOptions.setTilt(savedInstanceState.getInt(KEY_TILT));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNaviViewLoaded();
                }
            }
        });
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
        mListener = null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_TILT, mOptions.getTilt());
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        mListener = listener;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        mOptions = options == null ? new AMapNaviViewOptions() : options;
    }
}
