/*
 * Holds a pair of count strings, readnum and unreadnum, set together through the constructor and
 * printable through toString.
 */
package com.drarano.noticeking.bean;

public class Read extends BaseBean {

    

    private String readnum;
    private String unreadnum;

    /**
     * This is the only constructor, so both values must be passed when the object is created.
     * Either one may be null, and toString then prints 'null'.
     */
    public Read(String readnum, String unreadnum) {
        this.readnum = readnum;
        this.unreadnum = unreadnum;

    }

    public String getReadnum() {
        return readnum;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public String getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(String unreadnum) {
        this.unreadnum = unreadnum;
    }

    @Override
    public String toString() {
        return "Read{" +
                "readnum='" + readnum + '\'' +
                ", unreadnum='" + unreadnum + '\'' +
                '}';
    }
}
