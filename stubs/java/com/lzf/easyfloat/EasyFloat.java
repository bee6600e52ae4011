package com.lzf.easyfloat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for EasyFloat (com.lzf.easyfloat), which no registry serves.
 * EasyFloat.with(activity)...setLayout(res, invokeView).show() inflates the layout and adds it as a
 * small window: an app-wide overlay for ShowPattern.ALL_TIME when the app may draw overlays, else a
 * window over the activity (the overlay permission screen is opened then). Floats are kept by tag;
 * dismissAppFloat(tag) removes one.
 */
public class EasyFloat {

    private static final String TAG = "EasyFloat";
    private static final String DEFAULT_TAG = "default";
    private static final Map<String, Shown> FLOATS = new HashMap<>();

    private static class Shown {
        final WindowManager windowManager;
        final View view;
        final OnFloatAnimator animator;

        Shown(WindowManager windowManager, View view, OnFloatAnimator animator) {
            this.windowManager = windowManager;
            this.view = view;
            this.animator = animator;
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the float with the tag (the default float when tag is null). */
    public static void dismissAppFloat(String tag) {
        final Shown shown = FLOATS.remove(tag == null ? DEFAULT_TAG : tag);
        if (shown == null) {
            return;
        }
        Animator exit = shown.animator == null ? null : shown.animator.exitAnim(shown.view);
        if (exit == null) {
            removeView(shown);
            return;
        }
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(shown);
            }
        });
        exit.start();
    }

    private static void removeView(Shown shown) {
        try {
            shown.windowManager.removeView(shown.view);
        } catch (Exception e) {
            android.util.Log.w(TAG, "float already gone", e);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String tag = DEFAULT_TAG;
        private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private int layoutId;
        private OnInvokeView invokeView;
        private boolean dragEnable = true;
        private OnFloatAnimator animator;
        private OnFloatAnimator appFloatAnimator;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTag(String tag) {
            this.tag = tag == null ? DEFAULT_TAG : tag;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        /** Where the float sits; with no vertical gravity it is offset from the top. */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        /** Whether the float can be dragged with a finger. */
        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        /** Animations of a float over the activity. */
        public Builder setAnimator(OnFloatAnimator animator) {
            this.animator = animator;
            return this;
        }

        /** Animations of an app-wide float. */
        public Builder setAppFloatAnimator(OnFloatAnimator animator) {
            this.appFloatAnimator = animator;
            return this;
        }

        /** Shows the float, replacing one with the same tag. */
        @SuppressLint("ClickableViewAccessibility")
        public void show() {
            if (layoutId == 0 || activity.isFinishing()) {
                return;
            }
            dismissAppFloat(tag);
            boolean appWide = showPattern == ShowPattern.ALL_TIME && PermissionUtils.checkPermission(activity);
            if (showPattern == ShowPattern.ALL_TIME && !appWide) {
                PermissionUtils.requestPermission(activity);
            }
            final WindowManager wm;
            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            if (appWide) {
                wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                wm = activity.getWindowManager();
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                lp.token = activity.getWindow().getDecorView().getWindowToken();
            }
            lp.format = PixelFormat.RGBA_8888;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0 ? gravity | Gravity.TOP : gravity;
            lp.x = offsetX;
            lp.y = offsetY;

            final View view = LayoutInflater.from(activity).inflate(layoutId, null);
            if (dragEnable) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    private float lastX;
                    private float lastY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                lastX = event.getRawX();
                                lastY = event.getRawY();
                                return false;
                            case MotionEvent.ACTION_MOVE:
                                lp.x += (int) (event.getRawX() - lastX);
                                lp.y += (int) (event.getRawY() - lastY);
                                lastX = event.getRawX();
                                lastY = event.getRawY();
                                wm.updateViewLayout(view, lp);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
            }
            try {
                wm.addView(view, lp);
            } catch (Exception e) {
                android.util.Log.e(TAG, "cannot show float " + tag, e);
                return;
            }
            OnFloatAnimator anim = appWide ? appFloatAnimator : animator;
            FLOATS.put(tag, new Shown(wm, view, anim));
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            Animator enter = anim == null ? null : anim.enterAnim(view);
            if (enter != null) {
                enter.start();
            }
        }
    }
}
