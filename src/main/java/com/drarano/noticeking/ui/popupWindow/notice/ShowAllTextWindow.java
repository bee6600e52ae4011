/*
 * Popup window that shows a block of text with a close icon that dismisses it. setText writes into
 * the TextView that initView looks up, so it needs initView to have run.
 */
package com.drarano.noticeking.ui.popupWindow.notice;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.popupWindow.BasePopupWindow;

public class ShowAllTextWindow extends BasePopupWindow {

    private TextView mTv_text;

    public ShowAllTextWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.window_show_all_text;
    }

    @Override
    protected void preSetContentView(Activity activity, View rootView) {

    }

    @Override
    protected void initListener(View rootView) {

    }

    /**
     * The close icon's listener is wired here in initView rather than in initListener, which is
     * empty.
     */
    @Override
    protected void initView(View rootView) {
        ImageView iv_close = rootView.findViewById(R.id.iv_close);
        mTv_text = rootView.findViewById(R.id.tv_text);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier text; mTv_text is null until initView has run.
     */
    public void setText(String text) {
        mTv_text.setText(text);
    }
}
