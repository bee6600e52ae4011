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
    private final List<NaviLatLng> wayPoints;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(List<NaviLatLng> coordList, List<NaviLatLng> wayPoints, int allLength, int allTime) {
        this.coordList = Collections.unmodifiableList(new ArrayList<>(coordList));
        this.wayPoints = wayPoints == null ? Collections.<NaviLatLng>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(wayPoints));
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public NaviLatLng getStartPoint() {
        return coordList.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coordList.get(coordList.size() - 1);
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoints;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
