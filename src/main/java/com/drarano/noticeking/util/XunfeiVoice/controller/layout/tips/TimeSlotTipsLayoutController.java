/*
 * Supplies time tips according to the dialog category. "TZWMEETING.meeting_notify" takes them from
 * MeetingNoticTipsStratey, and "TZWMEETING.meetingNotify" takes them from
 * ActivityNoticTipsStratey. Any other category returns an empty list, so no tags appear.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout.tips;

import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.strategy.dailogtips.ActivityNoticTipsStratey;
import com.drarano.noticeking.util.XunfeiVoice.strategy.dailogtips.MeetingNoticTipsStratey;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotTipsLayoutController extends AbstractSlotInputTipsLayoutController {


    public TimeSlotTipsLayoutController(SlotInputTipsClickMission mOnTipsCLickListener, AiDailogBean mAiDailogBean, String lostSlotName) {
        super(mOnTipsCLickListener, mAiDailogBean, lostSlotName);

    }

    @Override
    protected List<String> getTipsData(AiDailogBean mAiDailogBean) {
        List<String> mStrings = new ArrayList<>();
        String category = mAiDailogBean.getCategory();
        // The category must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (category) {
            case "TZWMEETING.meeting_notify":
                mStrings.addAll(new MeetingNoticTipsStratey().getTimeTips().getTipsList());
                break;
            case "TZWMEETING.meetingNotify":
                mStrings.addAll(new ActivityNoticTipsStratey().getTimeTips().getTipsList());
                break;
            // An unknown category still returns the empty list rather than null, which addData
            // requires.
            default:
                break;
        }
        return mStrings;
    }
}
