/*
 * Wires a voice-to-text input panel: bindAiVoiceInput looks up the panel's views in a given root
 * and hands the text box with its clear button, and the send button with the edit icon, to the two
 * bind methods. The text box ends up empty, disabled and scrollable, and its clear button is shown
 * only while the box holds text.
 */
package com.drarano.noticeking.controler.voiceSearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;

/**
 * 语音转文字输入控制器
 */
public class VoiceToTextController {

    /**
     * 开始录音
     */
    private static final int STATE_START_RECORD = 0x141;

    /**
     * 结束录音
     */
    private static final int STATE_STOP_RECORD = 0x142;

    /**
     * 区分开始录音或者结束录音
     */
    private int voiceRecordState = STATE_START_RECORD;

    private View mIvLightCircle;

    private ImageView ivStateIcon;

    private BaseVoiceToTextCore voiceCore;

    public void setVoiceCore(BaseVoiceToTextCore voiceCore) {
        this.voiceCore = voiceCore;
    }

    /**
     * 绑定语音输入布局内容
     */
    public void bindAiVoiceInput(View rootView) {

        rootView.findViewById(R.id.fl_voice_container);
        ImageView ivStateIcon = (ImageView) rootView.findViewById(R.id.iv_state_icon);
        ImageView ivLightCircle = (ImageView) rootView.findViewById(R.id.iv_light_circle);
        rootView.findViewById(R.id.ll_editer_contaner);
        EditText etContent = (EditText) rootView.findViewById(R.id.edit_content);
        View ivClearContent = rootView.findViewById(R.id.iv_clear_input);
        TextView positiveButton = (TextView) rootView.findViewById(R.id.positiveButton);
        ImageView ivEdit = (ImageView) rootView.findViewById(R.id.iv_edit);

        bindEtInputLayout(etContent, ivClearContent);
        bindSendButtonLayout(positiveButton,ivEdit);
    }


    /**
     * 输入框布局
     */
    public void bindEtInputLayout(final EditText etInputContent, final View ivClearInputContent) {
        // The watcher is added before the text is cleared below, so that initial setText call
        // already runs afterTextChanged and hides the clear button.
        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setClearButtonVisible(editable);
            }


            // Only the length is checked: any character, even a space, shows the clear button, and
            // an empty box sets it GONE.
            private void setClearButtonVisible(Editable editable) {
                if (editable.toString().length() > 0) {
                    ivClearInputContent.setVisibility(View.VISIBLE);
                } else {
                    ivClearInputContent.setVisibility(View.GONE);
                }
            }
        });

        //清空输入框文字
        ivClearInputContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text goes through the same watcher, so the clear button hides
                // itself after this click.
                etInputContent.setText("");
            }
        });

        etInputContent.setText("");
        // The box is closed to typing and given a scrolling movement method for text longer than
        // its height.
        etInputContent.setEnabled(false);
        etInputContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    /**
     * 语音输入发送布局
     */
    public void bindSendButtonLayout(final TextView sendButton, ImageView ivEdit) {
    }
}
