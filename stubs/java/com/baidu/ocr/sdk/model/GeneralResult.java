package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK's text recognition result: the direction found.
 */
public class GeneralResult extends ResponseResult {
    private int direction = -1;

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
