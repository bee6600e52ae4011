package com.drarano.noticeking.ui.adapter.subListAdatper.bean;

import com.drarano.noticeking.bean.DeptMember;

/**
 * 从导入文件读出的员工（nameBelong 为所属部门名称）
 */
public class CompanyMember extends BaseCompanyDataBean {

    public CompanyMember() {
        setItemType(DeptMember.ITEM_TYPE_MEMBER_DEFAULT);
    }
}
