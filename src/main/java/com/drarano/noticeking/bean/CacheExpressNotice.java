/*
 * Draft of a quick notice stored with LitePal, and serializable. It groups the editor's state:
 * title and body with signature switches, SMS and rich-notice flags, the two covers, recipient
 * count and group switch, template choice and content, live type and dynamic-card settings. Fields
 * map to columns by name, and ints and booleans read back as 0 and false when never set.
 */
package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 快捷通知草稿：以 LitePal 存入本地库（只保留最后一行），再次进入创建页时恢复。
 */
public class CacheExpressNotice extends DataSupport implements Serializable {

    private String noticeType;//通知类型，快捷通知为 "3"
    private String title;
    private String content;//编辑页正文
    private boolean checkName;//正文后加署名
    private boolean checkDep;//正文后加部门署名
    private int ntfysms;//是否短信通知
    /**
     * An int flag like ntfysms and richSmsNotice, so 0 is what an unset draft reads back.
     */
    private int richNotice;
    private int richSmsNotice;//模板富文本短信通知
    private String posterurl;//封面
    private String posterurlCard;//模板卡封面
    /**
     * Only a count is stored, not the recipients themselves.
     */
    private int receiverCount;
    private boolean createGroup;//是否创建群组
    /**
     * isAccpet, selecttempltetype and isDynamic hold codes as text, so compare them with equals
     * rather than ==.
     */
    private String isAccpet;//是否接收回复
    private String templateContent;//模板内容
    private String selecttemplte;//选中的模板 id
    private String selecttempltetype;//选中的模板类型
    private boolean isEditTemp;//模板含可填参数
    private boolean intelligent;//智能模板
    private int liveType;//直播类型
    private String isDynamic;//卡片类型(3：动态卡片)
    private String dynamicUrl;//动态卡片URL
    private String tmplId;//选中的富媒体模板 id

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCheckName() {
        return checkName;
    }

    public void setCheckName(boolean checkName) {
        this.checkName = checkName;
    }

    public boolean isCheckDep() {
        return checkDep;
    }

    public void setCheckDep(boolean checkDep) {
        this.checkDep = checkDep;
    }

    public int getNtfysms() {
        return ntfysms;
    }

    public void setNtfysms(int ntfysms) {
        this.ntfysms = ntfysms;
    }

    public int getRichNotice() {
        return richNotice;
    }

    public void setRichNotice(int richNotice) {
        this.richNotice = richNotice;
    }

    public int getRichSmsNotice() {
        return richSmsNotice;
    }

    public void setRichSmsNotice(int richSmsNotice) {
        this.richSmsNotice = richSmsNotice;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getPosterurlCard() {
        return posterurlCard;
    }

    public void setPosterurlCard(String posterurlCard) {
        this.posterurlCard = posterurlCard;
    }

    public int getReceiverCount() {
        return receiverCount;
    }

    public void setReceiverCount(int receiverCount) {
        this.receiverCount = receiverCount;
    }

    public boolean isCreateGroup() {
        return createGroup;
    }

    public void setCreateGroup(boolean createGroup) {
        this.createGroup = createGroup;
    }

    public String getIsAccpet() {
        return isAccpet;
    }

    public void setIsAccpet(String isAccpet) {
        this.isAccpet = isAccpet;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public String getSelecttemplte() {
        return selecttemplte;
    }

    public void setSelecttemplte(String selecttemplte) {
        this.selecttemplte = selecttemplte;
    }

    public String getSelecttempltetype() {
        return selecttempltetype;
    }

    public void setSelecttempltetype(String selecttempltetype) {
        this.selecttempltetype = selecttempltetype;
    }

    /**
     * Named getIsEditTemp, unlike the other boolean getters in this class, which start with is.
     */
    public boolean getIsEditTemp() {
        return isEditTemp;
    }

    public void setIsEditTemp(boolean isEditTemp) {
        this.isEditTemp = isEditTemp;
    }

    public boolean isIntelligent() {
        return intelligent;
    }

    public void setIntelligent(boolean intelligent) {
        this.intelligent = intelligent;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getIsDynamic() {
        return isDynamic;
    }

    public void setIsDynamic(String isDynamic) {
        this.isDynamic = isDynamic;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public String getTmplId() {
        return tmplId;
    }

    public void setTmplId(String tmplId) {
        this.tmplId = tmplId;
    }
}
