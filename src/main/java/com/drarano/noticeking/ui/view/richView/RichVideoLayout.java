/*
 * Shows one template video: a player view inflated from a layout, given a proxied URL and a
 * standard controller, with an optional caption added through the inherited addText. The first
 * frame comes from a disk cache or, on a miss, is grabbed on a background thread and posted back
 * through mHandler to the player. pause, resume and reset drive the player. release ends it and
 * drops both the player and the handler.
 */
package com.drarano.noticeking.ui.view.richView;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dueeeke.videocontroller.StandardVideoController;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.richShowBean.RichVideoBean;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.ui.view.PlayVideoView;
import com.drarano.noticeking.util.DiskLruCacheUtil;

import java.util.HashMap;

public class RichVideoLayout extends RichTextLayout {
    private static final String TAG = "RichVideoLayout";
    private PlayVideoView videoView;
    /**
     * Created on the constructing thread, so posted frame updates run on that thread's looper;
     * release clears pending posts and sets it to null.
     */
    private Handler mHandler = new Handler();
    /**
     * Written on the background thread and read by the runnable posted back to mHandler.
     */
    private Bitmap firstFrame;

    public RichVideoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    public RichVideoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichVideoLayout(Context context, RichVideoBean videoBean) {
        super(context);
        initView(videoBean);
    }

    /**
     * A null bean or empty src returns early and leaves videoView null. The caption goes below the
     * player only when isShowImgText is exactly show.
     */
    private void initView(RichVideoBean vieoBean) {

        if (vieoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(vieoBean.getSrc())) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_view_ui, null);
        videoView = view.findViewById(R.id.player);
        String url = vieoBean.getSrc();
        // The player plays through the proxy URL, while the original URL is used for frame
        // retrieval and as the cache key.
        String proxyUrl = App.getProxy(context).getProxyUrl(url);
        videoView.setUrl(proxyUrl);
        StandardVideoController controller = new StandardVideoController(context);
        controller.addDefaultControlComponent("", false);
        videoView.setVideoController(controller);
        getFirstFrame(url);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if ("show".equals(vieoBean.getIsShowImgText())){
            addText(vieoBean.getText());
        }
    }

    private void getFirstFrame(final String url) {
        // On a cache hit the frame is applied at once, because initView has already assigned
        // videoView.
        firstFrame = DiskLruCacheUtil.getInstance().getCache(url);
        if (firstFrame == null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(url, new HashMap<String, String>());
                        firstFrame = media.getFrameAtTime();
                    } finally {
                        try {
                            // Runs in finally so the retriever is freed even when setDataSource or
                            // getFrameAtTime throws.
                            media.release();
                        } catch (Exception ignored) {
                        }
                    }
                    DiskLruCacheUtil.getInstance().saveCache(url, firstFrame);
                    // release() may already have cleared the handler
                    Handler handler = mHandler;
                    if (handler == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the handler's thread because release may have set
                            // videoView to null after the post.
                            if (videoView != null && firstFrame != null) {
                                videoView.setFirstFrame(firstFrame);
                            }
                        }
                    });
                }
            });
        } else {
            if (videoView != null && firstFrame != null) {
                videoView.setFirstFrame(firstFrame);
            }
        }
    }

    /**
     * Unlike reset, this also drops the player reference and any pending frame posts, so
     * getVideoView returns null afterwards.
     */
    public void release() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
    }

    public void pause() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Releases the player but keeps the reference, so getVideoView still returns it for the
     * identity check in RichTemplateLinearLayout.reset.
     */
    public void reset() {
        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * Expects videoView to exist, which holds only when the bean had a src and release has not
     * run.
     */
    public void setRichMediaResetListener(RichMediaResetListener listener) {
        videoView.setRichMediaResetListener(listener);
    }

    public PlayVideoView getVideoView() {
        return videoView;
    }
}
