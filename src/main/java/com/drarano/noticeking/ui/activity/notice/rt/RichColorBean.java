/*
 * Holds one int color value for the rich-text palette. A new instance holds 0 until setColor is
 * called.
 */
package com.drarano.noticeking.ui.activity.notice.rt;

/**
 * 富文本编辑器调色板中的一种颜色（ARGB 值）。
 */
public class RichColorBean {

    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
