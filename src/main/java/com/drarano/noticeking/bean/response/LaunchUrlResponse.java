/*
 * Carries one launch-screen entry: names, picture URLs, a link, state and type codes, an embed
 * marker and a LaunchPicSize list. Everything is set through setters after the constructor fills
 * the BaseResponse fields, and every value is a String or list stored as given.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.LaunchPicSize;

import java.util.List;

public class LaunchUrlResponse extends BaseResponse {

    private String banName;//名字；
    private String picUrl;//广告图url；
    /**
     * A second picture URL kept next to picUrl; this class never chooses between them.
     */
    private String picUrlBak;//广告图url；
    private String onlineLink;//跳转到第三方或本地H5链接；
    /**
     * The state stays the raw String "land", "ready" or "ok"; nothing here maps it to an enum.
     */
    private String loadState;//land：H5页面加载完毕；ready：弹出按钮；ok：点击按钮；
    private String initPageId;//初始化页面ID：0 不需要
    private String updateTime;//修改更新日期；
    /**
     * Holds the code "0" or "1" as text; callers must compare it as a String.
     */
    private String dataType;//是否显示全部图片html：0是默认，1全部html；
    /**
     * Kept unparsed; how the marker is read is up to the code that consumes it.
     */
    private String embedIndex;//文本嵌插入html图片的位置标志
    private List<LaunchPicSize> elementList;//图片宽高信息表；


    /**
     * Only the common reply fields are set; every launch field starts as null.
     */
    public LaunchUrlResponse(String ret, String desc, String seqid) {
        super(ret, desc, seqid);
    }

    public String getBanName() {
        return banName;
    }

    public void setBanName(String banName) {
        this.banName = banName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrlBak() {
        return picUrlBak;
    }

    public void setPicUrlBak(String picUrlBak) {
        this.picUrlBak = picUrlBak;
    }

    public String getOnlineLink() {
        return onlineLink;
    }

    public void setOnlineLink(String onlineLink) {
        this.onlineLink = onlineLink;
    }

    public String getLoadState() {
        return loadState;
    }

    public void setLoadState(String loadState) {
        this.loadState = loadState;
    }

    public String getInitPageId() {
        return initPageId;
    }

    public void setInitPageId(String initPageId) {
        this.initPageId = initPageId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getEmbedIndex() {
        return embedIndex;
    }

    public void setEmbedIndex(String embedIndex) {
        this.embedIndex = embedIndex;
    }

    public List<LaunchPicSize> getElementList() {
        return elementList;
    }

    public void setElementList(List<LaunchPicSize> elementList) {
        this.elementList = elementList;
    }
}
