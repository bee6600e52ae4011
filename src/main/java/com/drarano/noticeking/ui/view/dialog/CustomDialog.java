/*
 * Builds a general confirmation dialog: an optional title, either a message or a caller's custom
 * view in the content area, and up to two buttons. The Builder stores texts, listeners and cancel
 * settings; create() inflates a new dialog from them and exposes the two button views through
 * public fields. Parts with nothing to show are hidden: an empty title, missing buttons, the
 * divider between buttons, and the whole button row when neither button is set.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;

/**
 * 自定义Dialog：标题、提示语、确定/取消按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Used only when the message is empty; see create().
         */
        private View contentView;
        /**
         * 积极按钮
         */
        public TextView positiveButton;
        public String positiveButtonText;
        /**
         * 消极按钮
         */
        public TextView nagativeButton;
        /**
         * A null text leaves the button hidden; these public text fields can also be assigned
         * directly before create.
         */
        public String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        /**
         * 默认不可取消
         */
        private boolean cancelable = false;
        private DialogInterface.OnCancelListener onCancelListener = null;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 提示语
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resource ids are resolved to strings right away with the Builder's context, as in the
         * other int overloads.
         */
        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        /**
         * 是否可以取消
         */
        public Builder setCancelable(boolean isCancel) {
            this.cancelable = isCancel;
            return this;
        }

        /**
         * 取消监听
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * 标题
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 无提示语时放在内容区的自定义View
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog. 按钮点击后回调监听（由监听自行关闭对话框）；无监听的按钮点击即关闭。
         */
        public CustomDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Unless setCancelable(true) was called, the back key does not close the dialog.
            dialog.setCancelable(cancelable);
            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
            View layout = inflater.inflate(R.layout.dialog_custom, null);
            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
                titleTv.setVisibility(View.VISIBLE);
            } else {
                titleTv.setVisibility(View.GONE);
            }
            TextView messageTv = (TextView) layout.findViewById(R.id.message);
            // A non-empty message wins over contentView; the custom view is used only when no
            // message is set, and then every child of the content container is removed first.
            if (!TextUtils.isEmpty(message)) {
                messageTv.setText(message);
                messageTv.setVisibility(View.VISIBLE);
            } else if (contentView != null) {
                LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
                content.removeAllViews();
                // A View can have only one parent, so giving the same contentView to a second
                // dialog without detaching it makes addView throw IllegalStateException.
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                messageTv.setVisibility(View.GONE);
            }

            View lineButton = layout.findViewById(R.id.seperate_line);
            positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
            nagativeButton = (TextView) layout.findViewById(R.id.negativeButton);
            // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve both buttons.
            bindButton(dialog, positiveButton, positiveButtonText, positiveButtonClickListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, nagativeButton, negativeButtonText, negativeButtonClickListener,
                    DialogInterface.BUTTON_NEGATIVE);
            // 只有两个按钮都在时才显示按钮间的分隔线
            if (positiveButtonText == null || negativeButtonText == null) {
                lineButton.setVisibility(View.GONE);
            }
            // With neither button, dialog_line_msg and dialog_linear_btn are hidden and nothing on
            // screen closes the dialog, so it then needs setCancelable(true) or a dismiss() call
            // from code.
            if (positiveButtonText == null && negativeButtonText == null) {
                layout.findViewById(R.id.dialog_line_msg).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_linear_btn).setVisibility(View.GONE);
            }
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, TextView button, String text,
                                final OnClickListener listener, final int which) {
            // A null text hides the button; an explicit VISIBLE shows it even if the layout hides
            // it by default.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
