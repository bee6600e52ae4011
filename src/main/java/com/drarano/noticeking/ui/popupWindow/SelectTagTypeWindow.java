/*
 * A popup with isNeedDarkScreen off that offers two choices, each a row in the layout. Tapping a
 * row reports a fixed model string, "model_send" or "model_recv", to the optional listener and
 * then closes the window.
 */
package com.drarano.noticeking.ui.popupWindow;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarano.noticeking.R;

/**
 * 选择标签类型
 */

public class SelectTagTypeWindow  extends BasePopupWindow{



    @Override
    protected void preSetContentView(Activity activity, View view) {
        isNeedDarkScreen = false;
    }

    public SelectTagTypeWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.window_select_tag_type_model;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initListener(View view) {
        RelativeLayout collapseModelNothingCheckHead = (RelativeLayout) view.findViewById(R.id.window_select_tag_type_model_sendname);
        RelativeLayout collapseModelNameCheckbank = (RelativeLayout) view.findViewById(R.id.window_select_tag_type_model_recvname);
        collapseModelNothingCheckHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional. The window dismisses whether or not one is set, and it
                // does so after the callback returns.
                if (mOnModelSelectListener!=null){
                    mOnModelSelectListener.onSelect("model_send");
                }
                dismiss();
            }
        });

        collapseModelNameCheckbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnModelSelectListener!=null){
                    mOnModelSelectListener.onSelect("model_recv");
                }
                dismiss();
            }
        });
    }

    private OnModelSelectListener mOnModelSelectListener;
    public void setOnModelSelectListener(OnModelSelectListener onModelSelectListener) {
        mOnModelSelectListener = onModelSelectListener;
    }

    /**
     * model receives one of the two literal strings passed in initListener, so callers compare
     * against those exact values.
     */
    public interface OnModelSelectListener {
        void onSelect(String model);
    }
}
