package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

/**
 * Stand-in for the AMap navigation SDK's route overlay: draws the planned route's points as one
 * polyline on the (served) AMap map.
 */
public class RouteOverLay {
    private final AMap mAMap;
    private AMapNaviPath mPath;
    private Polyline mPolyline;

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        mAMap = aMap;
        mPath = path;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        mPath = path;
    }

    public void addToMap() {
        removeFromMap();
        if (mAMap == null || mPath == null) {
            return;
        }
        // This stub draws only one plain line, with none of the start, end or way-point markers
        // that the SDK overlay draws.
        PolylineOptions options = new PolylineOptions().width(12f).color(Color.parseColor("#3D8DF0"));
        for (NaviLatLng point : mPath.getCoordList()) {
            options.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        mPolyline = mAMap.addPolyline(options);
    }

    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

    public void destroy() {
        removeFromMap();
        mPath = null;
    }
}
