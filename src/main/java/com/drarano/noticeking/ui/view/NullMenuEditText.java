package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 不弹出复制/粘贴菜单的输入框（防止粘贴进表情等内容）
 */
public class NullMenuEditText extends EditText {

    public NullMenuEditText(Context context) {
        super(context);
        init();
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NullMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLongClickable(false);
        setTextIsSelectable(false);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // 粘贴、剪切等菜单项都不处理
        return false;
    }
}
