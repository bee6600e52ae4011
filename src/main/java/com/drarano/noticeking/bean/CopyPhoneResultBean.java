/*
 * Holds a four-part result: a wrong-number flag, a list of CopyPhoneStringBean entries, one
 * StringBuilder and a count. Fields are package-private, so classes in this package can read them
 * without the accessors.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CopyPhoneResultBean implements Serializable {
    boolean isHasWrongNum;
    ArrayList<CopyPhoneStringBean> phoneStringList;
    /**
     * getPhoneString returns this same builder, so appending to it changes the bean itself.
     */
    StringBuilder phoneString;
    int phoneCount=0;

    public boolean isHasWrongNum() {
        return isHasWrongNum;
    }

    public void setHasWrongNum(boolean hasWrongNum) {
        isHasWrongNum = hasWrongNum;
    }

    public ArrayList<CopyPhoneStringBean> getPhoneStringList() {
        return phoneStringList;
    }

    public void setPhoneStringList(ArrayList<CopyPhoneStringBean> phoneStringList) {
        this.phoneStringList = phoneStringList;
    }

    public StringBuilder getPhoneString() {
        return phoneString;
    }

    public void setPhoneString(StringBuilder phoneString) {
        this.phoneString = phoneString;
    }

    public int getPhoneCount() {
        return phoneCount;
    }

    public void setPhoneCount(int phoneCount) {
        this.phoneCount = phoneCount;
    }
}
