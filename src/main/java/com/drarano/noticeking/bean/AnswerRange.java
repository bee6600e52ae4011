/*
 * Mutable public-field span in text: start 3 and end 7 cover four characters.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 文本中一个填空区间 [start, end)，answer 为该区间的占位内容或填写的答案。
 */
public class AnswerRange implements Serializable {

    public int start;
    public int end;
    public String answer;

    public AnswerRange() {
    }

    public AnswerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
