/*
 * AlertDialog that asks for a group name. Cancel dismisses, the delete icon empties the field, and
 * confirm only forwards the click to the listener. Confirm neither reads the text nor dismisses,
 * so the listener fetches the name with getGroupName and decides whether to close. setGroupName
 * pre-fills the field and places the cursor at its end.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.StrUtil;

/**
 * 创建群组对话框
 */
public class CreateGroupDialog extends AlertDialog {

    private EditText acet_group_name;

    private OnClickListener onClickListener;

    /**
     * Theme id 0 makes AlertDialog use its default theme.
     */
    public CreateGroupDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CreateGroupDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    public CreateGroupDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){
        //加载布局
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_group,null);
        //取消按钮
        TextView negativeButton = inflate.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //群名称输入框
        acet_group_name = inflate.findViewById(R.id.acet_group_name);
        //确定按钮
        TextView positiveButton = inflate.findViewById(R.id.positiveButton);
        // With no listener set, the confirm button does nothing.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });
        //删除按钮
        ImageView image_view_delete_name = inflate.findViewById(R.id.image_view_delete_name);
        image_view_delete_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acet_group_name.setText("");
            }
        });

        // The inflated layout, with no parent, becomes the dialog's custom view.
        setView(inflate);

    }

    /**
     * 设置点击事件
     * @param onClickListener 点击监听器
     */
    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        /**
         * 单击
         * @param view 布局
         */
        void onClick(View view);
    }

    /**
     * 获取群名称
     * @return 群名称
     */
    public String getGroupName(){
        // Returns the field's text after StrUtil.handleStr processing, or an empty string when the
        // field was not found.
        if (acet_group_name !=null){
            return StrUtil.handleStr(acet_group_name.getText());
        }else {
            return "";
        }
    }

    /**
     * 设置群名称
     * @param groupName 群名称
     */
    public void setGroupName(String groupName){
        if (acet_group_name != null){
            acet_group_name.setText(groupName);
            // Moves the cursor to the end of the new text so typing appends to it. For example,
            // "Team" puts the selection at 4.
            acet_group_name.setSelection(acet_group_name.getText().length());
        }
    }
}
