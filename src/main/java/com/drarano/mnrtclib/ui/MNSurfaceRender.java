package com.drarano.mnrtclib.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.drarano.mnrtclib.utils.manager.LicodeStream;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class MNSurfaceRender extends SurfaceViewRenderer {
    public static final String TAG = "MNSurfaceRender";

    public boolean hasInit = false;

    /**
     * The sink is only stored here. Nothing in this class reads it.
     */
    public LicodeStream.ProxyRenderer videoSink;

    public MNSurfaceRender(Context context) {
        this(context, null);
    }

    public MNSurfaceRender(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * hasInit is cleared before the base release runs, so it already reads false while teardown is
     * in progress. Anything that renders again must set it back.
     */
    @Override
    public void release() {
        hasInit = false;
        super.release();
    }

    private void init(Context context) {
    }

    public void setRenderEvents(RendererCommon.RendererEvents events) {
        // rendererEvents is inherited from SurfaceViewRenderer
        this.rendererEvents = events;
    }

    public void setVideoSink(LicodeStream.ProxyRenderer renderer) {
        videoSink = renderer;
    }

}
