/*
 * Row model for a location picker list. The text fields and the AMap LatLonPoint describe one
 * nearby place, and select marks the row the user picked.
 */
package com.drarano.noticeking.bean.location;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地图选点列表的一项：周边 POI 的名称、地址、坐标和省市区，select 为列表中的勾选状态
 */
public class ShowLocationBean {

    private String title; // 名称
    private String address; // 详细地址
    /**
     * The setter keeps the LatLonPoint reference it is given, so changing that point later also
     * changes this row.
     */
    private LatLonPoint latPoint; // 坐标
    private String province;
    private String city;
    private String area; // 区县
    /**
     * Plain boolean that is false until set. Keeping only one row true is up to the list code.
     */
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLonPoint getLatPoint() {
        return latPoint;
    }

    public void setLatPoint(LatLonPoint latPoint) {
        this.latPoint = latPoint;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
