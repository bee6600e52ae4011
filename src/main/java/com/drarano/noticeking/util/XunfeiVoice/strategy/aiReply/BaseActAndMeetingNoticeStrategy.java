/*
 * Shared slot handling for the meeting and activity strategies. The dialog is complete only with a
 * name, a time, a location and a topic, and a missing slot is answered with the first locally
 * stored help text for it.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply;

import android.content.Context;
import android.text.TextUtils;

import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceSlotHelpTextBean;

import java.util.List;

/**
 * 会议和活动的 模版，
 */
public abstract class BaseActAndMeetingNoticeStrategy extends AbstractXunfeiNoticeStrategy{

    public BaseActAndMeetingNoticeStrategy(Context context, List<SearchRecvObjectBean> contactMap) {
        super(context, contactMap);

    }

    @Override
    public String[] refreshSlotLostResult() {
        if(mVoiceElementBean.getNameInfo()!=null&&(!TextUtils.isEmpty(mVoiceElementBean.getNameInfo().getValue()))){
            if(mVoiceElementBean.getTimeBean()!=null&&(!TextUtils.isEmpty(mVoiceElementBean.getTimeBean().getDatetimeValue().getSuggestDatetime()))){
                if(mVoiceElementBean.getLocation()!=null&&(!TextUtils.isEmpty(mVoiceElementBean.getLocation()))){
                    if(mVoiceElementBean.getMeetingTopic()!=null&&!TextUtils.isEmpty(mVoiceElementBean.getMeetingTopic())){
                        return new String[]{"true", "null"};
                    }else{
                        return new String[]{"false","topic"};
                    }
                }else{
                    return new String[]{"false","location"};
                }
            }else{
                return new String[]{"false", "time"};
            }
        }else{
            return new String[]{"false", "name"};
        }
    }



    @Override
    protected String generateLocalAnswer(String slotStr){
        List<VoiceSlotHelpTextBean> helpList=mHelpTextManager.getSlotHelpList(getStategyType(),slotStr, "state_no_response");
        if(helpList.size() > 0){
            lastLocalAnswer =helpList.get(0).getText();
        }
        return lastLocalAnswer;
    }

}
