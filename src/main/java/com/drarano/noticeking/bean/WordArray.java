/*
 * Holds three independent strings, StrOne, StrTwo and StrThree, each with a plain getter and
 * setter.
 */
package com.drarano.noticeking.bean;

public class WordArray {

    private String StrOne;
    private String StrTwo;
    private String StrThree;

    public String getStrOne() {
        return StrOne;
    }

    /**
     * The fields start with capital letters, so each setter assigns its lower-case parameter
     * without this.
     */
    public void setStrOne(String strOne) {
        StrOne = strOne;
    }

    public String getStrTwo() {
        return StrTwo;
    }

    public void setStrTwo(String strTwo) {
        StrTwo = strTwo;
    }

    public String getStrThree() {
        return StrThree;
    }

    public void setStrThree(String strThree) {
        StrThree = strThree;
    }
}
