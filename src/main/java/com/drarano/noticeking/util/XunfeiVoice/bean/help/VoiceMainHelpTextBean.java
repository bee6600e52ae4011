/*
 * One entry of the assistant's main help text, extending BaseBean. onDefault holds text rather
 * than a boolean, so it has to be compared as a string, such as "1" or "0".
 */
package com.drarano.noticeking.util.XunfeiVoice.bean.help;

import com.drarano.noticeking.bean.BaseBean;

/**
 * 语音助手主界面帮助文本（help_main.txt 的一项）：场景、标题、示例文本，onDefault 为 "1" 时作为默认提示展示，"0" 时列在示例里
 */
public class VoiceMainHelpTextBean extends BaseBean {
    private String scene;//场景
    private String title;
    private String text;
    private String onDefault;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOnDefault() {
        return onDefault;
    }

    public void setOnDefault(String onDefault) {
        this.onDefault = onDefault;
    }
}
