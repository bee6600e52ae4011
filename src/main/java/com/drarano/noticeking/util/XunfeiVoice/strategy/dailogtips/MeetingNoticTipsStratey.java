/*
 * Supplies the tip beans for meeting notices that AbstractNoticeTipStrategy.handlerIntent places
 * under its titles. Each bean has item type 635 and a string list of suggestions. Topic and time
 * tips use three fixed resource strings each. Location tips list the detail of each saved location
 * history entry, then add defaults until there are four.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.dailogtips;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.location.LocationHistoryBean;
import com.drarano.noticeking.bean.stack.LimitDeepStack;
import com.drarano.noticeking.controler.history.LocationHistoryController;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactSearchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的用途 会议通知的语音提示类
 */
public class MeetingNoticTipsStratey extends AbstractNoticeTipStrategy {
    private final ContactSearchManager mContactSearchManager = new ContactSearchManager();

    @Override
    public AiDailogBean getTopicTips() {
        AiDailogBean actionTitle = new AiDailogBean();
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
        List<String> tipList = new ArrayList<>();

        // A new LocationHistoryController is created on each call instead of being held in a
        // field, as ActivityNoticTipsStratey does.
        LimitDeepStack<LocationHistoryBean> historyStack = new LocationHistoryController().getSaveController().getHistoryList();
        List<LocationHistoryBean> tempList = new ArrayList<>();
        // The stack is copied into a list so entries can be read by index, and the details follow
        // the stack's iteration order.
        tempList.addAll(historyStack);
        List<String> historyNameList = new ArrayList<>();
        // The loop is bounded by the stack's size, which equals tempList's size after the copy.
        for (int i = 0; i < historyStack.size(); i++) {
            historyNameList.add(tempList.get(i).getLocationDetail());
        }
        tipList.addAll(historyNameList);
        // Padding adds defaults in order until there are four entries. Two history entries add
        // location1 and location2; four or more entries add none and are not trimmed.
        if (tipList.size() < 4) {
            tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_location1));
        }
        if (tipList.size() < 4) {
            tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_location2));
        }
        if (tipList.size() < 4) {
            tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_location3));
        }
        if (tipList.size() < 4) {
            tipList.add(App.getInstance().getString(R.string.ai_meeting_tip_location4));
        }
        actionTitle.setTipList(tipList);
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
