// Stand-in for the Tencent IM demo module "ui" (com.tencent.qcloud.ui), which no registry serves.
package com.tencent.qcloud.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.draretia.utils.EmoticonUtil;

/**
 * The input panel of the chat screen: text box, hold-to-talk button, send, card type, faces, and a "more"
 * panel (image, photo, file, video; group SMS, live and video call for the group's creator). It
 * reports what the user does to its ChatView.
 */
public class ChatInput extends LinearLayout implements View.OnClickListener {
    /** Request code of the microphone permission; the chat screen switches to VOICE on success. */
    public static final int REQUEST_AUDIO = 106;
    private static final String TIP_CANCEL = "松开手指，取消发送";

    public enum InputMode {
        TEXT, VOICE, MORE, EMOTICON, NONE
    }

    private ChatView chatView;
    private InputMode inputMode = InputMode.NONE;
    private String cardType = "";
    private boolean cancelVoice;

    private final Button btnVoice;
    private final EditText editText;
    private final Button btnTalk;
    private final Button btnCard;
    private final Button btnMore;
    private final Button btnEmoticon;
    private final HorizontalScrollView emoticonPanel;
    private final Button btnSend;
    private final LinearLayout morePanel;
    private final Button btnImage, btnPhoto, btnFile, btnVideo, btnGroupSms, btnGroupLive, btnGroupVideo;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        btnVoice = button(bar, "语音");
        editText = new EditText(context);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnTalk = new Button(context);
        btnTalk.setText("按住说话");
        btnTalk.setVisibility(GONE);
        bar.addView(btnTalk, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnCard = button(bar, "");
        btnCard.setVisibility(GONE);
        btnEmoticon = button(bar, "表情");
        btnMore = button(bar, "+");
        btnSend = button(bar, "发送");
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        morePanel = new LinearLayout(context);
        morePanel.setOrientation(HORIZONTAL);
        morePanel.setVisibility(GONE);
        btnImage = button(morePanel, "图片");
        btnPhoto = button(morePanel, "拍照");
        btnFile = button(morePanel, "文件");
        btnVideo = button(morePanel, "视频");
        btnGroupSms = button(morePanel, "群短信");
        btnGroupLive = button(morePanel, "群直播");
        btnGroupVideo = button(morePanel, "群视频");
        btnGroupSms.setVisibility(GONE);
        btnGroupLive.setVisibility(GONE);
        btnGroupVideo.setVisibility(GONE);
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 表情面板：assets/emoticon 中有图片的表情，点击后以"序号 + 图片"插入输入框
        emoticonPanel = new HorizontalScrollView(context);
        emoticonPanel.setVisibility(GONE);
        LinearLayout faces = new LinearLayout(context);
        faces.setOrientation(HORIZONTAL);
        for (int i = 1; i < EmoticonUtil.emoticonData.length; i++) {
            final int index = i;
            final Bitmap face = EmoticonUtil.getEmoticon(context, index);
            if (face == null) continue;
            ImageView view = new ImageView(context);
            view.setImageBitmap(face);
            view.setPadding(12, 12, 12, 12);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertFace(index, face);
                }
            });
            faces.addView(view);
        }
        emoticonPanel.addView(faces);
        addView(emoticonPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 正在输入
                if (chatView != null && s.length() > 0) chatView.sending();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) setInputMode(InputMode.TEXT);
            }
        });
        btnTalk.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTalk(event);
            }
        });
    }

    private Button button(LinearLayout parent, String text) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(this);
        parent.addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return b;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getCardType() {
        return cardType;
    }

    /** Sets the card type without changing what the card button shows. */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /** Sets the card type and shows it on the card button: "0" chat only, "1" chat and SMS. */
    public void changeCardType(String cardType) {
        this.cardType = cardType;
        btnCard.setText("1".equals(cardType) ? "IM+短信" : "IM");
    }

    /**
     * Shows the card button in one-to-one chats of an authorised user, and the group SMS, live and
     * video buttons to the group's creator (group SMS only when authorised).
     */
    public void visibilityUI(TIMConversationType type, boolean isCreator, boolean isAuth) {
        boolean c2c = type == TIMConversationType.C2C;
        boolean groupOwner = type == TIMConversationType.Group && isCreator;
        btnCard.setVisibility(c2c && isAuth ? VISIBLE : GONE);
        if (c2c && isAuth) changeCardType(cardType);
        btnGroupSms.setVisibility(groupOwner && isAuth ? VISIBLE : GONE);
        btnGroupLive.setVisibility(groupOwner ? VISIBLE : GONE);
        btnGroupVideo.setVisibility(groupOwner ? VISIBLE : GONE);
    }

    private void insertFace(int index, Bitmap face) {
        String text = String.valueOf(index);
        Editable editable = editText.getText();
        int start = editText.getSelectionStart() < 0 ? editable.length() : editText.getSelectionStart();
        editable.insert(start, text);
        editable.setSpan(new MyImageSpan(getContext(), face), start, start + text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setInputMode(InputMode mode) {
        inputMode = mode;
        boolean voice = mode == InputMode.VOICE;
        editText.setVisibility(voice ? GONE : VISIBLE);
        btnTalk.setVisibility(voice ? VISIBLE : GONE);
        btnVoice.setText(voice ? "键盘" : "语音");
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        emoticonPanel.setVisibility(mode == InputMode.EMOTICON ? VISIBLE : GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            if (mode == InputMode.NONE) editText.clearFocus();
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (chatView == null) return;
        if (v == btnSend) {
            chatView.sendText();
        } else if (v == btnVoice) {
            if (inputMode == InputMode.VOICE) {
                setInputMode(InputMode.TEXT);
            } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                setInputMode(InputMode.VOICE);
            } else if (getContext() instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) getContext(),
                        new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
            }
        } else if (v == btnEmoticon) {
            setInputMode(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        } else if (v == btnMore) {
            setInputMode(inputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
        } else if (v == btnCard) {
            chatView.popCardType();
        } else if (v == btnImage) {
            chatView.sendImage();
        } else if (v == btnPhoto) {
            chatView.sendPhoto();
        } else if (v == btnFile) {
            chatView.sendFile();
        } else if (v == btnVideo) {
            chatView.videoAction();
        } else if (v == btnGroupSms) {
            chatView.sendGroupSMS();
        } else if (v == btnGroupLive) {
            chatView.sendGroupLive();
        } else if (v == btnGroupVideo) {
            chatView.sendGroupVideo();
        }
    }

    /** Hold to record; moving the finger up above the button cancels on release. */
    private boolean onTalk(MotionEvent event) {
        if (chatView == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelVoice = false;
                btnTalk.setPressed(true);
                chatView.startSendVoice();
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean cancel = event.getY() < 0;
                if (cancel != cancelVoice) {
                    cancelVoice = cancel;
                    chatView.cancelSendVoiceUpDateUI(cancel ? TIP_CANCEL : VoiceSendingView.TIP_RECORDING,
                            cancel ? android.R.drawable.ic_menu_close_clear_cancel : android.R.drawable.ic_btn_speak_now);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                btnTalk.setPressed(false);
                if (cancelVoice || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    chatView.cancelSendVoice();
                } else {
                    chatView.endSendVoice();
                }
                return true;
            default:
                return false;
        }
    }
}
