/*
 * An alert dialog listing five phone entries, each labeled with a tip string followed by its
 * number, both taken from resources. Tapping an entry dismisses the dialog and passes that number
 * to ActivityUtil.callPhone. Every constructor ends in init(), which inflates the list and hands
 * it to setView before the dialog is shown.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.ActivityUtil;

public class SelectPhoneDialog extends AlertDialog {
    private OnClickListener onClickListener;
    
    public SelectPhoneDialog(@NonNull Context context) {
        // Theme 0 lets AlertDialog resolve its theme from the context's alert dialog theme
        // attribute.
        this(context, 0);
    }
    
    public SelectPhoneDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }
    
    public SelectPhoneDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        // This path keeps the given cancelable flag and cancel listener, then builds the same view
        // as the others.
        super(context, cancelable, cancelListener);
        init();
    }
    
    /**
     * 初始化
     */
    private void init(){
        // Inflated with a null parent because setView places it inside the alert's own layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_phone, null);
        TextView textView1 = (TextView) view.findViewById(R.id.select_phone1);
        // The label and the dialed number come from the same phone_tip resource, so the number
        // shown is the number called. Entries 2 to 5 repeat this pattern with their own string
        // pairs.
        textView1.setText(getContext().getString(R.string.text_phone_tip1) + getContext().getString(R.string.phone_tip1));
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the list is closed before the call is started.
                dismiss();
                ActivityUtil.callPhone(getContext(),getContext().getString(R.string.phone_tip1));
            }
        });
        TextView textView2 = (TextView) view.findViewById(R.id.select_phone2);
        textView2.setText(getContext().getString(R.string.text_phone_tip2) + getContext().getString(R.string.phone_tip2));
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ActivityUtil.callPhone(getContext(),getContext().getString(R.string.phone_tip2));
            }
        });
        TextView textView3 = (TextView) view.findViewById(R.id.select_phone3);
        textView3.setText(getContext().getString(R.string.text_phone_tip3) + getContext().getString(R.string.phone_tip3));
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ActivityUtil.callPhone(getContext(),getContext().getString(R.string.phone_tip3));
            }
        });
        TextView textView4 = (TextView) view.findViewById(R.id.select_phone4);
        textView4.setText(getContext().getString(R.string.text_phone_tip4) + getContext().getString(R.string.phone_tip4));
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ActivityUtil.callPhone(getContext(),getContext().getString(R.string.phone_tip4));
            }
        });
        TextView textView5 = (TextView) view.findViewById(R.id.select_phone5);
        textView5.setText(getContext().getString(R.string.text_phone_tip5) + getContext().getString(R.string.phone_tip5));
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ActivityUtil.callPhone(getContext(),getContext().getString(R.string.phone_tip5));
            }
        });
        // Set during construction, before show(), since the alert places its custom view when the
        // dialog is first created.
        setView(view);
    }
    
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    
    public interface OnClickListener{
        void onClick(View view);
    }
}
