/*
 * Popup offering scan display modes as tappable frames, with the dark background turned off before
 * the content is set. Each tap reports a fixed mode string to the listener, if one is set, and
 * then dismisses the window. The list-mode frame and its divider are hidden while the listeners
 * are attached, so only the image and schedule choices can be tapped.
 */
package com.drarano.noticeking.ui.popupWindow.sendAndRecieve;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.popupWindow.BasePopupWindow;

public class SelectScanModelWindow extends BasePopupWindow {
    public SelectScanModelWindow(Activity activity) {
        super(activity);
    }

    /**
     * Optional; with no listener a tap only dismisses the window.
     */
    OnModelSelectListener mOnModelSelectListener;

    @Override
    protected int getLayoutResID() {
        return R.layout.window_select_scan_model;
    }

    @Override
    protected void preSetContentView(Activity activity, View rootView) {
        isNeedDarkScreen = false;
    }

    @Override
    protected void initView(View rootView) {

    }

    /**
     * Views are looked up and wired here, since initView is empty.
     */
    @Override
    protected void initListener(View rootView) {
        FrameLayout iv_image_model = rootView.findViewById(R.id.fl_image_model);
        FrameLayout iv_list_model = rootView.findViewById(R.id.fl_list_model);
        FrameLayout iv_schedule_model = rootView.findViewById(R.id.fl_schedule_model);

        View line_list_modle = rootView.findViewById(R.id.line_list_modle);
        // The list frame still gets a click listener below, but it cannot be tapped while it is
        // GONE.
        line_list_modle.setVisibility(View.GONE);
        iv_list_model.setVisibility(View.GONE);

        // The listener is called before dismiss, so it sees the choice while the window is still
        // showing.
        iv_image_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnModelSelectListener != null)
                    mOnModelSelectListener.onSelect("model_image");
                dismiss();
            }
        });

        iv_list_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnModelSelectListener != null)
                    mOnModelSelectListener.onSelect("model_list");
                dismiss();
            }
        });

        iv_schedule_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnModelSelectListener != null)
                    mOnModelSelectListener.onSelect("model_schedule");
                dismiss();
            }
        });
    }

    public void setOnModelSelectListener(OnModelSelectListener onModelSelectListener) {
        mOnModelSelectListener = onModelSelectListener;
    }

    /**
     * Receives model_image, model_list or model_schedule, matching the tapped frame.
     */
    public interface OnModelSelectListener {
        void onSelect(String model);
    }


}
