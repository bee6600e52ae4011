/*
 * Chat input bar inflated from view_input. The send button passes non-empty text and the danmu
 * checkbox state to OnInputViewListener, then clears the field; empty text shows a toast instead.
 * The keyboard is shown and hidden through InputMethodUtils. hideDelayed posts an empty message to
 * mHandler, whose callback hides the keyboard. showInLiveRoom and show differ in whether the danmu
 * switch is visible and whether the field takes focus.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.live.roomkit.utils.InputMethodUtils;

/**
 * 输入栏
 */

public class InputView extends RelativeLayout {


    /**
     * 是否显示弹幕开关
     */
    private boolean showDanmu = false;
    private Context context;
    private View view;
    Button btn_send;
    EditText et_input;
    CheckBox cb_danmu;
    RelativeLayout inputRoot;
    /**
     * Every message, whatever its what value, hides the keyboard. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            InputMethodUtils.hideSoftwareKeyboard(context, et_input);
            return false;
        }
    });

    private OnInputViewListener listener;
    private String mMsgContent;

    /**
     * This constructor skips initAttrs, so cb_danmu keeps whatever visibility the layout file
     * gives it.
     */
    public InputView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // Attributes are read after initView, because initData sets cb_danmu's visibility and
        // needs the inflated checkbox.
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.input_view_style);
        // Index 0 of input_view_style sets showDanmu. When the attribute is absent, showDanmu
        // stays false and the switch is hidden.
        if (typedArray.hasValue(0)) {
            this.showDanmu = typedArray.getBoolean(0, false);
        }
        typedArray.recycle();
        initData();

    }


    private void initData() {
        cb_danmu.setVisibility(this.showDanmu ? VISIBLE : GONE);

    }

    public void initView() {
        view = View.inflate(this.context, R.layout.view_input, this);
        btn_send = (Button) view.findViewById(R.id.btn_send);
        et_input = (EditText) view.findViewById(R.id.et_input);
        cb_danmu = (CheckBox) view.findViewById(R.id.cb_danmu);
        inputRoot = (RelativeLayout) view.findViewById(R.id.input_root);

        initListener();
    }

    private void initListener() {
        btn_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsgContent = et_input.getText().toString();
                if (!TextUtils.isEmpty(mMsgContent)) {
                    if (listener != null) {
                        listener.onClickSend(cb_danmu.isChecked(), mMsgContent);
                    }
                    // The field is cleared after the callback, and it is cleared even when no
                    // listener is set.
                    et_input.setText("");
                } else {
                    Toast.makeText(InputView.this.context, context.getString(R.string.live_say_something), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Tapping the root only hides the keyboard and leaves the bar visible, unlike gone().
        inputRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

    }

    public void setDanmuSwitchVisiblity(boolean visblity) {
        cb_danmu.setVisibility(visblity ? VISIBLE : GONE);
    }

    public void setOnInputViewListener(OnInputViewListener listener) {
        this.listener = listener;
    }

    /**
     * 用于直播间的显示
     */
    public void showInLiveRoom() {
        this.setVisibility(View.VISIBLE);
        //开启弹幕开关
        setDanmuSwitchVisiblity(true);
        // The field must be focusable and focused before the keyboard is requested for it.
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        InputMethodUtils.showSoftwareKeyboard(context, et_input);

    }


    public void show() {
        setVisibility(View.VISIBLE);
        setDanmuSwitchVisiblity(false);
    }

    public void hide() {
        InputMethodUtils.hideSoftwareKeyboard(context, et_input);
    }


    /**
     * The delay is in milliseconds. Each call queues another message, and earlier pending ones are
     * not removed.
     */
    public void hideDelayed(long delay) {
        mHandler.sendEmptyMessageDelayed(0, delay);
    }

    public void gone() {
        InputMethodUtils.hideSoftwareKeyboard(context, et_input);
        setVisibility(View.GONE);
    }

    public interface OnInputViewListener {
        /**
         * 回掉点击发送
         *
         * @param showdanmu  是否使用弹幕发送
         * @param msgContent 发送消息
         */
        void onClickSend(boolean showdanmu, String msgContent);
    }
}
