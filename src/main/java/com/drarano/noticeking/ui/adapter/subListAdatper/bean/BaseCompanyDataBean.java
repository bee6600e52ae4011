package com.drarano.noticeking.ui.adapter.subListAdatper.bean;

/**
 * 组织架构列表的节点：机构/部门（Dept、CompanyGropBean）与成员（DeptMember、CompanyMember）。
 * 默认以 itemName 标识自己、以 nameBelong 指向所属部门；Dept、DeptMember 改用自己的 id 字段。
 */
public abstract class BaseCompanyDataBean extends BaseSubListDataBean {

    private transient String itemName;
    private transient String nameBelong;
    private transient int itemType;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getNameBelong() {
        return nameBelong;
    }

    public void setNameBelong(String nameBelong) {
        this.nameBelong = nameBelong;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String getNameOfCurrentItem() {
        return itemName;
    }

    @Override
    public String getNameOfItemBelongsTo() {
        return nameBelong;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{itemName='" + itemName + "', nameBelong='" + nameBelong
                + "', itemType=" + itemType + '}';
    }
}
