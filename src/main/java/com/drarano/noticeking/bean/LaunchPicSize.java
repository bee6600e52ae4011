/*
 * Holds a single picture-size string with a plain getter and setter.
 */
package com.drarano.noticeking.bean;

public class LaunchPicSize {

    private String picSize;

    public String getPicSize() {
        return picSize;
    }

    public void setPicSize(String picSize) {
        this.picSize = picSize;
    }
}
