/*
 * Abstract parent for the notice-flow layout controllers in this package. Its bindLayout override
 * only calls BaseLayoutController's bindLayout, so binding behaves exactly as in the base class.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout.notice;

import android.view.View;

import com.drarano.noticeking.util.XunfeiVoice.controller.layout.BaseLayoutController;

/**
 * 与业务相关的 layoutController
 */
public abstract class AbstractNoticeBussinessLayoutController extends BaseLayoutController {

    @Override
    public void bindLayout(View bindView) {
        super.bindLayout(bindView);
    }
}
