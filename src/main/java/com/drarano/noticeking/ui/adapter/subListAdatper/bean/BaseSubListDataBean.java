package com.drarano.noticeking.ui.adapter.subListAdatper.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.List;

/**
 * 可展开的多级列表的一个节点（CompanySubListAdapter 用）。
 * 节点用 getNameOfCurrentItem 标识自己，用 getNameOfItemBelongsTo 指向上级节点；
 * 上下级关系、层级与展开状态只在界面上用，不存入数据库（transient）。
 */
public abstract class BaseSubListDataBean extends DataSupport implements Serializable {

    /**
     * 是否展开下级
     */
    private transient boolean showSubList;
    /**
     * 下级节点，由 CompanySubListAdapter.refreshAllData 填入
     */
    private transient List<BaseSubListDataBean> subList;
    /**
     * 上级节点，根节点为 null
     */
    private transient BaseSubListDataBean subListOwner;
    /**
     * 层级，根节点为 0
     */
    private transient int level;
    /**
     * true 为业务数据（部门、成员），false 为界面上的操作项（如添加）
     */
    private transient boolean bussinessData = true;

    public abstract int getItemType();

    public abstract String getNameOfCurrentItem();

    public abstract String getNameOfItemBelongsTo();

    public boolean isShowSubList() {
        return showSubList;
    }

    public void setShowSubList(boolean showSubList) {
        this.showSubList = showSubList;
    }

    public List<BaseSubListDataBean> getSubList() {
        return subList;
    }

    public void setSubList(List<BaseSubListDataBean> subList) {
        this.subList = subList;
    }

    public BaseSubListDataBean getSubListOwner() {
        return subListOwner;
    }

    public void setSubListOwner(BaseSubListDataBean subListOwner) {
        this.subListOwner = subListOwner;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isBussinessData() {
        return bussinessData;
    }

    public void setBussinessData(boolean bussinessData) {
        this.bussinessData = bussinessData;
    }
}
