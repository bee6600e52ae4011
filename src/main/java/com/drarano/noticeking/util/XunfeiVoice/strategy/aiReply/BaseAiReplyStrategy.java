/*
 * Defines the contract for every voice-dialog strategy: type and tag, which slot is still missing,
 * a dialog item for each recognized reply, whether the task is finished, and which screen to open
 * afterwards.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply;

import android.content.Intent;

import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;

public interface  BaseAiReplyStrategy {

    String getStategyType();

    String getTAG();
    /**
     *  意图缺失 ，需要返回 true false，和缺失内容；
     * */
    public String[] getSlotLostResult();


    public void setSlotLosResult(String[] result) ;

    /**
     * 刷新 槽位缺失检测
    */
    String[] refreshSlotLostResult();
    /**
     * 获取对话项
     * @param answerBean 可能有缺失的
     */
    AiDailogBean handlerAiReply(AnserBean answerBean);

    /**
     * 获取 aiReply的语音实体
     * */
    Object getVoiceElementBean();

    /**
     * 判断意图是否完成
     */
     boolean isMissionFinish();
    /**
     * 如果用户意图完成，设置跳转的ID，和参数
     */
    Intent getJumpIntent();
}
