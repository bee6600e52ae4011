/*
 * Base DialogFragment that shows a subclass layout in a window with no title and a transparent
 * background. Subclasses supply the layout id and bind their views in initView, which runs before
 * onCreateView returns the view. It also declares View.OnClickListener, leaving onClick to each
 * subclass.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {
    protected Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured each time the view is created, so subclasses can use it from
        // initView onward.
        mActivity = getActivity();
        /* 去除标题 */
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* 设置window属性 */
        Window window = getDialog().getWindow();
        // The transparent background lets the layout's own drawable define the visible shape of
        // the dialog.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(getLayoutResId(), container);
        /* 初始化View */
        initView(view);
        return view;
    }

    /**
     * 初始化View
     */
    protected abstract void initView(View view);

    /**
     * 获取layout
     */
    protected abstract int getLayoutResId();

}
