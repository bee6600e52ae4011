/*
 * Holds the text of one recognized line in a single String field with plain accessors.
 */
package com.drarano.noticeking.bean;

/**
 * 文字识别结果中的一行（words_result 的一项），words 为该行文字。
 */
public class OCRTextBeanWords {

    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
