/*
 * Holds the attributes of one group as strings: id, name, creator, max size, count, visibility,
 * URL and a share flag. Each has a plain getter and setter. The only default is shareflag, which
 * starts as "1".
 */
package com.drarano.noticeking.bean;

public class SqlGroup extends BaseBean{




    private String groupid;
    private String gname;
    private String creater;
    /**
     * maxsize and groupcount are Strings. Comparing them means parsing them first, and nothing
     * here keeps groupcount within maxsize.
     */
    private String maxsize;
    private String groupcount;
    private String visible;
    private String groupurl;
    /**
     * A new instance reports "1" from getShareflag until setShareflag replaces it, and it can be
     * replaced with null.
     */
    private String shareflag="1";

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getMaxsize() {
        return maxsize;
    }

    public void setMaxsize(String maxsize) {
        this.maxsize = maxsize;
    }

    public String getGroupcount() {
        return groupcount;
    }

    public void setGroupcount(String groupcount) {
        this.groupcount = groupcount;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getGroupurl() {
        return groupurl;
    }

    public void setGroupurl(String groupurl) {
        this.groupurl = groupurl;
    }

    public String getShareflag() {
        return shareflag;
    }

    public void setShareflag(String shareflag) {
        this.shareflag = shareflag;
    }
}
