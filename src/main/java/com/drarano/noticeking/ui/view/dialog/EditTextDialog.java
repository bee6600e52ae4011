/*
 * A full-screen dialog with a text field, a remaining-character counter, an optional voice-input
 * button and up to two buttons, put together by the nested Builder. Callers chain Builder setters
 * to record text and listeners, then call create(). create() inflates the layout, configures each
 * view from the recorded values and exposes the field and button views through the Builder's
 * public fields. The returned dialog is shown with show(), which stretches its window. The Builder
 * holds its Context only through a SoftReference, so the caller must keep that Context alive
 * through create() and later taps.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.popupWindow.VoiceInputWindow;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.PermissionUtil;
import com.drarano.noticeking.util.ToolToast;

import java.lang.ref.SoftReference;

/**
 * Description：可编辑文本框dialog
 */
public class EditTextDialog extends Dialog {
    public EditTextDialog(Context context) {
        super(context);
    }

    public EditTextDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
        /**
         * 设置宽度全屏，要设置在show的后面
         */
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Centered with MATCH_PARENT on both axes, and with the decor padding below set to zero,
        // the window covers the whole screen instead of the theme's inset size.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // Writing the attributes back is what applies them; editing the LayoutParams object alone
        // does not resize the window.
        getWindow().setAttributes(layoutParams);
    }




    /**
     * Collects settings in fields until create(). The public view fields stay null until create()
     * assigns them, so read edit_content for the typed text only inside button listeners or after
     * create().
     */
    public static class Builder {
        /**
         * get() returns null once the Context has been reclaimed, and both create() and the click
         * handlers read it at the moment of use.
         */
        private SoftReference<Context> softContext;
        private String title;
        private String tip;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Defaults to false, so back presses and outside taps do not close the dialog unless
         * setCancelable(true) is called.
         */
        private boolean cancelable = false;
        private DialogInterface.OnCancelListener onCancelListener = null;
        public String positiveButtonText;
        public String negativeButtonText;
        public ImageView tvVoiceInput;

        public EditText edit_content;
        public TextView text_count;
        public TextView positiveButton;
        public TextView nagativeButton;

        /**
         * Read by create() for the label shown before the first edit and by the text watcher on
         * every change. Changing it after create() therefore alters the limit and later counter
         * updates, but not that first label.
         */
        public int charMaxNum = 100;//编辑框的字符最大数，默认为100

        //这个构造函数主要传入填充上下文，使用SoftReference
        public Builder(Context context) {
            this.softContext = new SoftReference<Context>(context);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(
                DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }


        /**
         * The String cast holds only for plain resource text. getText returns a styled
         * CharSequence that is not a String when the resource carries markup; the same applies to
         * the other int setters.
         */
        public Builder setTitle(int title) {
            this.title = (String) App.getInstance().getText(title);
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTip(int tip) {
            this.tip = (String) App.getInstance().getText(tip);
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) App.getInstance().getText(
                    positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }



        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) App.getInstance().getText(
                    negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * Works on the view that create() looks up. Called before create(), the field is still
         * null, so the call returns with no effect and the button keeps the visibility the layout
         * gives it.
         */
        public Builder setVoiceInputVisible(boolean isShow){
            if (tvVoiceInput == null){
                return this;
            }
            if (isShow) {
                tvVoiceInput.setVisibility(View.VISIBLE);
            }else{
                tvVoiceInput.setVisibility(View.GONE);
            }
            return this;
        }

        public EditTextDialog create() {
            // Must be non-null because the Context is dereferenced right away, so the caller has
            // to still hold it when create() runs.
            Context context = softContext.get();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final EditTextDialog dialog = new EditTextDialog(context, R.style.Dialog);

            // 这里设置上面创建的style，这样这个dialog就拥有了我们刚刚自定义的style

            dialog.setCancelable(cancelable);

            // Only a non-null listener is installed, so leaving it unset keeps the dialog's
            // default cancel handling.
            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }

            // 加载布局文件
            View layout = inflater.inflate(R.layout.dialog_edittext, null);

            // Width fills the dialog and height wraps the layout's content; show() later stretches
            // the window itself.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 设置标题的内容，如果没有标题的操作
            if (title != null) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else {
                ((TextView) layout.findViewById(R.id.title)).setVisibility(View.INVISIBLE);
            }

            // 如果没有内容的操作
            if (tip != null) {
                ((TextView) layout.findViewById(R.id.tip)).setText(tip);

            } else {
                ((TextView) layout.findViewById(R.id.tip)).setVisibility(View.GONE);
            }

            // Assigned on each create(), so setVoiceInputVisible can act on the button from this
            // point on.
            tvVoiceInput = (ImageView) layout.findViewById(R.id.tv_call_voice_input);
            tvVoiceInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-read at tap time. If the Context was reclaimed (null) or is not an
                    // Activity, the instanceof check fails and the tap does nothing.
                    Context context = softContext.get();
                    if (context instanceof Activity){
                        // With RECORD_AUDIO granted, the keyboard is hidden and a voice window
                        // opens at the dialog's bottom. Otherwise the Activity is asked for the
                        // permission with request code 100; the result goes to that Activity, and
                        // nothing here opens the voice window afterwards.
                        if (PermissionUtil.checkPermissionByPackManager(context, new String[]{Manifest.permission.RECORD_AUDIO})){
                            Activity activity = ((Activity) context);
                            KeyboardUtils.hideSoftInput(dialog,activity);
                            VoiceInputWindow voiceInputWindow = new VoiceInputWindow(activity);
                            // edit_content is assigned further down in create(), but this only
                            // runs on a tap after create() has returned, so the field is set by
                            // then.
                            voiceInputWindow.bingEditText(edit_content);
                            voiceInputWindow.showAtDailogBottom(dialog);
                        }else {
                            ((Activity)context).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},100);
                        }
                    }

                }
            });

            // A single divider between the two buttons, hidden whenever either button is missing.
            View seperateLine = layout.findViewById(R.id.seperate_line);

            positiveButton = ((TextView) layout
                    .findViewById(R.id.positiveButton));

            // A null text hides the button. Text with a null listener shows a button that does
            // nothing when tapped.
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);

                // The listener receives this dialog and BUTTON_POSITIVE. Nothing here dismisses
                // the dialog, so the listener must call dismiss() when the dialog should close.
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

                        }
                    });
                }
            } else {
                positiveButton
                        .setVisibility(View.GONE);
                seperateLine.setVisibility(View.GONE);
            }

            nagativeButton = ((TextView) layout
                    .findViewById(R.id.negativeButton));

            // Mirrors the positive branch and passes BUTTON_NEGATIVE instead.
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
                nagativeButton
                        .setVisibility(View.GONE);
                seperateLine.setVisibility(View.GONE);
            }

            // 设置内容界面,如果两个按钮都没有，自动消失
            if (negativeButtonText == null && positiveButtonText == null) {
                (layout.findViewById(R.id.dialog_line_msg))
                        .setVisibility(View.INVISIBLE);
                (layout.findViewById(R.id.dialog_linear_btn))
                        .setVisibility(View.INVISIBLE);

                // With neither button, the message line and button row are INVISIBLE, so they keep
                // their space while showing nothing, and both button views are gone.
                positiveButton.setVisibility(View.GONE);
                seperateLine.setVisibility(View.INVISIBLE);
                nagativeButton.setVisibility(View.GONE);
            }


            edit_content = ((EditText) layout
                    .findViewById(R.id.edit_content));
            text_count = ((TextView) layout
                    .findViewById(R.id.text_count));
            // Starts at the full allowance, for example "100/100", before anything is typed.
            text_count.setText(String.valueOf(charMaxNum) + "/" + String.valueOf(charMaxNum));


            edit_content.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                private int editStart;
                private int editEnd;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MontLog.i("", "输入文字中的状态，count是一次性输入字符数");
                    // Shows the remaining allowance over the limit. With charMaxNum 100 and 30
                    // characters typed, the label reads "70/100".
                    text_count.setText(charMaxNum - s.length() + "/" + String.valueOf(charMaxNum));
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    MontLog.i("", "输入文本之前的状态");
                    // Keeps the text seen before the edit; afterTextChanged compares its length
                    // with charMaxNum.
                    temp = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    MontLog.i("", "输入文字后的状态");
                    editStart = edit_content.getSelectionStart();
                    editEnd = edit_content.getSelectionEnd();
                    // Over the limit, the range from one character before the selection start to
                    // the selection end is deleted and a toast is shown. For example, with 101
                    // characters, charMaxNum 100 and the cursor at 101, delete(100, 101) leaves
                    // 100 characters.
                    if (temp.length() > charMaxNum) {
                        Context context = softContext.get();
                        ToolToast.showToast(context, context.getString(R.string.input_number_over));
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        edit_content.setText(s);
                        // setText resets the cursor, so it is put back at the selection start
                        // saved before the deletion.
                        edit_content.setSelection(tempSelection);
                    }
                }

            });
            // A custom view replaces everything the layout placed in the content container and is
            // sized to fill it.
            if (contentView != null) {
                // 如果使用自定义的布局文件
                // 添加自定义布局文件到dialog中
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }

            dialog.setContentView(layout);

            // Returned without being shown; the caller calls show(), which makes it full-screen.
            return dialog;
        }
    }
}
