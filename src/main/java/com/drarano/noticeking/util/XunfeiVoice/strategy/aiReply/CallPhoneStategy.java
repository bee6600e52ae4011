/*
 * Handles the phone-call intent of the voice dialog, which needs only the name slot.
 * handlerAnserBean processes each reply, then the name-to-contacts map in the resulting dialog
 * item is narrowed to callable contacts before it is returned. getJumpIntent returns null, so no
 * screen is opened afterwards.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceSlotHelpTextBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CallPhoneStategy extends AbstractXunfeiNoticeStrategy{
    public static final String TYPE="phone_call";
    public CallPhoneStategy(Context context, List<SearchRecvObjectBean> contactMap) {
        super(context, contactMap);
    }

    @Override
    protected String generateLocalAnswer(String slotStr) {
        List<VoiceSlotHelpTextBean> helpList=mHelpTextManager.getSlotHelpList(getStategyType(),slotStr, "state_no_response");
        if(helpList.size() > 0){
            lastLocalAnswer =helpList.get(0).getText();
        }
        return lastLocalAnswer;
    }


    @Override
    public AiDailogBean handlerAiReply(AnserBean anserBean) {
        // The contact map is filtered in place, and only when it is non-empty. A backend session
        // end marks only the returned dialog item as successful.
        AiDailogBean aiDailogBean=handlerAnserBean(anserBean);
        aiDailogBean.setItemType(456);
        if(aiDailogBean.getContactMap()!=null&&aiDailogBean.getContactMap().size()>0){
            fliterGroupContact(aiDailogBean.getContactMap());
        }
        if(anserBean.isSessionIsEnd()){
            aiDailogBean.setCategorySuccess(true);
        }
        return aiDailogBean;
    }

    /**
     * 过滤每个名字的联系人：只保留指定类型且号码不重复的，过滤后为空则移除该名字
     */
    private void fliterGroupContact(HashMap<String, List<SearchRecvObjectBean>> outNameMap ){
        // Names are removed through the iterator so the loop stays valid while the map shrinks,
        // and put on an existing key does not disturb the iteration. A name with no contact of the
        // five listed types ends up empty and is dropped.
        Iterator<String> nameIterator=outNameMap.keySet().iterator();
        while(nameIterator.hasNext()){
            String key=nameIterator.next();
            List<SearchRecvObjectBean> currList=outNameMap.get(key);
            //1.过滤出指定 名字的 （type）
            List<SearchRecvObjectBean> searchlsit= ContactNameUitls.fliterSearchBeanByType(currList,new String[]{SearchRecvObjectBean.TYPE_CELL_PHONE,SearchRecvObjectBean.TYPE_NEW_FRIEND,SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER,SearchRecvObjectBean.TYPE_GROUP_MANBER,SearchRecvObjectBean.TYPE_MY_FRIEND});
            //2.过滤相同号码
            List<SearchRecvObjectBean> filterRes=ContactNameUitls.fliterIfSamePhoneNum(searchlsit);
            //3.过滤完成检测
            if(filterRes!=null&&filterRes.size()!=0){
                outNameMap.put(key, filterRes);
            }else{
                nameIterator.remove();
            }

        }
    }

    @Override
    public boolean isMissionFinish() {
        return isFinish;
    }

    @Override
    public String getStategyType() {
        return TYPE;
    }


    @Override
    public String[] refreshSlotLostResult() {
        // Returns {"true", "null"} once a non-empty name was recognized, otherwise {"false",
        // "name"}.
        if(mVoiceElementBean.getNameInfo()!=null&&(!TextUtils.isEmpty(mVoiceElementBean.getNameInfo().getValue()))){
                return new String[]{"true", "null"};
        }else{
            return new String[]{"false", "name"};
        }
    }

    @Override
    public String getTAG() {
        return TYPE;
    }

    @Override
    public Intent getJumpIntent() {
        return null;
    }

    @Override
    public void sendNoticeAtOnce() {

    }
}
