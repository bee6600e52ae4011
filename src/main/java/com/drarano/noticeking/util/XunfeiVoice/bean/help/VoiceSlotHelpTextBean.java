/*
 * Carries one help-text entry as strings: index, scene, element and state, the on-screen and
 * on-voice values, the text and state remarks. It also offers a static copy that rebuilds a new
 * bean field by field through the public setters.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean.help;

import com.drarano.noticeking.bean.BaseBean;

/**
 * 帮助功能slot关键词bean
 *
 */
public class VoiceSlotHelpTextBean extends BaseBean {
    private String index;
    private String scene;//场景
    private String element;//要素
    private String state;
    private String onScreen;
    private String onVoice;
    private String text;
    private String state_remarks;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOnVoice() {
        return onVoice;
    }

    public void setOnVoice(String onVoice) {
        this.onVoice = onVoice;
    }

    public String getOnScreen() {
        return onScreen;
    }

    public void setOnScreen(String onScreen) {
        this.onScreen = onScreen;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getState_remarks() {
        return state_remarks;
    }

    public void setState_remarks(String state_remarks) {
        this.state_remarks = state_remarks;
    }
    /**
     * Creates a new bean and copies the eight fields declared here through their getters and
     * setters. The Strings are shared, but since they are immutable, later setter calls on either
     * bean do not affect the other. Fields of BaseBean are not copied here, and a null argument
     * throws at the first getter call.
     */
    public static VoiceSlotHelpTextBean copyBean(VoiceSlotHelpTextBean bean){
        VoiceSlotHelpTextBean bean2= new VoiceSlotHelpTextBean();
        bean2.setIndex(bean.getIndex());
        bean2.setScene(bean.getScene());
        bean2.setElement(bean.getElement());
        bean2.setState(bean.getState());
        bean2.setOnScreen(bean.getOnScreen());
        bean2.setOnVoice(bean.getOnVoice());
        bean2.setText(bean.getText());
        bean2.setState_remarks(bean.getState_remarks());
        return bean2;
    }
}
