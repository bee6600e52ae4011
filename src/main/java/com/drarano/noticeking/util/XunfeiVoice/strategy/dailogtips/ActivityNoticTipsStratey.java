/*
 * Supplies the tip beans for activity notices that AbstractNoticeTipStrategy.handlerIntent places
 * under its titles. Each bean has item type 635 and holds its suggestions as a string list. Topic
 * and time tips are three fixed resource strings each, while location tips start from saved
 * location names and are then padded with defaults.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.dailogtips;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.controler.history.LocationHistoryController;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactSearchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的用途 活动通知的语音提示类
 */
public class ActivityNoticTipsStratey extends AbstractNoticeTipStrategy {
    private final ContactSearchManager mContactSearchManager = new ContactSearchManager();
    private final LocationHistoryController mHistoryController = new LocationHistoryController();

    @Override
    public AiDailogBean getTopicTips() {
        AiDailogBean actionTitle = new AiDailogBean();
        // Type 635 is used for every tip bean here, unlike the 456 title items built in
        // handlerIntent.
        actionTitle.setItemType(635);
        List<String> tipList = new ArrayList<>();
        tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_topic1));
        tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_topic2));
        tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_topic3));
        actionTitle.setTipList(tipList);
        return actionTitle;
    }

    @Override
    public AiDailogBean getLocationTips() {
        AiDailogBean actionTitle = new AiDailogBean();
        actionTitle.setItemType(635);

        ArrayList<String> list = new ArrayList<>();
        // Saved names come first, in the order the history's save controller returns them. A list
        // of four or more is used as it is and never truncated.
        list.addAll(mHistoryController.getSaveController().getLastLocationName());

        // Each check adds the next default only while there are fewer than four entries. One saved
        // name gets location1, location2 and location3; no saved names gets all four defaults.
        if (list.size() < 4) {
            list.add(App.getInstance().getString(R.string.ai_meeting_tip_location1));
        }
        if (list.size() < 4) {
            list.add(App.getInstance().getString(R.string.ai_meeting_tip_location2));
        }
        if (list.size() < 4) {
            list.add(App.getInstance().getString(R.string.ai_meeting_tip_location3));
        }
        if (list.size() < 4) {
            list.add(App.getInstance().getString(R.string.ai_meeting_tip_location4));
        }
        actionTitle.setTipList(list);
        return actionTitle;
    }

    @Override
    public AiDailogBean getTimeTips() {
        AiDailogBean actionTitle = new AiDailogBean();
        actionTitle.setItemType(635);
        List<String> tipList = new ArrayList<>();
        tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_time1));
        tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_time2));
        tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_time3));
        actionTitle.setTipList(tipList);
        return actionTitle;
    }
}
