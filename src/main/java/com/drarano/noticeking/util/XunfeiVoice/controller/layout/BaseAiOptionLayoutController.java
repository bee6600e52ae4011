/*
 * Defines how a controller binds an inflated option layout, tracks whether it is bound, enables or
 * disables it and gives its layout resource.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout;

import android.view.View;

public interface BaseAiOptionLayoutController {

    void bindLayout(View view);

    void setEndabe(boolean state);

    /**
     * 判断是否布局绑定了
     */
    boolean isBindView();

    void setBindView(boolean bindView);

    /**
     * 获取绑定的Layout
     */
    View getBindView();


    int getLayoutRes();
}
