package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.Locale;

/**
 * Stand-in for DKPlayer's StandardVideoController (com.dueeeke.videocontroller), which no registry
 * serves. addDefaultControlComponent(title, isLive) lays out the title, a centre play / pause button,
 * a loading wheel and (unless live) a bottom bar with position, seek bar and duration. A tap shows or
 * hides the controls; while playing they hide after 3 s.
 */
public class StandardVideoController extends BaseVideoController {

    private static final int HIDE_DELAY = 3000;

    private ImageView playButton;
    private ProgressBar loading;
    private TextView titleView;
    private LinearLayout bottomBar;
    private TextView positionView;
    private TextView durationView;
    private SeekBar seekBar;
    private boolean dragging;
    private boolean showing = true;
    private int playState = VideoView.STATE_IDLE;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playState == VideoView.STATE_PLAYING) {
                postDelayed(this, 500);
            }
        }
    };

    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the standard controls; title shown when not empty, no seek bar for a live stream. */
    public void addDefaultControlComponent(String title, boolean isLive) {
        // Unlike DKPlayer, whose addDefaultControlComponent adds complete, error, prepare, title,
        // live or on-demand control and gesture components, this stub builds plain views here. It
        // has no error or completion screen and no swipe gestures, and a live stream gets no
        // bottom bar at all.
        removeAllViews();
        Context context = getContext();
        int pad = dp(8);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
        addView(playButton, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        bottomBar.setPadding(pad, 0, pad, 0);
        positionView = new TextView(context);
        positionView.setTextColor(Color.WHITE);
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mControlWrapper != null) {
                    positionView.setText(format(mControlWrapper.getDuration() * progress / Math.max(1, bar.getMax())));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (mControlWrapper != null) {
                    mControlWrapper.seekTo(mControlWrapper.getDuration() * bar.getProgress() / Math.max(1, bar.getMax()));
                }
                scheduleHide();
            }
        });
        bottomBar.addView(positionView);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(durationView);
        bottomBar.setVisibility(isLive ? GONE : VISIBLE);
        if (!isLive) {
            addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(!showing);
                if (showing) {
                    scheduleHide();
                }
            }
        });
        onPlayStateChanged(playState);
    }

    @Override
    public void onPlayStateChanged(int state) {
        playState = state;
        if (playButton == null) {
            return;
        }
        loading.setVisibility(state == VideoView.STATE_PREPARING ? VISIBLE : GONE);
        playButton.setVisibility(state == VideoView.STATE_PREPARING ? GONE : VISIBLE);
        playButton.setImageResource(state == VideoView.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(progressRunnable);
        if (state == VideoView.STATE_PLAYING) {
            post(progressRunnable);
            scheduleHide();
        } else {
            removeCallbacks(hideRunnable);
            setControlsVisible(true);
            updateProgress();
        }
    }

    private void scheduleHide() {
        removeCallbacks(hideRunnable);
        if (playState == VideoView.STATE_PLAYING) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    private void setControlsVisible(boolean visible) {
        showing = visible;
        int v = visible ? VISIBLE : GONE;
        if (playButton != null && playState != VideoView.STATE_PREPARING) {
            playButton.setVisibility(v);
        }
        if (bottomBar != null && bottomBar.getParent() != null) {
            bottomBar.setVisibility(v);
        }
        if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
            titleView.setVisibility(v);
        }
    }

    private void updateProgress() {
        if (mControlWrapper == null || seekBar == null || dragging) {
            return;
        }
        long duration = mControlWrapper.getDuration();
        long position = mControlWrapper.getCurrentPosition();
        seekBar.setProgress(duration > 0 ? (int) (position * seekBar.getMax() / duration) : 0);
        positionView.setText(format(position));
        durationView.setText(format(duration));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }

    private static String format(long ms) {
        long s = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
