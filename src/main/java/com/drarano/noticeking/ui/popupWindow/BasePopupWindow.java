/*
 * Template for popups. The constructor inflates the subclass layout, applies defaults, then calls
 * the hooks in a fixed order: preSetContentView, setContentView, initView, initListener. These
 * hooks run inside the super constructor, so a subclass's own field initializers have not run yet
 * and are applied afterwards. Showing through the methods here sets the host activity's window
 * alpha to 0.5. A single internal dismiss listener then restores alpha 1, calls doOnDismiss and
 * finally the optional OnWindowDismissListener.
 */
package com.drarano.noticeking.ui.popupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗基类：子类给出布局（getLayoutResID），在 preSetContentView 里定宽高，initView/initListener 里绑定控件。
 * 弹出时背景变暗，关闭时恢复并回调 doOnDismiss 和 OnWindowDismissListener。
 */
public abstract class BasePopupWindow extends PopupWindow {

    private static final float DIM_ALPHA = 0.5f;

    protected Activity mActivity;
    protected View mPopupView;
    /**
     * 弹出时是否把页面背景变暗（子类可在 preSetContentView 里关掉）
     */
    protected boolean isNeedDarkScreen = true;
    /**
     * 点弹窗外部是否关闭
     */
    protected boolean isEnbleOutsideColse = true;
    private OnWindowDismissListener mOnWindowDismissListener;

    public BasePopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        mPopupView = LayoutInflater.from(activity).inflate(getLayoutResID(), null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent drawable gives the popup a non-null background, so the layout's own
        // background is what shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        preSetContentView(activity, mPopupView);
        // Reapplied after preSetContentView, so a subclass that turns isEnbleOutsideColse off gets
        // a popup that ignores outside touches and is not focusable.
        setOutsideTouchable(isEnbleOutsideColse);
        setFocusable(isEnbleOutsideColse);
        setContentView(mPopupView);
        initView(mPopupView);
        initListener(mPopupView);
        // Installed through super.setOnDismissListener; calling setOnDismissListener from outside
        // would replace this listener and lose the alpha restore, so outside code should use
        // setOnWindowDismissListener.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                doOnDismiss();
                if (mOnWindowDismissListener != null) {
                    mOnWindowDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * setContentView 之前调用，子类在这里设置宽高等
     */
    protected abstract void preSetContentView(Activity activity, View view);

    protected abstract int getLayoutResID();

    protected abstract void initView(View view);

    protected abstract void initListener(View view);

    /**
     * 每次弹出后调用
     */
    public void onWindowShowUp() {
        // Only the show methods in this class hierarchy call this; calling showAtLocation directly
        // on the popup skips the dimming.
        if (isNeedDarkScreen) {
            setBackgroundAlpha(DIM_ALPHA);
        }
    }

    /**
     * 关闭后调用
     */
    public void doOnDismiss() {
    }

    /**
     * 从屏幕底部弹出
     */
    public void showAtBottom() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        onWindowShowUp();
    }

    /**
     * 在屏幕中间弹出
     */
    public void showAtCenter() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        onWindowShowUp();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        onWindowShowUp();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        onWindowShowUp();
    }

    public void setOnWindowDismissListener(OnWindowDismissListener listener) {
        mOnWindowDismissListener = listener;
    }

    /**
     * 设置所在页面的背景透明度（弹出时变暗）
     */
    protected void setBackgroundAlpha(float alpha) {
        // No activity or window means there is nothing to dim or restore, so the call is skipped.
        if (mActivity == null || mActivity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Window alpha applies to the whole activity window, where 1 is opaque and 0.5 half
        // transparent.
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public interface OnWindowDismissListener {
        void onDismiss();
    }
}
