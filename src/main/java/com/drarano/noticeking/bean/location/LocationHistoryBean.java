/*
 * Serializable record of a past location holding an area, a detail, a lan value and a notice type,
 * all as strings. It also serves as a history entry for the history popup adapter, which gets its
 * display text from getContentText.
 */
package com.drarano.noticeking.bean.location;

import com.drarano.noticeking.ui.adapter.popupWindow.BaseHistoryWindowAdapter;

import java.io.Serializable;

public class LocationHistoryBean implements Serializable, BaseHistoryWindowAdapter.BaseHistoryDataBean {
    /**
     * The fields are package-private, so same-package code can set them without the setters.
     */
    String area;
    String locationDetail;
    String lan;
    String noticeType;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    /**
     * Joins area and detail with no separator, so area "Room" and detail "101" give "Room101". A
     * field that was never set shows up as the text "null".
     */
    @Override
    public String getContentText() {
        return getArea() + getLocationDetail();
    }
}
