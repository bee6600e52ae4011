/*
 * Builds a reply dialog with a title, a reply box limited to 140 characters and up to three
 * buttons. The Builder collects texts and listeners, create() inflates a new dialog from them, and
 * the reply box made there stays in the Builder so getContnet reads what the user typed. Each
 * button calls its listener with its own which value, or closes the dialog when it has none.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;

/**
 * 会议回复Dialog：标题、回复内容输入框，参加/不参加/打电话三个按钮
 */
public class Custom6Dialog extends Dialog {

    public Custom6Dialog(Context context) {
        super(context);
    }

    public Custom6Dialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * 回复内容最大字数
         */
        private static final int MAX_LENGTH = 140;

        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private String phoneButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private OnClickListener phoneButtonClickListener;
        /**
         * Set by create(); null before it, and replaced on each later create, so it refers to the
         * most recently created dialog.
         */
        private EditText etContent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 打电话按钮
         */
        public Builder setPhoneButton(String text, OnClickListener listener) {
            this.phoneButtonText = text;
            this.phoneButtonClickListener = listener;
            return this;
        }

        public Custom6Dialog create() {
            final Custom6Dialog dialog = new Custom6Dialog(context, R.style.Dialog);
            // setCancelable(true) lets the back key cancel the dialog.
            dialog.setCancelable(true);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom6, null);
            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            titleTv.setText(title);
            // An empty or null title hides the title view instead of showing it empty.
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            etContent = (EditText) layout.findViewById(R.id.layout_again_dialog_edit_content);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
            bindButton(dialog, (TextView) layout.findViewById(R.id.positiveButton),
                    positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.negativeButton),
                    negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.btn_phone),
                    phoneButtonText, phoneButtonClickListener, DialogInterface.BUTTON_NEUTRAL);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private void bindButton(final Dialog dialog, TextView button, String text,
                                final OnClickListener listener, final int which) {
            // A null text hides the button, so a button never set through its setter does not
            // appear; an empty string still shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it;
                    // without one, a click just closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * 回复内容（create 之后可用）
         */
        public String getContnet() {
            // Throws NullPointerException if called before create, since etContent is still null
            // then.
            return etContent.getText().toString();
        }

        public EditText getEtContent() {
            return etContent;
        }
    }
}
