/*
 * Extends the WebRTC SurfaceViewRenderer so a caller can attach its own RendererEvents listener
 * and store a ProxyRenderer alongside the view. The listener receives first-frame and
 * resolution-change callbacks after the base class has handled them. The public hasInit flag is
 * cleared by release().
 */
package com.drarano.mnrtclib.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.drarano.mnrtclib.utils.manager.LicodeStream;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class MNSurfaceRender extends SurfaceViewRenderer {
    public static final String TAG = "MNSurfaceRender";

    public boolean hasInit = false;

    public LicodeStream.ProxyRenderer videoSink;

    public MNSurfaceRender(Context context) {
        this(context, null);
    }

    public MNSurfaceRender(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    @Override
    public void release() {
        // Cleared before the base release, so code that checks hasInit sees the view as
        // uninitialised from the moment release begins.
        hasInit = false;
        super.release();
    }

    private void init(Context context) {
    }

    public void setRenderEvents(RendererCommon.RendererEvents events) {
        // SurfaceViewRenderer keeps its own rendererEvents private; these are called after it
        this.renderEvents = events;
    }

    public RendererCommon.RendererEvents renderEvents;

    @Override
    public void onFirstFrameRendered() {
        // The base handler runs first, so the extra listener only hears about a frame after the
        // renderer itself has processed it; a null listener is skipped.
        super.onFirstFrameRendered();
        if (renderEvents != null) renderEvents.onFirstFrameRendered();
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        super.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        if (renderEvents != null) renderEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
    }

    public void setVideoSink(LicodeStream.ProxyRenderer renderer) {
        videoSink = renderer;
    }

}
