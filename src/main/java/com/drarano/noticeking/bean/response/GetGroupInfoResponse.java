/*
 * Holds a group's details as Strings: gname, createufid, maxsize, visible, a member count and
 * groupurl. No constructor is declared, so it relies on BaseResponse's no-argument constructor,
 * and every field is null until a setter fills it.
 */
package com.drarano.noticeking.bean.response;

public class GetGroupInfoResponse extends BaseResponse {
    private String gname;
    private String createufid;
    /**
     * Both maxsize and count are text, so any size comparison needs parsing first and must allow
     * for null or non-numeric values.
     */
    private String maxsize;
    private String visible;
    private String count;   //成员数量
    private String groupurl;


    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getCreateufid() {
        return createufid;
    }

    public void setCreateufid(String createufid) {
        this.createufid = createufid;
    }

    public String getMaxsize() {
        return maxsize;
    }

    public void setMaxsize(String maxsize) {
        this.maxsize = maxsize;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


    public String getGroupurl() {
        return groupurl;
    }

    public void setGroupurl(String groupurl) {
        this.groupurl = groupurl;
    }

}
