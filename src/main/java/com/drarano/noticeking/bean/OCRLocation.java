/*
 * Holds a box as its top-left corner plus its size, in four ints. The right and bottom edges are
 * not stored; they equal left + width and top + height, so left 10 with width 40 gives a right
 * edge of 50.
 */
package com.drarano.noticeking.bean;

/**
 * 识别出的文字在图片中的外框（像素）
 */
public class OCRLocation {

    private int top;
    private int left;
    private int width;
    private int height;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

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

    @Override
    public String toString() {
        return "{top=" + top + ", left=" + left + ", width=" + width + ", height=" + height + '}';
    }
}
