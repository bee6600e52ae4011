/*
 * Represents one organization unit. It works both as a row for a multi-type list adapter and as a
 * BaseCompanyDataBean item. getItemType reports the row kind that was stored through setItemType.
 * getNameOfCurrentItem gives orgid and getNameOfItemBelongsTo gives forgid, so each unit names
 * itself and its owner by the same two id fields.
 */
package com.drarano.noticeking.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseCompanyDataBean;

/**
 * 公司组的bean
 */
public class Dept extends BaseCompanyDataBean implements MultiItemEntity {
  //普通的数据
   public  static final  int ITEM_TYPE_DEFAULT_COMPAY_GROUP=400;
    //用来做公司组界面adpater中 加号的显示
   public  static final  int ITEM_TYPE_ADD_COMPAY_GROUP=401;
    /**
     * Defaults to 0, which matches neither ITEM_TYPE_DEFAULT_COMPAY_GROUP (400) nor
     * ITEM_TYPE_ADD_COMPAY_GROUP (401). A Dept built by the constructor reports neither row type
     * until setItemType is called.
     */
    private int itemType =0;
    private String rootorgid;
    private String forgid;
    private String orgid;
    private String deppath;
    private String orgname;
    private String authflag; // 权限标记
    private String desc;
    /**
     * The count is text, so callers must parse it before doing any arithmetic.
     */
    private String count;//成员个数
    /**
     * Fills all eight data fields as given. itemType is not a parameter and keeps its default of
     * 0.
     */
    public Dept(String rootorgid, String forgid, String orgid, String deppath, String orgname, String authflag, String desc, String count) {
        this.rootorgid = rootorgid;
        this.forgid = forgid;
        this.orgid = orgid;
        this.deppath = deppath;
        this.orgname = orgname;
        this.authflag = authflag;
        this.desc = desc;
        this.count = count;
    }

    public String getRootorgid() {
        return rootorgid;
    }

    public void setRootorgid(String rootorgid) {
        this.rootorgid = rootorgid;
    }

    public String getForgid() {
        return forgid;
    }

    public void setForgid(String forgid) {
        this.forgid = forgid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDeppath() {
        return deppath;
    }

    public void setDeppath(String deppath) {
        this.deppath = deppath;
    }

    public String getAuthflag() {
        return authflag;
    }

    public void setAuthflag(String authflag) {
        this.authflag = authflag;
    }

    /**
     * Prints the eight data fields and leaves out itemType.
     */
    @Override
    public String toString() {
        return "Dept{" +
                "rootorgid='" + rootorgid + '\'' +
                ", forgid='" + forgid + '\'' +
                ", orgid='" + orgid + '\'' +
                ", deppath='" + deppath + '\'' +
                ", orgname='" + orgname + '\'' +
                ", authflag='" + authflag + '\'' +
                ", desc='" + desc + '\'' +
                ", count='" + count + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns orgid rather than orgname, so the value reported as this item's name is the unit id.
     */
    @Override
    public String getNameOfCurrentItem() {
        return orgid;
    }

    /**
     * Returns forgid as the owner key. Because getNameOfCurrentItem returns orgid, one Dept points
     * at another when its forgid equals that other's orgid.
     */
    @Override
    public String getNameOfItemBelongsTo() {
        return forgid;
    }
}
