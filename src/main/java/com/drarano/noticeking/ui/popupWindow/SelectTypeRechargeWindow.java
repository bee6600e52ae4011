/*
 * A popup with isNeedDarkScreen off that offers two recharge-type rows. Tapping a row passes
 * MODEL_GIVE or MODEL_RECORD to the optional listener and then dismisses the window.
 */
package com.drarano.noticeking.ui.popupWindow;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.drarano.noticeking.R;

/**
 * 选择充值类型
 */

public class SelectTypeRechargeWindow extends BasePopupWindow{



    @Override
    protected void preSetContentView(Activity activity, View view) {
        isNeedDarkScreen = false;
    }

    public SelectTypeRechargeWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.window_select_type_recharge_model;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initListener(View view) {
        LinearLayout collapseModelNothingCheckHead = (LinearLayout) view.findViewById(R.id.window_select_type_recharge_model_give);
        LinearLayout collapseModelNameCheckbank = (LinearLayout) view.findViewById(R.id.window_select_type_recharge_model_record);
        // The callback runs first and the dismiss second, so the listener runs while the window is
        // still showing.
        collapseModelNothingCheckHead.setOnClickListener(v -> {
            if (mOnModelSelectListener!=null){
                mOnModelSelectListener.onSelect( MODEL_GIVE);
            }
            dismiss();
        });
        collapseModelNameCheckbank.setOnClickListener(v -> {
            if (mOnModelSelectListener!=null){
                mOnModelSelectListener.onSelect(MODEL_RECORD);
            }
            dismiss();
        });
    }

    private OnModelSelectListener mOnModelSelectListener;
    public void setOnModelSelectListener(OnModelSelectListener onModelSelectListener) {
        mOnModelSelectListener = onModelSelectListener;
    }

    public interface OnModelSelectListener {
        void onSelect(String model);
    }

    /**
     * The two values passed to onSelect. They are instance fields, not static, so they are read
     * from a window object.
     */
    public String MODEL_GIVE = "model_give";
    public String MODEL_RECORD = "model_record";
}
