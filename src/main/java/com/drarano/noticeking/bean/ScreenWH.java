/*
 * Mutable width/height pair with no validation. Both ints are 0 until set, so check for zero
 * before dividing by either.
 */
package com.drarano.noticeking.bean;

/**
 * 屏幕（或图片）的宽高
 */
public class ScreenWH {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
