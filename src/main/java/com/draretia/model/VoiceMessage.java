/*
 * Wraps a message whose first element is a TIMSoundElem, either received or built from a recorded
 * file and its duration. The bubble is a duration label whose width grows with the length. A tap
 * fetches the sound into a new temp file and plays it through the shared MediaUtil player. The
 * label is marked while playing and restored when MediaUtil reports stop. save refuses with a
 * toast.
 */
package com.draretia.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.MontLog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.draretia.adapters.ChatAdapter;
import com.draretia.utils.FileUtil;
import com.draretia.utils.MediaUtil;

import java.io.File;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {
    private static final String TAG = "VoiceMessage";

    /**
     * 元素 0 须为 TIMSoundElem
     */
    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param duration 时长（秒）
     * @param filePath 录音文件
     */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        final TextView textView = new TextView(App.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // White text on your own bubbles, black on others'.
        textView.setTextColor(App.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // 时长越长气泡越宽
        textView.setMinWidth((int) (80 + Math.min(elem.getDuration(), 60) * 3));
        // ″ is the seconds sign, e.g. 12″.
        textView.setText(elem.getDuration() + "″");
        getBubbleView(viewHolder).addView(textView);
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(elem, textView);
            }
        });
        showStatus(viewHolder);
    }

    /**
     * 取语音文件到本地后播放，播放中显示"播放中"
     */
    private void play(TIMSoundElem elem, final TextView textView) {
        // Captured before playback so the exact label can be restored after the ▶ marker is
        // appended.
        final String text = textView.getText().toString();
        // Each tap takes a fresh temp file and fetches the sound again. With no temp file the tap
        // does nothing.
        final File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        if (file == null) return;
        elem.getSoundToFile(file.getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MontLog.e(TAG, "getSoundToFile failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                MediaUtil.getInstance().play(file.getAbsolutePath());
                // If playback did not start, the label stays unchanged and no stop listener is
                // set.
                if (!MediaUtil.getInstance().isPlaying()) return;
                textView.setText(text + " ▶");
                MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                    @Override
                    public void onStop() {
                        textView.setText(text);
                    }
                });
            }
        });
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        return "[语音]";
    }

    /**
     * 语音不保存到本地
     */
    @Override
    public void save() {
        Toast.makeText(App.getContext(), "语音消息不能保存", Toast.LENGTH_SHORT).show();
    }
}
