/*
 * Mutable start/end index pair for a span in text. The setters accept any values; isValid is the
 * only check.
 */
package com.drarano.noticeking.bean;

/**
 * 一段样式（span）在文本里的起止位置
 */
public class TypeBean {

    private int start;
    private int end;

    public TypeBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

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

    /**
     * 起点在终点之前才是有效的一段（未附着的 span 为 -1）
     */
    public boolean isValid() {
        // For example, start 3 and end 7 is valid, while start 5 and end 5 (empty) or start -1
        // both fail.
        return start >= 0 && start < end;
    }
}
