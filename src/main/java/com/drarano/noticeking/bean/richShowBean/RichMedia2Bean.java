/*
 * Adds a source address and a caption switch to the base element. The switch is a string, so null
 * or any value other than "show" hides the text.
 */
package com.drarano.noticeking.bean.richShowBean;

/**
 * 媒体元素（图片、音频、视频）的公共部分：资源地址 src，isShowImgText 为 "show" 时在媒体下方显示文字。
 */
public class RichMedia2Bean extends RichBaseBean {

    private String src;
    private String isShowImgText;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getIsShowImgText() {
        return isShowImgText;
    }

    public void setIsShowImgText(String isShowImgText) {
        this.isShowImgText = isShowImgText;
    }
}
