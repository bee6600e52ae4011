/*
 * Models a group with an id, name, creator, size limit, member count, visibility and sharing flag.
 * getItemType returns the row kind stored through setItemType. isAuthorizedByOther is the only
 * logic: it combines visible and shareflag to report whether a private group carries the
 * authorized-by-others flag.
 */
package com.drarano.noticeking.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 组
 */

public class Group extends BaseBean implements MultiItemEntity {
    public static final  String STATE_VISIBLE_PRIIATE="2";//私有
    public static final  String STATE_VISIBLE_PUBLIC="1";//公开
    public static final  String SHARE_FLAG_DEFAULT="1";//默认
    public static final  String SHARE_FLAG_SELF_AUTHORIZED="2";//自己授权的
    public static final  String SHARE_FLAG_AUTHORIZED_BY_OTHERS="3";//由其它人授权的
    private String groupurl;//群头像
    /**
     * Starts at "1", the value of SHARE_FLAG_DEFAULT, so isAuthorizedByOther stays false until
     * setShareflag stores "3".
     */
    private String shareflag="1";
    /**
     * Defaults to 0 and changes only through setItemType.
     */
    private int itemType =0;
    private String groupid;
    private String gname;
    private String creater;
    private String maxsize;
    private String count;//成员个数
    private String visible;


    /**
     * groupurl stays null, shareflag keeps "1" and itemType keeps 0, because none of them are
     * constructor parameters.
     */
    public Group(String groupid, String gname, String creater, String maxsize, String count, String visible) {
        this.groupid = groupid;
        this.gname = gname;
        this.creater = creater;
        this.maxsize = maxsize;
        this.count = count;
        this.visible = visible;
    }
    /**
     * Returns true only when visible is "2" and shareflag is "3". For example, visible "1" with
     * shareflag "3" gives false.
     */
    public boolean isAuthorizedByOther(){
        // A null or empty visible returns false at once. A null shareflag also ends in false,
        // because equals is called on the constant.
        if (TextUtils.isEmpty(visible)){
            return false;
        }
        if (STATE_VISIBLE_PRIIATE.equals(visible)&&SHARE_FLAG_AUTHORIZED_BY_OTHERS.equals(shareflag)){
            return true;
        }
        return false;
    }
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
