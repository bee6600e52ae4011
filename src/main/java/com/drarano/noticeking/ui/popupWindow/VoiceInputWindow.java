/*
 * Bottom popup that writes speech recognition results into a bound EditText. Each show starts the
 * keyboard's recognition and each dismiss stops it, and the close and finish buttons both dismiss.
 * At the start of each utterance the text is split at the cursor. Each result then rewrites the
 * field as before + result + after, so repeated results for one utterance replace each other
 * instead of piling up.
 */
package com.drarano.noticeking.ui.popupWindow;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.view.keyboard.VoiceKeyboard;

/**
 * 语音输入弹窗：底部弹出语音键盘，识别结果写入绑定的输入框光标处
 */
public class VoiceInputWindow extends BasePopupWindow {

    private VoiceKeyboard mVoiceKeyboard;
    private EditText mEditText;
    /**
     * 本次说话开始时光标前后的文字，识别结果插在两者之间
     */
    private String preContent = "";
    private String afterContent = "";

    public VoiceInputWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected void preSetContentView(Activity activity, View view) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.window_voice_input;
    }

    @Override
    protected void initView(View view) {
        mVoiceKeyboard = (VoiceKeyboard) view.findViewById(R.id.voice_keyboard);
    }

    @Override
    protected void initListener(View view) {
        mVoiceKeyboard.setOnnCloseClickListener(new VoiceKeyboard.OnCloseClickListener() {
            @Override
            public void onCloseClcik() {
                dismiss();
            }
        });
        mVoiceKeyboard.setOnFiishSpeakOnclcikListener(new VoiceKeyboard.OnFiishSpeakOnclcikListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });
        mVoiceKeyboard.setOnVoiceToTextListener(new VoiceKeyboard.OnVoiceToTextListener() {
            @Override
            public void onBeginOfSpeech() {
                // Without a bound field, speech is still recognized but written nowhere.
                if (mEditText == null) {
                    return;
                }
                String old = mEditText.getText().toString();
                // getSelectionStart can be -1, and clamping keeps both substrings in range; e.g.
                // "abcd" with the cursor at 2 gives pre "ab" and after "cd".
                int cursor = Math.max(0, Math.min(mEditText.getSelectionStart(), old.length()));
                preContent = old.substring(0, cursor);
                afterContent = old.substring(cursor);
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onStopOfSpeech() {
            }

            @Override
            public void onErrorOfSpeech() {
            }

            @Override
            public void textResult(StringBuffer resultBuffer) {
                if (mEditText == null) {
                    return;
                }
                // Example: pre "ab", result "xy" and after "cd" give "abxycd", with the cursor at
                // 4, right after the inserted text.
                mEditText.setText(preContent + resultBuffer.toString() + afterContent);
                // 输入框可能有字数限制，光标不超过实际长度
                Editable text = mEditText.getText();
                mEditText.setSelection(Math.min(text.length(), preContent.length() + resultBuffer.length()));
            }
        });
    }

    /**
     * 绑定接收识别结果的输入框
     */
    public void bingEditText(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public void onWindowShowUp() {
        super.onWindowShowUp();
        // Every show path here calls onWindowShowUp, so recognition starts on each show.
        mVoiceKeyboard.startVoice();
    }

    /**
     * 在对话框所在窗口的底部弹出
     */
    public void showAtDailogBottom(Dialog dialog) {
        // Uses the dialog window's decor view as the parent, so the popup attaches to the dialog's
        // window; the dimming still targets the activity window.
        showAtLocation(dialog.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        onWindowShowUp();
    }

    @Override
    public void doOnDismiss() {
        super.doOnDismiss();
        // Runs from the shared dismiss listener, so recognition stops however the popup closes:
        // buttons, back key or an outside touch.
        mVoiceKeyboard.stopVoice();
    }

    /**
     * 释放语音识别
     */
    public void destorySpeaker() {
        // Releases the keyboard's recognizer for good, unlike dismiss, which only stops it.
        mVoiceKeyboard.destory();
    }
}
