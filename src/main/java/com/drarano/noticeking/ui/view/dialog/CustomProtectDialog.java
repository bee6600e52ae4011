/*
 * Builds a notice dialog that can only be dismissed. The Builder collects a title and a message,
 * and create() inflates the layout, fills the views and returns a cancelable dialog themed with
 * R.style.Dialog. The values are read once, inside create(), so setTitle and setContent must come
 * before it.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;

/**
 * 免打扰名单提示Dialog：标题、名单内容，一个"我知道了"按钮
 */
public class CustomProtectDialog extends Dialog {

    public CustomProtectDialog(Context context) {
        super(context);
    }

    public CustomProtectDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the same Builder so calls can be chained. Each create() call makes a new
     * dialog from the current values.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public CustomProtectDialog create() {
            final CustomProtectDialog dialog = new CustomProtectDialog(context, R.style.Dialog);
            dialog.setCancelable(true);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_protect, null);
            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            titleTv.setText(title);
            // A null or empty title hides the title view with GONE, so no blank row is left above
            // the message.
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) layout.findViewById(R.id.message)).setText(content);
            TextView okTv = (TextView) layout.findViewById(R.id.positiveButton);
            okTv.setText(context.getString(R.string.confirm));
            // The listener captures the final local dialog, so the button dismisses exactly the
            // dialog built by this call.
            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The width spans whatever window width the theme allows, and the height follows the
            // content.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
