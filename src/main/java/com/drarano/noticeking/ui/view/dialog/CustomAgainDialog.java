/*
 * Builds a re-send dialog with an optional title and message, an editable notice text of at most
 * 140 characters with a remaining-characters counter, a radio group choosing the delivery type,
 * and up to two buttons. create() inflates a new dialog and keeps its text box, counter and radio
 * group in the Builder, so getContnet, setContent and selectType work on the dialog last created.
 * Buttons call their listener with BUTTON_POSITIVE or BUTTON_NEGATIVE, or dismiss the dialog when
 * no listener was set.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.view.clicklistener.DraranoWatcher;

/**
 * 再次通知Dialog：标题、提示语、可编辑的通知内容（带字数统计）和发送方式选择
 */
public class CustomAgainDialog extends Dialog {

    public CustomAgainDialog(Context context) {
        super(context);
    }

    public CustomAgainDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * 发送方式：1 应用内通知，2 本机短信，3 平台短信
         */
        public static final int TYPE_APP = 1;
        public static final int TYPE_LOCAL_SMS = 2;
        public static final int TYPE_SMS = 3;
        /**
         * 最大字数
         */
        private static final int MAX_LENGTH = 140;

        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        /**
         * Filled by create(); before that getContnet, setContent and selectType throw
         * NullPointerException and the two getters return null.
         */
        private EditText etContent;
        private TextView tvWordsCount;
        private RadioGroup rgType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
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

        public CustomAgainDialog create() {
            final CustomAgainDialog dialog = new CustomAgainDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_again, null);
            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            titleTv.setText(title);
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            TextView messageTv = (TextView) layout.findViewById(R.id.message);
            messageTv.setText(message);
            messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

            etContent = (EditText) layout.findViewById(R.id.layout_again_dialog_edit_content);
            tvWordsCount = (TextView) layout.findViewById(R.id.tv_words_count);
            rgType = (RadioGroup) layout.findViewById(R.id.dialog_again_rg_type);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
            etContent.addTextChangedListener(new DraranoWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, including setContent, so the counter follows the
                    // current length.
                    updateCount(s.length());
                }
            });
            // Fills the counter before any typing, showing 140 left of 140.
            updateCount(0);

            TextView positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
            TextView negativeButton = (TextView) layout.findViewById(R.id.negativeButton);
            bindButton(dialog, positiveButton, positiveButtonText, positiveButtonClickListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, negativeButton, negativeButtonText, negativeButtonClickListener,
                    DialogInterface.BUTTON_NEGATIVE);
            // The separator between the buttons is kept only when both are shown; if either text
            // is null it is hidden.
            if (positiveButtonText == null || negativeButtonText == null) {
                layout.findViewById(R.id.seperate_line).setVisibility(View.GONE);
            }
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private void updateCount(int len) {
            // Remaining and maximum are passed as strings: after 40 characters the arguments are
            // "100" and "140".
            tvWordsCount.setText(String.format(context.getString(R.string.input_number),
                    (MAX_LENGTH - len) + "", MAX_LENGTH + ""));
        }

        private void bindButton(final Dialog dialog, TextView button, String text,
                                final OnClickListener listener, final int which) {
            // A null text hides the button; an empty string shows an empty one.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener decides whether to close; only a button without one dismisses
                    // the dialog by itself.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * 通知内容（create 之后可用）
         */
        public String getContnet() {
            return etContent.getText().toString();
        }

        /**
         * 设置通知内容（create 之后可用）
         */
        public void setContent(String content) {
            // TextView.setText also runs the length filter, so text longer than 140 characters is
            // cut to 140.
            etContent.setText(content);
        }

        public EditText getEtContent() {
            return etContent;
        }

        public TextView getTv_words_count() {
            return tvWordsCount;
        }

        /**
         * 选中的发送方式，见 TYPE_APP / TYPE_LOCAL_SMS / TYPE_SMS
         */
        public int selectType() {
            // No checked button gives -1, which, like any other id not listed, falls through to
            // TYPE_APP.
            int checked = rgType.getCheckedRadioButtonId();
            if (checked == R.id.dialog_again_rb_local_sms) {
                return TYPE_LOCAL_SMS;
            } else if (checked == R.id.dialog_again_rb_sms) {
                return TYPE_SMS;
            }
            return TYPE_APP;
        }
    }
}
