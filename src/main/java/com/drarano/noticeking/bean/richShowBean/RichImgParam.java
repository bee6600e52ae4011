/*
 * Display settings for the picture in a combined image-and-text element. scale and ratio are
 * strings kept as received, while borderRadius is an int that stays 0 when not given.
 */
package com.drarano.noticeking.bean.richShowBean;

/**
 * 图文组合元素（RichNewParamsBean）中图片的显示参数。
 */
public class RichImgParam {

    private String scale;
    private String ratio;
    private int borderRadius;

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }
}
