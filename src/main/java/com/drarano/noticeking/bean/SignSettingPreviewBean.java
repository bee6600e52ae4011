/*
 * Serializable bundle of sign-in setting text, built in a single constructor call so the receiver
 * gets all four values together.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 签到设置的预览参数：欢迎语、副标题、标题和步骤，经 Intent 传给签到预览页
 */
public class SignSettingPreviewBean implements Serializable {

    private String welcome; // 欢迎语
    private String subtitle; // 副标题
    private String title; // 标题
    private String step; // 预览的步骤

    /**
     * Each argument is stored as given, without trimming or null checks. step is a String, so the
     * reader decides how to interpret it.
     */
    public SignSettingPreviewBean(String welcome, String subtitle, String title, String step) {
        this.welcome = welcome;
        this.subtitle = subtitle;
        this.title = title;
        this.step = step;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
