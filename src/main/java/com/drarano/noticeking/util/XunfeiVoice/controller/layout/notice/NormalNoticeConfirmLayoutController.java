/*
 * A notice confirmation card that reuses ActivityAndMeetingConfirmLayoutController unchanged. Its
 * constructor and bindLayout only delegate to the parent, so the layout, field filling and button
 * callbacks are all the parent's.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout.notice;

import android.view.View;

import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;

public class NormalNoticeConfirmLayoutController extends ActivityAndMeetingConfirmLayoutController {
    public NormalNoticeConfirmLayoutController(AiDailogBean aiDailogBean, ComfirClickMission comfirClickMission) {
        super(aiDailogBean, comfirClickMission);
    }

    @Override
    public void bindLayout(View bindView) {
        super.bindLayout(bindView);
    }
}
