package com.lzf.easyfloat.interfaces;

import android.view.View;

/**
 * Stand-in for EasyFloat's OnInvokeView: called with the float's inflated layout to fill it in.
 */
public interface OnInvokeView {
    void invoke(View view);
}
