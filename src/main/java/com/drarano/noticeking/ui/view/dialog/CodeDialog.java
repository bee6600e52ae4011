/*
 * Dialog for entering an image verification code, built through a Builder that collects a title,
 * up to two buttons, a refresh listener, a bitmap and an optional content view. create() inflates
 * the layout, applies whatever was set, and stores the buttons, input field and image in public
 * Builder fields. Through those fields, callers can read the typed code or change the image after
 * creation. setImageBitmapCode depends on this and only works once create() has run, since
 * imageCode is assigned there.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;

public class CodeDialog extends Dialog {

    public CodeDialog(Context context) {
        super(context);
    }

    public CodeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * The button texts are public and stay null unless set. A null text makes create() hide
         * that button.
         */
        public String positiveButtonText;
        public String negativeButtonText;
        private String title;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener imageViewClickListener;
        private TextView tvRefresh;
        private Bitmap bitmapCode;
        /**
         * Defaults to false, so the dialog ignores back and outside taps unless
         * setCancelable(true) is called.
         */
        private boolean cancelable = false;
        private DialogInterface.OnCancelListener onCancelListener = null;
        /**
         * These view references are null until create() runs, and each call to create() points
         * them at the newest dialog.
         */
        public TextView positiveButton;
        public TextView nagativeButton;
        public EditText edit_content;
        public ImageView imageCode;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setTitle(int title) {
            // The resource is resolved immediately, so a later setTitle call of either kind
            // overwrites it.
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Despite its name, this listener is bound to the refresh text, not to the image. It is
         * invoked with BUTTON_POSITIVE as the button value.
         */
        public Builder setImageViewButton(DialogInterface.OnClickListener imageViewClickListener) {
            this.imageViewClickListener = imageViewClickListener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }


        // 设置验证码图片
        public Builder setBitmapCode(Bitmap bitmapCode) {
            // The bitmap is only stored here and is applied when create() runs.
            this.bitmapCode = bitmapCode;
            return this;
        }

        // 设置验证码图片
        public Builder setImageBitmapCode(Bitmap bitmapCode){
            // Writes straight to the image from the last create(), so create() must already have
            // been called.
            imageCode.setImageBitmap(bitmapCode);
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CodeDialog create() {
            // Each call builds a new dialog from the current Builder state.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CodeDialog dialog = new CodeDialog(context, R.style.Dialog);
            // cancelable is applied unconditionally, while the cancel listener is only attached
            // when one was given.
            dialog.setCancelable(cancelable);
            if (onCancelListener != null)
                dialog.setOnCancelListener(onCancelListener);

            View layout = inflater.inflate(R.layout.dialog_code, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (title != null)
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            else
                ((TextView) layout.findViewById(R.id.title)).setVisibility(View.INVISIBLE);
            // A single separator sits between the two buttons, and it is hidden as soon as either
            // button is missing.
            View separateLine = layout.findViewById(R.id.seperate_line);
            // set the confirm button
            positiveButton = layout.findViewById(R.id.positiveButton);
            // When a text is set but no listener is, the button is shown but tapping it does
            // nothing.
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The dialog is not dismissed here, so the listener has to dismiss it
                            // itself.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                positiveButton.setVisibility(View.GONE);
                separateLine.setVisibility(View.GONE);
            }
            // set the cancel button
            nagativeButton = layout.findViewById(R.id.negativeButton);
            if (negativeButtonText != null) {
                nagativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    nagativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                nagativeButton.setVisibility(View.GONE);
                separateLine.setVisibility(View.GONE);
            }
            // With neither button text set, the message line and button row turn INVISIBLE, which
            // keeps their space, while the buttons themselves are GONE.
            if (negativeButtonText == null && positiveButtonText == null) {
                layout.findViewById(R.id.dialog_line_msg).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.dialog_linear_btn).setVisibility(View.INVISIBLE);
                positiveButton.setVisibility(View.GONE);
                separateLine.setVisibility(View.INVISIBLE);
                nagativeButton.setVisibility(View.GONE);
            }

            edit_content = layout.findViewById(R.id.edit_content);

            //set the content message
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // 验证码
            imageCode = layout.findViewById(R.id.dialog_code_iv);
            // With no bitmap set, the image keeps whatever the layout defines.
            if(bitmapCode != null){
                imageCode.setImageBitmap(bitmapCode);
            }
            // 点击 重试  的点击事件
            tvRefresh = layout.findViewById(R.id.dialog_code_refresh);
            // 重新获取验证码
            if(imageViewClickListener != null){
                tvRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports BUTTON_POSITIVE, so it is kept apart from the positive button
                        // only by being a separate listener.
                        imageViewClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            // The finished layout is set as the dialog's content view before the dialog is
            // returned.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
