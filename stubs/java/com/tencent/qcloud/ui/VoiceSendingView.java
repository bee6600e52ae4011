// Stand-in for the Tencent IM demo module "ui" (com.tencent.qcloud.ui), which no registry serves.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The overlay shown while a voice message is recorded: an icon and a tip. */
public class VoiceSendingView extends LinearLayout {
    /** Tip while recording; ChatInput changes it when the finger moves up to cancel. */
    public static final String TIP_RECORDING = "手指上滑，取消发送";

    private final ImageView icon;
    private final TextView tip;

    public VoiceSendingView(Context context) {
        this(context, null);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the microphone pulsing and the recording tip. */
    public void showRecording() {
        setTextTip(TIP_RECORDING, android.R.drawable.ic_btn_speak_now);
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        icon.startAnimation(pulse);
    }

    /** Stops the recording animation. */
    public void release() {
        icon.clearAnimation();
    }

    public void setTextTip(String title, int resid) {
        tip.setText(title);
        icon.setImageResource(resid);
    }
}
