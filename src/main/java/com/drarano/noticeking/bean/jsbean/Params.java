/*
 * Flat argument holder shared by every JS call. Each method fills only the fields it needs, and
 * the rest stay null.
 */
package com.drarano.noticeking.bean.jsbean;

/**
 * JsReturnBean 的参数：地图的经纬度（"经度,纬度"）与地址，参会状态
 */
public class Params {

    /**
     * Longitude comes first: split on the comma and read index 0 as longitude and index 1 as
     * latitude.
     */
    private String lot_lat; // "经度,纬度"
    private String address; // 地址
    private String status; // 参会状态

    public String getLot_lat() {
        return lot_lat;
    }

    public void setLot_lat(String lot_lat) {
        this.lot_lat = lot_lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
