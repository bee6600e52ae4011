/*
 * Holds one row of an exported table. It has fixed person fields as Strings, a variable-length
 * list of custom sign-up items, and a status and a time. The fixed columns are separate fields
 * while the number of custom items varies. For the exported columns to line up, the titles in
 * customizesStr must follow the same order as the customizes list.
 */
package com.drarano.noticeking.bean;

import java.util.ArrayList;

/**
 * 通知详情数据导出（csv）的一行：序号、姓名、手机号、部门、职位、身份证、邮箱、自定义报名项、状态和时间
 */
public class NoticeDetailDataOutPutBean {

    /**
     * The row number is text, for example "1". It is not computed here and must be set by whoever
     * builds the row.
     */
    private String number; // 序号
    private String name;
    private String phone;
    private String dep; // 部门
    private String position; // 职位
    private String idcard; // 身份证
    private String email;
    /**
     * The setter stores the list it is given without copying it, so later changes the caller makes
     * to that ArrayList show up here too.
     */
    private ArrayList<CustomSignUpBean> customizes; // 自定义报名项
    private String customizesStr; // 标题行的自定义项标题，逗号结尾
    private String status; // 状态
    private String time; // 时间

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ArrayList<CustomSignUpBean> getCustomizes() {
        return customizes;
    }

    public void setCustomizes(ArrayList<CustomSignUpBean> customizes) {
        this.customizes = customizes;
    }

    public String getCustomizesStr() {
        return customizesStr;
    }

    public void setCustomizesStr(String customizesStr) {
        this.customizesStr = customizesStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
