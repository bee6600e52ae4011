/*
 * Stores one vertex as int x and y. toString prints it as (x,y) with no space, for example
 * (12,30).
 */
package com.drarano.noticeking.bean;

/**
 * 识别出的文字外框的一个顶点（像素）
 */
public class OCRPoint {

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
