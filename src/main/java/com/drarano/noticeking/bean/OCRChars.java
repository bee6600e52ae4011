/*
 * One recognized character with its bounding box. chars holds the character's text and location
 * holds its OCRLocation, as the sample below shows.
 */
package com.drarano.noticeking.bean;

public class OCRChars {

    /**
     * chars : 管
     * location : {"top":36,"left":388,"width":31,"height":32}
     */

    private String chars;
    /**
     * Box in image pixels. In the sample, left 388 plus width 31 gives a right edge at 419.
     */
    private OCRLocation location;

    public String getChars() {
        return chars;
    }

    public void setChars(String chars) {
        this.chars = chars;
    }

    public OCRLocation getLocation() {
        return location;
    }

    public void setLocation(OCRLocation location) {
        this.location = location;
    }
}
