/*
 * Overlay shown over a video call: a top bar with the room name, camera-switch and menu icons, and
 * a bottom bar with mic, camera and quit buttons. The bars slide in and out, and taps are reported
 * to an OnControlListener. Construction inflates the layout and slides both bars in. Until
 * activateVideoControl attaches the other click handlers, only the quit button responds, and mic
 * and camera taps also need activateBottom. One Handler, bound to the thread that builds the view,
 * holds every delayed action: the 5-second auto-hide and the 2-second hint hide. toggleControlView
 * and delayHide clear all pending actions before scheduling new ones.
 */
package com.drarano.noticeking.ui.activity.videocall.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarano.mnrtclib.MNRTCEngine;
import com.drarano.noticeking.R;

/**
 * 控制视图
 */
public class VideoControlLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView tvRoomName;
    private RadioButton rbMic, rbQuit, rbCameraEnable;
    private ImageView ivSwitchCamera, ivMenu;
    private LinearLayout llBottom, llMic, llQuit, llCameraEnable, llMicCameraHint;
    private FrameLayout flTop;
    private TextView tvMic, tvQuit, tvCameraEnable, tvMicCameraHint;
    private OnControlListener controlListener;

    /**
     * Mic state. It starts true, flips on each accepted mic tap, and is mirrored into rbMic's
     * checked state and onSwitchMic.
     */
    private boolean mute = true;

    /**
     * Set once activateVideoControl runs; nothing in this class clears it again.
     */
    private boolean isActivate;

    private boolean enableVideo = true;//是否允许发视频，默认打开

    /**
     * Gate for the mic and camera buttons: their taps are ignored until activateBottom sets this.
     */
    private boolean isActivateBottom;

    public boolean isEnableVideo() {
        return enableVideo;
    }

    public void setOnControlListener(OnControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Attaches the remaining click handlers and schedules the whole view to go GONE after 5
     * seconds, with no animation. A later toggleControlView or delayHide clears this pending hide.
     */
    public void activateVideoControl() {
        isActivate = true;
        initListener();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 5000);
    }

    public void activateBottom() {
        isActivateBottom = true;
    }

    public boolean isActivate() {
        return isActivate;
    }

    public VideoControlLayout(Context context) {
        this(context, null);
    }

    public VideoControlLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The field initializers (mute, enableVideo, the Handler and the
     * hint runnable) have already run when init is called.
     */
    public VideoControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates into this view itself (attachToRoot true), so initView finds the children directly.
     * Then it plays the slide-in animation for both bars.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_call_control, this, true);

        initView();
        showTop();
        showBottom();
    }

    private void initView() {
        ivSwitchCamera = (ImageView) findViewById(R.id.iv_switchCamera);
        tvRoomName = (TextView) findViewById(R.id.tv_roomName);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        rbMic = (RadioButton) findViewById(R.id.rb_mic);
        rbQuit = (RadioButton) findViewById(R.id.rb_quit);
        rbCameraEnable = (RadioButton) findViewById(R.id.rb_cameraEnable);
        flTop = (FrameLayout) findViewById(R.id.fl_top);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvMic = (TextView) findViewById(R.id.tv_mic);
        llMic = (LinearLayout) findViewById(R.id.ll_mic);
        tvQuit = (TextView) findViewById(R.id.tv_quit);
        llQuit = (LinearLayout) findViewById(R.id.ll_quit);
        // Quit is the only control wired at inflation, so the call can be left even before
        // activateVideoControl.
        llQuit.setOnClickListener(this);
        tvCameraEnable = (TextView) findViewById(R.id.tv_cameraEnable);
        llCameraEnable = (LinearLayout) findViewById(R.id.ll_cameraEnable);
        tvMicCameraHint = (TextView) findViewById(R.id.tv_mic_camera_hint);
        llMicCameraHint = (LinearLayout) findViewById(R.id.ll_mic_camera_hint);
    }

    private void initListener() {
        ivSwitchCamera.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        llMic.setOnClickListener(this);
        llCameraEnable.setOnClickListener(this);
    }

    /**
     * Every branch calls controlListener, so setOnControlListener must be called before a tap can
     * reach a wired control.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switchCamera:
                // Taps on camera switch, mic and camera restart the 5-second visibility timer;
                // menu and quit do not.
                delayHide();
                controlListener.onSwitchCamera();
                break;
            case R.id.iv_menu:
                controlListener.onOpenMenuItem(v);
                break;
            case R.id.ll_quit:
                controlListener.onCloseVideo();
                break;
            case R.id.ll_mic:
                if (!isActivateBottom) {
                    return;
                }
                delayHide();
                mute = !mute;
                rbMic.setChecked(mute);
                controlListener.onSwitchMic(mute);
                if (mute) {
                    tvMicCameraHint.setText(getContext().getString(R.string.video_call_mic_open));
                } else {
                    tvMicCameraHint.setText(R.string.video_call_mic_close);
                }
                // The hint shows for 2 seconds. The pending hide is removed before it is posted
                // again, so each quick repeated tap gets the full 2 seconds.
                llMicCameraHint.setVisibility(VISIBLE);
                handler.removeCallbacks(hideHintRune);
                handler.postDelayed(hideHintRune, 2000);
                break;
            case R.id.ll_cameraEnable:
                if (!isActivateBottom) {
                    return;
                }
                delayHide();

                // After the flip, the listener is told first, then the radio button and hint are
                // updated, and last the optional CameraEnableCallback gets the same new value.
                enableVideo = !enableVideo;
                controlListener.onSwitchVideo(enableVideo);
                rbCameraEnable.setChecked(enableVideo);

                if (enableVideo) {
                    tvMicCameraHint.setText(getContext().getString(R.string.video_call_video_open));
                } else {
                    tvMicCameraHint.setText(getContext().getString(R.string.video_call_video_close));
                }
                llMicCameraHint.setVisibility(VISIBLE);
                handler.removeCallbacks(hideHintRune);
                handler.postDelayed(hideHintRune, 2000);

                if (cameraEnableCallback != null) {
                    cameraEnableCallback.cameraEnable(enableVideo);
                }
                break;
        }
    }

    /**
     * Shared by mic and camera taps, so either one can cancel the other's pending hint hide.
     */
    private Runnable hideHintRune = new Runnable() {
        @Override
        public void run() {
            llMicCameraHint.setVisibility(GONE);
        }
    };

    public void hideRightMenuIcon() {
        ivMenu.setVisibility(GONE);
    }

    /**
     * Only updates the flag and the radio button; neither the OnControlListener nor the
     * CameraEnableCallback is notified.
     */
    public void closeCamera() {
        enableVideo = false;
        rbCameraEnable.setChecked(enableVideo);
    }

    /**
     * Clears every pending handler action and the hint first, so an old auto-hide cannot fire
     * right after the view is reshown. If visible, it slides the bars out; otherwise it shows
     * them, slides them in, and schedules an animated hide 5 seconds later.
     */
    public void toggleControlView() {

        handler.removeCallbacksAndMessages(null);
        llMicCameraHint.setVisibility(GONE);

        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            setVisibility(View.VISIBLE);
            showTop();
            showBottom();
            // 5s后自动关闭
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 5000);
        }
    }

    /**
     * Only the top animation has an end listener, so the whole view turns GONE when the top bar
     * finishes. Both animations last 500 ms, so they end together.
     */
    public void hide() {
        hideTop();
        hideBottom();
    }

    /**
     * Unlike the timer in toggleControlView, this one hides by setVisibility alone, with no
     * slide-out animation.
     */
    public void delayHide() {
        handler.removeCallbacksAndMessages(null);
        setVisibility(View.VISIBLE);
        // 5s后自动关闭
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Plays once for 500 ms (zero repeats). With fill-after, the view stays drawn at the end
     * offset, which keeps a hidden bar off-screen until a show animation moves it back.
     */
    public void doAnimation(View view, TranslateAnimation animation, Animation.AnimationListener listener, Interpolator interpolator) {
        // 动画的执行时间
        animation.setDuration(500);
        // 动画的重复次数
        animation.setRepeatCount(0);
        animation.setRepeatMode(Animation.REVERSE);
        // 动画播放后不回到原位
        animation.setFillAfter(true);
        animation.setInterpolator(interpolator);
        animation.setAnimationListener(listener);

        view.startAnimation(animation);
    }

    /**
     * Y offsets are fractions of the bar's own height. Going from 0 to -1.0 moves it up by its
     * full height, e.g. a 120 px bar ends 120 px above its place.
     */
    public void hideTop() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,  // X轴开始位置
                Animation.RELATIVE_TO_SELF, 0.0f,  // X轴结束位置
                Animation.RELATIVE_TO_SELF, 0.0f, // Y轴开始位置
                Animation.RELATIVE_TO_SELF, -1.0f);
        doAnimation(flTop, animation, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, new AccelerateInterpolator());
    }


    /**
     * Moves the bottom bar down by its own full height (0 to 1.0), out past the bottom edge.
     */
    public void hideBottom() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,  // X轴开始位置
                Animation.RELATIVE_TO_SELF, 0.0f,  // X轴结束位置
                Animation.RELATIVE_TO_SELF, 0.0f, // Y轴开始位置
                Animation.RELATIVE_TO_SELF, 1.0f);
        doAnimation(llBottom, animation, null, new AccelerateInterpolator());
    }

    /**
     * Reverse of hideTop: starts one height above (-1.0) and decelerates into place (0).
     */
    public void showTop() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,  // X轴开始位置
                Animation.RELATIVE_TO_SELF, 0.0f,  // X轴结束位置
                Animation.RELATIVE_TO_SELF, -1.0f, // Y轴开始位置
                Animation.RELATIVE_TO_SELF, 0.0f);
        doAnimation(flTop, animation, null, new DecelerateInterpolator());
    }


    public void showBottom() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,  // X轴开始位置
                Animation.RELATIVE_TO_SELF, 0.0f,  // X轴结束位置
                Animation.RELATIVE_TO_SELF, 1.0f, // Y轴开始位置
                Animation.RELATIVE_TO_SELF, 0.0f);
        doAnimation(llBottom, animation, null, new DecelerateInterpolator());
    }

    public void setRoomName(String roomName) {
        tvRoomName.setText(roomName);
    }

    /**
     * Turns local video on only while enableVideo is true, so a camera the user switched off stays
     * off. The first argument is therefore always true when the call happens.
     */
    public void startVideoCapturer() {
        if (enableVideo) {
            MNRTCEngine.rtcEnableLocalVideo(enableVideo, false);
        }
    }


    /**
     * Always passes false and leaves enableVideo unchanged, so a later startVideoCapturer still
     * follows the user's choice.
     */
    public void stopVideoCapturer() {
        MNRTCEngine.rtcEnableLocalVideo(false, false);
    }

    public interface CameraEnableCallback {
        public void cameraEnable(boolean enable);
    }

    /**
     * Optional extra listener; only the camera tap in onClick calls it, after a null check.
     */
    CameraEnableCallback cameraEnableCallback = null;

    public void setCameraEnableCallback(CameraEnableCallback cameraEnableCallback) {
        this.cameraEnableCallback = cameraEnableCallback;
    }

    /**
     * Built during construction with the no-argument constructor, so it posts to the Looper of the
     * thread that created the view. The posted runnables change views, so that must be the UI
     * thread.
     */
    private Handler handler = new Handler();

    public interface OnControlListener {
        void onOpenMenuItem(View v);

        void onSwitchCamera();

        /**
         * Receives the new mute value after each accepted mic tap.
         */
        void onSwitchMic(boolean mute);

        void onSwitchVideo(boolean enableCamera);

        void onCloseVideo();
    }
}
