/*
 * Bundles one chart segment together with the shared total and canvas settings. Every value is a
 * String with plain accessors and no checks. The total, width, height and font size are repeated
 * in each instance rather than held once. Numbers such as allCountNum and count must be parsed
 * before any arithmetic.
 */
package com.drarano.noticeking.bean;

/**
 * 通知详情状态图表的一段（以 JSON 传给 assets/chart/index.html 的 javacalljswith）
 */
public class NoticeDetailChartBean {

    private String allCountText; // 总人数标题
    private String allCount; // 总人数文字，如 "10人"
    /**
     * This is the numeric total, kept apart from the display text in allCount; for example,
     * allCountNum "10" sits alongside allCount "10人".
     */
    private String allCountNum; // 总人数
    private String count; // 这一段的人数
    private String message; // 这一段的说明
    private String color; // 颜色，如 #32a676
    private String type; // 状态类型，点击时回传给 jsCallAndroidArgs
    /**
     * Width, height and font size are unitless Strings here, so the unit is whatever the consumer
     * of these values assumes.
     */
    private String width; // 画布宽
    private String height; // 画布高
    private String fontsize; // 文字大小

    public String getAllCountText() {
        return allCountText;
    }

    public void setAllCountText(String allCountText) {
        this.allCountText = allCountText;
    }

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getAllCountNum() {
        return allCountNum;
    }

    public void setAllCountNum(String allCountNum) {
        this.allCountNum = allCountNum;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getFontsize() {
        return fontsize;
    }

    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }
}
