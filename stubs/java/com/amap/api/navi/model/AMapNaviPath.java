package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap navigation SDK's planned route: its points (start, way points, end), its
 * length in metres and its time in seconds.
 */
public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(List<NaviLatLng> coordList, int allLength, int allTime) {
        this.coordList = Collections.unmodifiableList(new ArrayList<>(coordList));
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
