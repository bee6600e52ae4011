/*
 * Builds one audio entry of a rich-content view: a row with title, total time, a display-only seek
 * bar, a play/pause button and a running time, plus an optional caption. Playback goes through a
 * PlayerControler created once per layout. Its PlaybackListener callbacks update the seek bar,
 * time text and button icon. Before starting playback, the layout tells its RichMediaResetListener
 * so other media can be stopped. pause, resume, reset and release let the owner follow its own
 * lifecycle, and isPaly remembers whether the user meant audio to be playing.
 */
package com.drarano.noticeking.ui.view.richView;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.richShowBean.RichAudioBean;
import com.drarano.noticeking.ui.view.audio.MediaPlayerHolder;
import com.drarano.noticeking.ui.view.audio.PlaybackInfoListener;
import com.drarano.noticeking.ui.view.audio.PlayerControler;
import com.drarano.noticeking.util.MontLog;

import java.util.Locale;

public class RichAudioLayout extends  RichTextLayout {
    private static final String TAG = "RichAudioLayout";
    private TextView tvTime;
    private ImageView ivPlay;
    private SeekBar sb;
    private PlayerControler mAudioControler;
    /**
     * Selects item_audio_ui_list instead of item_audio_ui, and must be set before initView runs.
     */
    private boolean isList = false;
    /**
     * True after the play button starts audio. False after a pause tap, completion or reset.
     * resume restarts only when it is true.
     */
    private boolean isPaly = false;
    private RichMediaResetListener listener;

    /**
     * The attribute constructors build no views and no player, so every public control method
     * finds mAudioControler null and does nothing.
     */
    public RichAudioLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RichAudioLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public RichAudioLayout(Context context, RichAudioBean audioBean, boolean isList) {
        super(context);
        this.isList = isList;
        initView(audioBean);
    }

    private void initView(final RichAudioBean audioBean) {
        // A null bean or empty src leaves the layout empty with no player created.
        if (audioBean == null) {
            return;
        }
        if (TextUtils.isEmpty(audioBean.getSrc())) {
            return;
        }

        initAudio();

        LayoutInflater inflater = LayoutInflater.from(context);
        View mRootView;
        if (!isList) {
            mRootView = inflater.inflate(R.layout.item_audio_ui, null);
        } else {
            mRootView = inflater.inflate(R.layout.item_audio_ui_list, null);
        }

        TextView tvAudioName = (TextView) mRootView.findViewById(R.id.item_audio_ui_name);
        tvAudioName.setText(audioBean.getTitle());

        TextView tvAllTime = (TextView) mRootView.findViewById(R.id.item_audio_ui_all_time);
        String duration = audioBean.getDuration();
        // Durations are read as whole seconds. For example, "12.5" becomes "12", "90000" is over
        // 1000 and is taken as milliseconds giving "90", and "75" stays 75. Text that is not a
        // number makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(duration)) {
            if (duration.contains(".")) {
                duration = duration.split("\\.")[0];
            } else {
               int  time = Integer.parseInt(duration);
               if (time>1000)
               {
                   duration=""+ time/1000;
               }
            }
        } else {
            duration = "0";
        }

        if (duration.contains(".")) {

        }

        // For example, 90 seconds formats as "01:30". Minutes are not wrapped into hours, so 3700
        // gives "61:40".
        tvAllTime.setText(String.format(Locale.CHINA, "%02d:%02d", Integer.parseInt(duration) / 60, Integer.parseInt(duration) % 60));

        sb = (SeekBar) mRootView.findViewById(R.id.item_audio_ui_sb);
        // The seek bar only shows progress and must not react to touches
        sb.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ivPlay = (ImageView) mRootView.findViewById(R.id.item_audio_ui_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before loading, so another layout can be reset first.
                // loadMedia is called on every start from this button, including after a pause.
                if (!mAudioControler.isPlaying()) {
                    if (listener!=null)
                    {
                        listener.onReset(RichAudioLayout.this);
                    }
                    mAudioControler.loadMedia(audioBean.getSrc());
                    mAudioControler.play();
                    ivPlay.setImageResource(R.drawable.dkplayer_ic_action_pause);
                    isPaly = true;
                } else {
                    isPaly = false;
                    mAudioControler.pause();
                    ivPlay.setImageResource(R.drawable.dkplayer_ic_action_play_arrow);
                }
            }
        });
        tvTime = (TextView) mRootView.findViewById(R.id.item_audio_ui_time);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the width and wraps its
        // height.
        addView(mRootView, -1, -2);

        // The caption is added under the row only when the flag equals "show". Any other value,
        // including null, skips it.
        if ("show".equals(audioBean.getIsShowImgText())) {
            addText(audioBean.getText());
        }


    }

    private void initAudio() {
        // The holder is created at most once, and release sets the field back to null.
        if (mAudioControler == null) {
            final MediaPlayerHolder mediaPlayer = new MediaPlayerHolder(context);
            mediaPlayer.setPlaybackInfoListener(new PlaybackListener());
            mAudioControler = mediaPlayer;
        }
    }

    private class PlaybackListener extends PlaybackInfoListener {
        @Override
        public void onDurationChanged(int duration) {
            MontLog.e(TAG, "duration = " + duration);
            // The seek bar's max is set from the reported duration, so progress values from
            // onPositionChanged share its units.
            sb.setMax(duration);
        }

        @Override
        public void onPositionChanged(final int position) {
            MontLog.e(TAG, "position = " + position);
            // The position is in milliseconds. For example, 125000 gives min 2 and seconds 5,
            // shown as "02:05".
            int min = position / (1000 * 60);
            int seconds = (position / 1000) % 60;
            final String time = String.format(Locale.CHINA, "%02d:%02d", min, seconds);
            MontLog.e(TAG, "min = " + min);
            MontLog.e(TAG, "seconds = " + seconds);
            MontLog.e(TAG, "time = " + time);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvTime != null) {
                        sb.setProgress(position);
                        tvTime.setText(time);
                    }
                }
            });
        }

        @Override
        public void onStateChanged(int state) {
            String stateToString = PlaybackInfoListener.convertStateToString(state);
            // The switch uses the string names from convertStateToString. A name not listed leaves
            // the icon unchanged.
            switch (stateToString) {
                case "PLAYING":
                    ivPlay.setImageResource(R.drawable.dkplayer_ic_action_pause);
                    break;
                case "COMPLETED":
                case "INVALID":
                case "PAUSED":
                case "RESET":
                case "N/A":
                    ivPlay.setImageResource(R.drawable.dkplayer_ic_action_play_arrow);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlaybackCompleted() {
            // Clearing isPaly on completion stops a later resume from restarting finished audio.
            isPaly = false;
            sb.setProgress(0);
            ivPlay.setImageResource(R.drawable.dkplayer_ic_action_play_arrow);
            tvTime.setText(String.format(Locale.CHINA, "%02d:%02d", 0, 0));
        }
    }

    public void release() {
        if (mAudioControler != null) {
            // After release the field is null, so pause, resume and reset do nothing.
            mAudioControler.release();
            mAudioControler = null;
        }
    }

    public void pause() {
        if (mAudioControler != null) {
            // isPaly is left unchanged, so a following resume restarts audio that the user had
            // playing.
            if (mAudioControler.isPlaying()) {
                mAudioControler.pause();
            }
        }
    }

    public void resume() {
        if (mAudioControler != null) {
            if (isPaly) {
                mAudioControler.play();
            }
        }
    }

    public void reset() {
        if (mAudioControler != null) {
            // Clearing isPaly means a later resume will not start this entry again.
            mAudioControler.reset();
            isPaly = false;
        }
    }

    public void setRichMediaResetListener(RichMediaResetListener listener) {
        this.listener = listener;
    }
}
