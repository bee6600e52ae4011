/*
 * Full-screen player that plays the URL from newIntent in a native playerView and drives an
 * overlay of controls from the player's status callbacks. onPlay sets the seek-bar range from the
 * duration and hides the spinner. It also starts a self-repeating handler message that copies the
 * current time into the seek bar and label, and on completion swaps the controls for a replay
 * panel. A second delayed message hides the top controls unless a tap or drag cancels it. onPause
 * pauses and saves the position, onRestart restarts from it, and onStop drops pending messages.
 */
package com.drarano.noticeking.ui.fragment.live.watchVideo;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.live.helper.HandlerDelegate;
import com.drarano.noticeking.ui.fragment.live.helper.IHandlerDo;
import com.drarano.noticeking.ui.fragment.live.helper.StatusBarUtil;

import nativeInterface.playerView;

@Deprecated
public class WatchVideoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IHandlerDo, playerView.NetPlayListener {
    private static final String TAG = "WatchVideoActivity";
    private static final String EXTRA_VIDEO_URL = "extra_video_url";

    /**
     * Message codes for the HandlerDelegate: the time-update loop and the auto-hide of the top
     * controls.
     */
    private static final int MSG_PLAY_CURR_TIME = 100;
    private static final int MSG_HIDE_VIDEO_UI = 200;
    private static final int INVALID = -1;

    /**
     * Delay passed with MSG_HIDE_VIDEO_UI; a container tap or a seek-bar drag can cancel it first.
     */
    private static final int TIME_HIDE_VIDEO_UI = 5000;

    private RelativeLayout mRlOperateContainer;
    private RelativeLayout mRlBottomContainer;
    private RelativeLayout mRlRePlayContainer;
    private ImageView mIvPlayOrPause;
    private TextView mTvPlayCurrTime;
    private TextView mTvPlayTotalTime;
    private SeekBar mSeekBar;
    private ProgressBar mProgressBar;
    private playerView mPlayerView;

    private String mVideoUrl;

    /**
     * Tracks whether the top controls are visible; starts true, so the first container tap hides
     * them.
     */
    private boolean isShowVideoUI = true;
    /**
     * Makes only the first status 54 schedule the auto-hide; later 54s after a seek or replay
     * leave the controls alone.
     */
    private boolean isFirstPlayVideo = true;
    /**
     * Set on status 55 and cleared on 54; while true, container taps are ignored so the replay
     * panel stays up.
     */
    private boolean isVideoFinished = false;
    /**
     * Toggle state of the play/pause button, flipped only by its clicks; lifecycle pauses do not
     * change it.
     */
    private boolean isPlay = true;
    private HandlerDelegate mHandler;

    // 保存视频播放进度
    private int mVideoStopProgress = INVALID;

    /**
     * Set only when onPause itself paused a playing video, so onResume resumes that case and not a
     * pause the user chose.
     */
    private boolean isPausedByOnPause = false;

    /**
     * The URL travels as EXTRA_VIDEO_URL and is read back in initData.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, url);
        return intent;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_watch_video;
    }

    @Override
    protected void initView() {

        StatusBarUtil.translucentStatusbar(WatchVideoActivity.this);

        mRlOperateContainer = (RelativeLayout) findViewById(R.id.rl_watch_video_operate_container);
        mRlBottomContainer = (RelativeLayout) findViewById(R.id.rl_watch_video_bottom_container);
        mRlRePlayContainer = (RelativeLayout) findViewById(R.id.rl_re_play);
        mIvPlayOrPause = (ImageView) findViewById(R.id.iv_play_pause);
        mTvPlayCurrTime = (TextView) findViewById(R.id.tv_play_current_time);
        mTvPlayTotalTime = (TextView) findViewById(R.id.tv_play_total_time);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_watch_video);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar_watch_video);
        mPlayerView = (playerView) findViewById(R.id.player_view);

        findViewById(R.id.rl_watch_video_container).setOnClickListener(this);
        findViewById(R.id.iv_watch_video_back).setOnClickListener(this);
        findViewById(R.id.iv_watch_video_replay_back).setOnClickListener(this);
        mIvPlayOrPause.setOnClickListener(this);
        findViewById(R.id.ll_replay).setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void initData() {
        mIvPlayOrPause.setImageResource(R.drawable.ic_watch_video_pause);
        showProgress();

        // Must exist before startVideo, because onPlay callbacks post messages through it.
        mHandler = new HandlerDelegate(this);

        mVideoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);

        mPlayerView.setScaleType(1);
        mPlayerView.setPlayListener(this);

        startVideo(0);
    }

    /**
     * Used for the first play and replay (position 0) and for the restart after a stop (saved
     * position).
     */
    private void startVideo(int progress) {
        // 开始播放
        mPlayerView.start(mVideoUrl, progress, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_pause:
                // Pausing also stops the time-update loop so the seek bar freezes; isPlay flips
                // after either branch.
                if (isPlay) {
                    mPlayerView.pause();
                    mIvPlayOrPause.setImageResource(R.drawable.ic_watch_video_play);
                    removePlayCurrTimeMsg();
                } else {
                    mPlayerView.resume();
                    mIvPlayOrPause.setImageResource(R.drawable.ic_watch_video_pause);
                }
                isPlay = !isPlay;
                break;
            case R.id.iv_watch_video_back:
                // 返回键
                finish();
                break;
            case R.id.iv_watch_video_replay_back:
                // 返回键
                finish();
                break;
            case R.id.rl_watch_video_container:
                if (isVideoFinished) {
                    return;
                }
                // Hiding cancels the pending auto-hide; showing schedules a new one, so shown
                // controls disappear after TIME_HIDE_VIDEO_UI unless tapped again.
                if (isShowVideoUI) {
                    mRlOperateContainer.setVisibility(View.GONE);
                    removeHideVideoUIMsg();
                } else {
                    showOperateControl();
                }
                isShowVideoUI = !isShowVideoUI;
                break;
            case R.id.ll_replay:
                // 重新播放
                startVideo(0);
                // Resets the label and bar to zero and swaps the replay panel back for the bottom
                // bar; isVideoFinished stays true until status 54 clears it.
                showProgress();
                mTvPlayCurrTime.setText(WatchVideoTimeUtil.formatTime(0));
                mSeekBar.setProgress(0);
                mRlBottomContainer.setVisibility(View.VISIBLE);
                mRlRePlayContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void showOperateControl() {
        mRlOperateContainer.setVisibility(View.VISIBLE);
        sendHideVideoUiMsgDelayed();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores fromUser, so the label follows both drags and the programmatic setProgress in
        // initTxtSeekbarProgress.
        mTvPlayCurrTime.setText(WatchVideoTimeUtil.formatTime(seekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the update loop so it cannot move the thumb under the finger, and keeps the
        // controls from auto-hiding mid-drag.
        removePlayCurrTimeMsg();
        removeHideVideoUIMsg();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTvPlayCurrTime.setText(WatchVideoTimeUtil.formatTime(seekBar.getProgress()));

        // Seek-bar values share the player's time unit because the max came from getDuration; the
        // update loop restarts only when onPlay next reports status 54.
        mPlayerView.seekTo(seekBar.getProgress());
        showProgress();
        sendHideVideoUiMsgDelayed();
    }

    @Override
    protected void destroy() {

    }

    public void setShowVideoUI(boolean showVideoUI) {
        isShowVideoUI = showVideoUI;
    }

    @Override
    public void onPlay(int status) {

        Log.i(TAG, "status = " + status);
        switch (status) {
            // These statuses are only logged.
            case 1:
            case 2:
            case 23:
            case 24:
                break;
            case 52:
                // 显示进度
                showProgress();
                break;
            /**获取媒体信息***/
            case 53:
                showProgress();
                // Range and total-time label both come from getDuration, so a progress value can
                // be passed straight to seekTo.
                mSeekBar.setMax(mPlayerView.getDuration());
                mTvPlayTotalTime.setText(WatchVideoTimeUtil.formatTime(mPlayerView.getDuration()));
                break;
            case 54:
                mProgressBar.setVisibility(View.GONE);
                isVideoFinished = false;
                // 开始跟新当前播放时间
                mHandler.sendEmptyMessage(MSG_PLAY_CURR_TIME);
                if (isFirstPlayVideo) {
                    isFirstPlayVideo = false;
                    sendHideVideoUiMsgDelayed();
                }
                break;
            /*** 视频播放完成回调 ***/
            case 55:
                // Both loops stop so nothing re-shows the controls or moves the seek bar behind
                // the replay panel.
                isVideoFinished = true;
                // 移除消息
                removePlayCurrTimeMsg();
                removeHideVideoUIMsg();
                mRlOperateContainer.setVisibility(View.GONE);
                mRlRePlayContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_CURR_TIME:
                // Re-posts itself after 1000; the chain ends only when removePlayCurrTimeMsg
                // removes the pending message.
                initTxtSeekbarProgress();
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_CURR_TIME, 1000);
                break;
            case MSG_HIDE_VIDEO_UI:
                // Keeps isShowVideoUI in step, so the next container tap shows the controls
                // instead of hiding them.
                setShowVideoUI(false);
                mRlOperateContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void initTxtSeekbarProgress() {
        int curTime = mPlayerView.getCurrentTime();
        mTvPlayCurrTime.setText(WatchVideoTimeUtil.formatTime(curTime));
        mSeekBar.setProgress(curTime);
    }

    private void removePlayCurrTimeMsg() {
        mHandler.removeMessages(MSG_PLAY_CURR_TIME);
    }

    private void removeHideVideoUIMsg() {
        mHandler.removeMessages(MSG_HIDE_VIDEO_UI);
    }

    private void sendHideVideoUiMsgDelayed() {
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_VIDEO_UI, TIME_HIDE_VIDEO_UI);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only when onPause saved a position; clearing it afterwards makes the following onResume
        // skip resume, so startVideo alone restarts playback.
        if (INVALID != mVideoStopProgress) {
            showProgress();
            startVideo(mVideoStopProgress);
            initView();
            showOperateControl();
            isShowVideoUI = true;
            mVideoStopProgress = INVALID;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stored whether or not the video is playing.
        mVideoStopProgress = mPlayerView.getCurrentTime();
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
            isPausedByOnPause = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a stop, onRestart does not run, so playback paused in onPause continues here.
        if (isPausedByOnPause) {
            // Cleared first so a later onResume cannot resume again.
            isPausedByOnPause = false;
            if (INVALID != mVideoStopProgress) {
                mPlayerView.resume();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending messages are dropped so neither loop touches the views while the screen is
        // stopped.
        removePlayCurrTimeMsg();
        removeHideVideoUIMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before release(true) frees the player.
        mPlayerView.stop();
        mPlayerView.release(true);
    }
}
