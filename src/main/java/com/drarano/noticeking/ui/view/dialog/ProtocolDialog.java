/*
 * A non-cancelable agreement dialog whose text contains two tappable, un-underlined ranges that
 * open ProtocolActivity, plus exit and agree buttons that are forwarded to an
 * OnButtonOnClickListener. The constructor sets the layout and window size, then init() builds the
 * styled text and wires the buttons. The listener must be set through setOnButtonOnClickListener
 * before the user taps a button, and it decides what closing means.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.login.ProtocolActivity;
import com.drarano.noticeking.util.SystemEnv;

/**
 * Description：服务协议弹窗
 */
public class ProtocolDialog extends Dialog implements View.OnClickListener {
    /**
     * Used to read resources and to start ProtocolActivity when a link is tapped.
     */
    private Context context;//上下文
    private OnButtonOnClickListener onButtonOnClickListener;
    
    public ProtocolDialog(Context context) {
        super(context, R.style.protocolDialog);
        setContentView(R.layout.dialog_protocol);
        this.context = context;
        Window window = getWindow();
        // Applied after setContentView: full width, height wrapping the content, centered.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        init();
    }
    
    /**
     * 初始化页面
     */
    private void init() {
        findViewById(R.id.tv_exit).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        TextView tvText = (TextView) findViewById(R.id.tv_protocol_text);
        String string = String.format(context.getResources().getString(R.string.protocol_read), SystemEnv.getVersionName());
        // Marks where the appended protocol_text begins; both link ranges are counted from here.
        int start = string.length();
        string += context.getResources().getString(R.string.protocol_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        // 同一个span对象设置两次，只有后一次的范围生效
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4f89ff"));
        // Two six-character ranges separated by one character. If the formatted prefix is 20
        // characters long, the links cover indices 20 to 25 and 27 to 32, with index 26 between
        // them. The offsets require protocol_text to be at least 13 characters long.
        ssb.setSpan(colorSpan, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpan, start+7, start + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("forwardPage","ProtocolDialog");
                Intent intent = new Intent(context, ProtocolActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("forwardPage","ProtocolDialog");
                // The only difference between the two links is this protocol extra, which the
                // second link sets to true.
                bundle.putBoolean("protocol", true);
                Intent intent = new Intent(context, ProtocolActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        };
        ssb.setSpan(span1, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(span2, start+7, start + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Added after the clickable spans on the same ranges to turn off the underline that
        // ClickableSpan draws.
        ssb.setSpan(new NoUnderlineSpan(), start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new NoUnderlineSpan(), start+7, start + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod passes taps on the TextView to the ClickableSpans; without it the
        // ranges would not respond.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setText(ssb);
        // Back presses and outside taps cannot close the dialog, so the two buttons are the only
        // way out, through the listener.
        setCancelable(false);
    }
    
    @Override
    public void onClick(View v) {
        // Neither case dismisses the dialog; the listener's close() or agree() handles that.
        switch (v.getId()){
            case R.id.tv_exit:
                onButtonOnClickListener.close();
                break;
            case R.id.tv_ok:
                onButtonOnClickListener.agree();
                break;
            default:
                break;
        }
    }
    
    public void setOnButtonOnClickListener(OnButtonOnClickListener onButtonOnClickListener) {
        this.onButtonOnClickListener = onButtonOnClickListener;
    }
    
    public interface OnButtonOnClickListener {
        void close();
        void agree();
    }
    
    /**
     * Draws its range in the paint's link color with no underline.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
