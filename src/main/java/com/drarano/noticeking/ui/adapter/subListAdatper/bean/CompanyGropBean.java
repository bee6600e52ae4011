package com.drarano.noticeking.ui.adapter.subListAdatper.bean;

import com.drarano.noticeking.bean.Dept;

/**
 * 从导入文件读出的机构/部门（nameBelong 为上级部门名称，机构本身为 null）
 */
public class CompanyGropBean extends BaseCompanyDataBean {

    public CompanyGropBean() {
        setItemType(Dept.ITEM_TYPE_DEFAULT_COMPAY_GROUP);
    }
}
