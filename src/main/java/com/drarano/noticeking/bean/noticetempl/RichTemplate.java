/*
 * Notice template record that extends LitePal's DataSupport. LitePal maps its fields to table
 * columns, so it can save and query these records. It is also Serializable, so it can be passed
 * along as one object. All fields are strings and are set and read through bean accessors.
 */
package com.drarano.noticeking.bean.noticetempl;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class RichTemplate extends DataSupport implements Serializable{

    /**
     * Every field is a String, including createTm and isRecommend. LitePal stores them as text,
     * and the bean never parses dates, numbers or flags.
     */
    private String tmplId;
    private String rmsTmplId;
    private String tmplName;
    private String tmplTitle;
    private String tmplType;
    private String tmplRange;
    private String sortLvl1;
    private String sortLvl2;
    private String resourceUrl;
    private String tmplContent;
    private String isRecommend;
    private String createTm;
    private String resourceType;
    /**
     * The SMS text is kept in its own field apart from tmplContent, so the two can hold different
     * content.
     */
    private String tmplSmsContent;

    public String getTmplId() {
        return tmplId;
    }

    public void setTmplId(String tmplId) {
        this.tmplId = tmplId;
    }

    public String getRmsTmplId() {
        return rmsTmplId;
    }

    public void setRmsTmplId(String rmsTmplId) {
        this.rmsTmplId = rmsTmplId;
    }

    public String getTmplName() {
        return tmplName;
    }

    public void setTmplName(String tmplName) {
        this.tmplName = tmplName;
    }

    public String getTmplTitle() {
        return tmplTitle;
    }

    public void setTmplTitle(String tmplTitle) {
        this.tmplTitle = tmplTitle;
    }

    public String getTmplType() {
        return tmplType;
    }

    public void setTmplType(String tmplType) {
        this.tmplType = tmplType;
    }

    public String getTmplRange() {
        return tmplRange;
    }

    public void setTmplRange(String tmplRange) {
        this.tmplRange = tmplRange;
    }

    public String getSortLvl1() {
        return sortLvl1;
    }

    public void setSortLvl1(String sortLvl1) {
        this.sortLvl1 = sortLvl1;
    }

    public String getSortLvl2() {
        return sortLvl2;
    }

    public void setSortLvl2(String sortLvl2) {
        this.sortLvl2 = sortLvl2;
    }

    /**
     * Second accessor pair over the same resourceType field as getResourceType and
     * setResourceType. Code that uses either name reads and writes one shared value.
     */
    public String getResourceTyep() {
        return resourceType;
    }

    /**
     * Writes the same field as setResourceType, so whichever of the two setters runs last decides
     * the stored value.
     */
    public void setResourceTyep(String resourceTyep) {
        this.resourceType = resourceTyep;
    }
    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getTmplContent() {
        return tmplContent;
    }

    public void setTmplContent(String tmplContent) {
        this.tmplContent = tmplContent;
    }


    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getCreateTm() {
        return createTm;
    }

    public void setCreateTm(String createTm) {
        this.createTm = createTm;
    }
    public String getResourceType() {
        return resourceType;
    }

    /**
     * Shares its field with setResourceTyep above, so a change made through either name shows in
     * both getters.
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
    public String getTmplSmsContent() {
        return tmplSmsContent;
    }

    public void setTmplSmsContent(String tmplSmsContent) {
        this.tmplSmsContent = tmplSmsContent;
    }

}
