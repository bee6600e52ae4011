/*
 * Chooses dialogue tips from the text of a recognised intent. Keywords are checked in the order
 * time, location, topic, and the first group that matches adds two items: a title item of type
 * 456, then the tip bean from the subclass's getTimeTips, getLocationTips or getTopicTips.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.dailogtips;

import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNoticeTipStrategy implements BaseDailogTipStrategy {
    public abstract AiDailogBean  getLocationTips() ;
    public abstract AiDailogBean  getTopicTips() ;
    public abstract AiDailogBean  getTimeTips() ;

    @Override
    public  List<AiDailogBean> handlerIntent(AiDailogBean intentBean) {
        List<AiDailogBean> resultList = new ArrayList<>();
        // Null or empty text returns an empty list rather than null; every path returns the same
        // list object.
        if (intentBean.getTextInfo() == null || TextUtils.isEmpty(intentBean.getTextInfo())) {
            return resultList;
        }

        String intentText = intentBean.getTextInfo();
        // Only the first matching branch runs, so text containing both a time keyword and a topic
        // keyword gets only the time title and tips. Text with no keyword gets an empty list.
        if (intentText.contains(App.getInstance().getString(R.string.ai_key_word_time1))) {
            AiDailogBean title = new AiDailogBean();
            title.setItemType(456);
            title.setTextInfo(App.getInstance().getString(R.string.ai_tips_small_title_time));
            resultList.add(title);
            resultList.add(getTimeTips());
        } else if (intentText.contains(App.getInstance().getString(R.string.ai_key_word_location1))
                || intentText.contains(App.getInstance().getString(R.string.ai_key_word_location2))) {
            AiDailogBean title = new AiDailogBean();
            title.setItemType(456);
            title.setTextInfo(App.getInstance().getString(R.string.ai_tips_small_title_location));
            resultList.add(title);
            resultList.add(getLocationTips());
        } else if (intentText.contains(App.getInstance().getString(R.string.ai_key_word_topic1))) {
            AiDailogBean title = new AiDailogBean();
            title.setItemType(456);
            title.setTextInfo(App.getInstance().getString(R.string.ai_tips_small_title_topic));
            resultList.add(title);
            resultList.add(getTopicTips());
        }
        return resultList;
    }




}
