/*
 * One recipient search result: a phone contact, a department or member, a group or member, or a
 * friend, told apart by the string type code. It extends BaseBean and implements Serializable and
 * MultiItemEntity, with itemType defaulting to ITEM_TYPE_LAST_CONTACT. The phoneIcon bitmap is
 * transient, so a serialized copy comes back without it. Every other member is a plain getter or
 * setter.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.bean.BaseBean;

import java.io.Serializable;

public class SearchRecvObjectBean extends BaseBean implements Serializable, MultiItemEntity {

    /**
     * Values for isShowPhone. Because the field is a String, compare it with equals, not ==.
     */
    public static final String STATE_NOT_SHOW_PHONE = "1";
    public static final String STATE_SHOW_PHONE = "2";

    private String headUrl;
    private String name;
    private String pinyinname;
    /**
     * Transient, so Java serialization skips it, and Gson skips it by default too. After either
     * round trip, getPhoneIcon returns null.
     */
    private transient Bitmap phoneIcon;
    private String maxSize;

    /**
     * The backing fields are declared further down. Java does not require fields to be declared
     * before the methods that use them.
     */
    public String getPingyinShenmuHeadCode() {
        return pingyinShenmuHeadCode;
    }

    public void setPingyinShenmuHeadCode(String pingyinShenmuHeadCode) {
        this.pingyinShenmuHeadCode = pingyinShenmuHeadCode;
    }

    public String getPinyinYunmuHeadCode() {
        return pinyinYunmuHeadCode;
    }

    public void setPinyinYunmuHeadCode(String pinyinYunmuHeadCode) {
        this.pinyinYunmuHeadCode = pinyinYunmuHeadCode;
    }

    private String pingyinShenmuHeadCode;
    private String pinyinYunmuHeadCode;

    /**
     * 1:手机;2:部门;3:部门成员;4:群组;5:群组成员;6:我的好友;7:新的好友
     */
    private String type;
    private String recvid;
    /**
     * These two default to an empty string, so their getters return "" rather than null until set.
     * Every other String field here starts as null.
     */
    private String pdepid = "";
    private String totalNum = "";
    private String isShowPhone;
    private String creater;
    private String groupVisiable;
    private String ufid;
    private String acc;
    private String email;
    private String orgid;
    private String isRegister;
    private String invite;
    private String nickName;

    /**
     * Starts at ITEM_TYPE_LAST_CONTACT even though that constant is declared below. This works
     * because a static final int is a compile-time constant.
     */
    private int itemType = ITEM_TYPE_LAST_CONTACT;
    /**
     * The string codes stored in type, numbered as in the comment above. Match them with equals
     * against getType(); a null type matches none of them.
     */
    public static  String TYPE_CELL_PHONE = "1";
    public static  String TYPE_ORG_DEPT = "2";
    public static  String TYPE_ORG_DEPT_MENBER = "3";
    public static  String TYPE_GROUP = "4";
    public static  String TYPE_GROUP_MANBER = "5";
    public static  String TYPE_MY_FRIEND = "6";
    public static  String TYPE_NEW_FRIEND = "7";
    private String orgnick;
    private String authflag;
    private String sortLetters;

    public static final int ITEM_TYPE_LAST_CONTACT = 456;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }



    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyinname() {
        return pinyinname;
    }

    public void setPinyinname(String pinyinname) {
        this.pinyinname = pinyinname;
    }

    public String getRecvid() {
        return recvid;
    }

    public void setRecvid(String recvid) {
        this.recvid = recvid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPdepid() {
        return pdepid;
    }

    public void setPdepid(String pdepid) {
        this.pdepid = pdepid;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Required by MultiItemEntity to choose a row layout. It returns ITEM_TYPE_LAST_CONTACT until
     * setItemType changes it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(String isShowPhone) {
        this.isShowPhone = isShowPhone;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    public String getGroupVisiable() {
        return groupVisiable;
    }

    public void setGroupVisiable(String groupVisiable) {
        this.groupVisiable = groupVisiable;
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getAuthflag() {
        return authflag;
    }

    public void setAuthflag(String authflag) {
        this.authflag = authflag;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Bitmap getPhoneIcon() {
        return phoneIcon;
    }

    /**
     * The bitmap lives only on this instance and does not survive serialization.
     */
    public void setPhoneIcon(Bitmap phoneIcon) {
        this.phoneIcon = phoneIcon;
    }


    public String getOrgnick() {
        return orgnick;
    }

    public void setOrgnick(String orgnick) {
        this.orgnick = orgnick;
    }
}
