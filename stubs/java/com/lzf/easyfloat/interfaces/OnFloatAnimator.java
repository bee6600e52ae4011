package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for EasyFloat's float animators: the animations a float shows and leaves with
 * (null for none).
 */
public interface OnFloatAnimator {
    Animator enterAnim(View view);

    Animator exitAnim(View view);
}
