/*
 * Reads the locally stored organisation tree and the list of protected phone numbers through
 * LitePal. Departments form a tree through their forgid column, with "0" marking the root. Members
 * belong to a department through did. Protected numbers are matched by their exact phone text.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.Orgnazition;
import com.drarano.noticeking.bean.Protect;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OrgnazitionUtil {


    /**
     * 根据部门id查询部门信息
     *
     * @param did
     * @return
     */
    public static Orgnazition getOrgnazition(String did) {
        // Returned even when a query throws; the exception is only logged, and the object may then
        // come back without one or both lists set.
        Orgnazition multiSelectDept = new Orgnazition();
        try {

            // Child departments are those whose forgid equals did, and the members are those whose
            // did equals it, so one call yields one level of the tree.
            List<Dept> deptList = DataSupport.where(
                    "forgid = ?", did)
                    .find(Dept.class);
            List<DeptMember> deptMemberList = DataSupport.where(
                    "did = ?", did)
                    .find(DeptMember.class);
            multiSelectDept.setDeptList(deptList);
            multiSelectDept.setDeptMemberList(deptMemberList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multiSelectDept;
    }

    /**
     * 查询组织架构根节点
     *
     * @return
     */
    public static Dept getOrgnazitionRootDept() {
        try {

            List<Dept> deptList = DataSupport.where(
                    "forgid = ?", "0")
                    .find(Dept.class);
            if (deptList != null && deptList.size() > 0) {
                // When several root rows exist only the first is used; null means that no root is
                // stored or that the query failed.
                return deptList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取组织架构根节点id
     *
     * @return
     */
    public static String getOrgnazitionRootId() {
        // "0" is returned when no root department is stored or when the query fails.
        String rootOrgid = "0";
        try {

            List<Dept> deptList = DataSupport.where(
                    "forgid = ?", "0")
                    .find(Dept.class);
            if (deptList != null && deptList.size() > 0) {
                rootOrgid = deptList.get(0).getRootorgid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootOrgid;
    }


    /**
     * 判断 本地数据库是否有数据
     * @return
     */
    public static boolean hasProtect(){
        List<Protect> list = DataSupport.findAll(Protect.class);
        return !(list == null || list.size() <= 0);
    }

    /**
     * 判断是否是保护号码
     * @param phone 号码
     * @return
     */
    public static boolean isProtect(String phone){
        List<Protect> list = DataSupport.where("phone = ? ", phone)
                .find(Protect.class);
        return !(list == null || list.size() <= 0);
    }

    /**
     * 脱敏处理
     *
     * @param mobilePhone 待脱敏手机号
     * @return 脱敏后手机号格式 前三后三显示明文
     */
    public static String statPhone(String mobilePhone) {
        // Needs at least three characters; keeps the first three and last three around a single
        // star, so "13800001234" becomes "138*234" whatever the length in between.
        String beginStr = mobilePhone.substring(0, 3);
        String endStr = mobilePhone.substring(mobilePhone.length() - 3);
        return beginStr + "*" + endStr;
    }
}
