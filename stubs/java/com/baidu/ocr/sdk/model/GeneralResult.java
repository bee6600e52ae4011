package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu OCR SDK's text recognition result: the words found and their count.
 */
public class GeneralResult extends ResponseResult {
    private final List<WordSimple> wordList = new ArrayList<>();
    private int direction = -1;

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }

    public int getWordsResultNumber() {
        return wordList.size();
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
