/*
 * One entry in the AI dialog list. It is a MultiItemEntity whose itemType selects the row layout,
 * and it is also Serializable. It carries the reply text, an Intent to jump to, a map of contact
 * candidates, a tips list, an understanding state, category results, the user's text and an
 * optional option-layout controller. It holds no logic; each field has a getter and setter, and
 * code that creates an entry fills the fields that suit its item type.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean;

import android.content.Intent;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.util.XunfeiVoice.controller.layout.BaseAiOptionLayoutController;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AiDailogBean implements MultiItemEntity, Serializable {

    /**
     * These are the item type ids that getItemType returns. Nothing here limits itemType to them,
     * and it stays 0 until setItemType is called.
     */
    public static final int ITEMT_AI_TEXT_REPLY = 456;
    public static final int ITEMT_SELECT_CONTACT = 660;
    public static final int ITEM_AI_TIPS = 635;
    public static final int ITEM_USER_ORDER = 625;
    public static final int ITEM_OPTION_LAYOUT = 655;

    int itemType ;
    String textInfo ;
    Intent intentToJump ;
    /**
     * Stays false unless setDailogEnd(true) is called.
     */
    boolean isDailogEnd = false ;
    private String mDailogIntent;
    private List<String> mTipsList;
    /**
     * Maps each string key to its list of matching SearchRecvObjectBean results. It is written
     * through setContactNameMap and read through getContactMap.
     */
    private HashMap<String, List<SearchRecvObjectBean>> mContactMap;
    String userInputText ; //用户输入的消息
    private String mCurrentSlotText ;   //用户最后一轮输入信息

    /**
     * A state value that setUnderStanderState can store and that callers can compare with
     * getStateTextUnderstand. The field stays null until it is set.
     */
    public static final String STATE_NOT_UNDERSTAND = "state_not_understand";
    private String mStateTextUnderstand;  //标识输入文字是否可以得到理解


    private BaseAiOptionLayoutController layoutController;
    private String category;
    private String textUnderstanderStrategyType;
    /**
     * Package-private and false until setCategorySuccess is called.
     */
    boolean isCategorySuccess ;

    /**
     * Every field starts as null, false or 0; callers fill in what they need through the setters.
     */
    public AiDailogBean() {
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Intent getIntentToJump() {
        return intentToJump;
    }

    public void setIntentToJump(Intent intentToJump) {
        this.intentToJump = intentToJump;
    }

    public String getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(String textInfo) {
        this.textInfo = textInfo;
    }

    public void setContactNameMap(HashMap<String, List<SearchRecvObjectBean>> contactNameList) {
        this.mContactMap = contactNameList;
    }

    public HashMap<String, List<SearchRecvObjectBean>> getContactMap() {
        return mContactMap;
    }

    public boolean isDailogEnd() {
        return isDailogEnd;
    }

    public void setDailogEnd(boolean dailogEnd) {
        isDailogEnd = dailogEnd;
    }

    public void setDailogIntent(String mDailogIntent) {
        this.mDailogIntent = mDailogIntent;
    }

    public String getDailogIntent() {
        return mDailogIntent;
    }

    public void setTipList(List<String> mTipsList) {
        this.mTipsList = mTipsList;
    }

    public List<String> getTipsList() {
        return mTipsList;
    }

    public void setUnderStanderState(String state) {
        this.mStateTextUnderstand = state;
    }

    public String getStateTextUnderstand() {
        return mStateTextUnderstand;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTextUnderstanderStrategyType() {
        return textUnderstanderStrategyType;
    }

    public void setTextUnderstanderStrategyType(String textUnderstanderStrategyType) {
        this.textUnderstanderStrategyType = textUnderstanderStrategyType;
    }

    public BaseAiOptionLayoutController getLayoutController() {
        return layoutController;
    }

    public void setLayoutController(BaseAiOptionLayoutController layoutController) {
        this.layoutController = layoutController;
    }

    public String getUserInputText() {
        return userInputText;
    }

    public void setUserInputText(String userInputText) {
        this.userInputText = userInputText;
    }

    public void setCategorySuccess(boolean categorySuccess) {
        isCategorySuccess = categorySuccess;
    }

    public boolean isCategorySuccess() {
        return isCategorySuccess;
    }

    public String getCurrentSlotText() {
        return mCurrentSlotText;
    }

    public void setCurrentSlotText(String mCurrentSlotText) {
        this.mCurrentSlotText = mCurrentSlotText;
    }
}
