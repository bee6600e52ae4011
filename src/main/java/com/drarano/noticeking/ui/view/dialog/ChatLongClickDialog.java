/*
 * Long-press menu for a chat message, with rows for delete, resend, save, pullback and copy. Every
 * row forwards its clicks to one listener and passes the row's view id. A caller typically runs
 * initUI to hide every row except delete, then calls setVisibleUI once per extra row to show.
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
import android.widget.LinearLayout;

import com.drarano.noticeking.R;

/**
 * 长按聊天框对话框
 */
public class ChatLongClickDialog extends AlertDialog {


    /**
     * Each row's click handler calls this listener without a null check, so it must be set before
     * the dialog is shown.
     */
    private OnClickListener onClickListener;

    private LinearLayout linear_del;
    private LinearLayout linear_resend;
    private LinearLayout linear_save;
    private LinearLayout linear_copy;
    private LinearLayout linear_pullback;


    /**
     * Theme id 0 makes AlertDialog fall back to its default theme.
     */
    public ChatLongClickDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ChatLongClickDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    public ChatLongClickDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){
        // The view is inflated with no parent and handed to AlertDialog through setView at the end
        // of init.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_chat_long_click, null);
        linear_del = view.findViewById(R.id.select_chat_del);
        linear_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is the row's view id, for example R.id.select_chat_del, not
                // a list index.
                onClickListener.onClick(v,R.id.select_chat_del);
            }
        });
        linear_resend = view.findViewById(R.id.select_chat_resend);
        linear_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v,R.id.select_chat_resend);
            }
        });
        linear_save = view.findViewById(R.id.select_chat_save);
        linear_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v,R.id.select_chat_save);
            }
        });
        linear_pullback = view.findViewById(R.id.select_chat_pullback);
        linear_pullback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v,R.id.select_chat_pullback);
            }
        });
        linear_copy = view.findViewById(R.id.select_chat_copy);
        linear_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v,R.id.select_chat_copy);
            }
        });
        setView(view);
    }


    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }


    /**
     * Hides four rows. Delete is never hidden anywhere in this class.
     */
    public void initUI(){
        linear_resend.setVisibility(View.GONE);
        linear_save.setVisibility(View.GONE);
        linear_pullback.setVisibility(View.GONE);
        linear_copy.setVisibility(View.GONE);
    }
    /**
     * The codes are 1 for resend, 2 for save, 3 for pullback and 4 for copy, and any other value
     * does nothing. This method only shows rows. For example, initUI followed by setVisibleUI(4)
     * leaves delete and copy visible.
     */
    public void setVisibleUI(int i){
        switch (i){
            case 1:
                linear_resend.setVisibility(View.VISIBLE);
                break;
            case 2:
                linear_save.setVisibility(View.VISIBLE);
                break;
            case 3:
                linear_pullback.setVisibility(View.VISIBLE);
                break;
            case 4:
                linear_copy.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Despite its name, position receives the clicked row's R.id value.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
