/*
 * Supplies location tips according to the dialog category. "TZWMEETING.meeting_notify" takes the
 * location tips from MeetingNoticTipsStratey, and "TZWMEETING.meetingNotify" takes them from
 * ActivityNoticTipsStratey. Any other category returns an empty list, so the flow layout shows no
 * tags.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout.tips;

import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.strategy.dailogtips.ActivityNoticTipsStratey;
import com.drarano.noticeking.util.XunfeiVoice.strategy.dailogtips.MeetingNoticTipsStratey;

import java.util.ArrayList;
import java.util.List;

public class LocationSlotTipsLayoutController extends AbstractSlotInputTipsLayoutController {


    public LocationSlotTipsLayoutController(SlotInputTipsClickMission mOnTipsCLickListener, AiDailogBean mAiDailogBean, String lostSlotName) {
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
                // A new strategy object is created on each call, and its whole list is copied; the
                // parent trims it to six.
                mStrings.addAll(new MeetingNoticTipsStratey().getLocationTips().getTipsList());
                break;
            case "TZWMEETING.meetingNotify":
                mStrings.addAll(new ActivityNoticTipsStratey().getLocationTips().getTipsList());
                break;
            default:
                break;
        }
        return mStrings;
    }
}
