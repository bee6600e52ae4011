/*
 * Holds two int offsets into a text. Nothing checks that start is no greater than end, and both
 * default to 0.
 */
package com.drarano.noticeking.bean;

/**
 * 文本中一个网址的位置：[start, end)
 */
public class PotionWeb {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
