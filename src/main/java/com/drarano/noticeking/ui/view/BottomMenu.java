/*
 * Shows and hides a caller-supplied view over the activity's content frame as a bottom-anchored
 * menu. The constructor loads enter and exit animations for bottom gravity, then sizes the view to
 * fill the content area above a bottom margin and pins its fl_container child to the bottom at
 * full width. show adds the view to the content frame and dismiss removes it, while isShowing
 * checks both a flag and whether the view has a parent.
 */
package com.drarano.noticeking.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.common.util.AnimUtil;
import com.drarano.noticeking.R;

public class BottomMenu {

    /**
     * Full width, wrap height and bottom gravity; applied to fl_container so the menu sits at the
     * bottom of the root view.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    private int gravity = Gravity.BOTTOM;

    private Activity mActivity;
    private Context mContext;


    private ViewGroup decorView;
    private ViewGroup rootView;
    // 装在主体内容的容器
    private ViewGroup fl_container = null;
    // 内容视图
    private View ll_content = null;

    private Animation inAnim;
    private Animation outAnim;
    private boolean isShowing;

    /**
     * bottomView must contain a ViewGroup with id fl_container holding ll_content; init runs
     * before initView, so the animations exist before any layout work.
     */
    public BottomMenu(Activity activity, int bottomHeight, View bottomView) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        rootView = (ViewGroup) bottomView;
        init();
        initView(bottomHeight, bottomView);
    }

    protected void init() {
        int animationResource;

        // 进入动画
        animationResource = AnimUtil.getAnimationResource(gravity, true);
        inAnim = AnimationUtils.loadAnimation(mContext, animationResource);
        // 出去动画
        animationResource = AnimUtil.getAnimationResource(gravity, false);
        outAnim = AnimationUtils.loadAnimation(mContext, animationResource);

    }

    private void initView(int bottomHeight, View bottomView) {
        decorView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams bottomViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A margin of bottomHeight + 1 leaves that many pixels clear at the bottom; 120 gives a
        // 121-pixel margin.
        bottomViewParams.setMargins(0, 0, 0, bottomHeight + 1);
        bottomView.setLayoutParams(bottomViewParams);
        fl_container = (ViewGroup) bottomView.findViewById(R.id.fl_container);
        fl_container.setLayoutParams(params);
        ll_content = fl_container.findViewById(R.id.ll_content);
    }


    public void show() {
        // Prevents adding a view that already has a parent, which ViewGroup.addView rejects.
        if (isShowing()) {
            return;
        }
        isShowing = true;
        decorView.addView(rootView);
    }


    /**
     * Safe to call when not showing, because removeView ignores a view that is not a child.
     */
    public void dismiss() {
        isShowing = false;
        decorView.removeView(rootView);
    }


    /**
     * True if the view is attached anywhere or the flag is set; either one blocks a second show.
     */
    public boolean isShowing() {
        return rootView.getParent() != null || isShowing;
    }


}
