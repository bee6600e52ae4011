/*
 * TextWatcher with empty beforeTextChanged and onTextChanged, so a subclass writes only
 * afterTextChanged, which stays abstract and must be implemented.
 */
package com.drarano.noticeking.ui.view.clicklistener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只需关心 afterTextChanged 的 TextWatcher，其余两个回调为空实现
 */
public abstract class DraranoWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable s);
}
