/*
 * Plans drive, walk and ride routes through the shared AMap navigation object and reports the
 * outcome over EventBus as RefreshMapEvent codes. Callers take the singleton from getInstance and
 * call init with a Context, which registers it as the navigation listener and creates the speech
 * controller. They then set arr, and optionally location, before calling one of the calculate
 * methods. Navigation init success posts "1", route failure posts "2" and route success posts "3"
 * with the route ids, while spoken guidance text goes to the speech controller. onDestroy stops
 * navigation, releases both objects and clears the inputs, so init must run again before further
 * use.
 */
package com.drarano.noticeking.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.drarano.noticeking.event.RefreshMapEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalculateRoute implements AMapNaviListener {
    //初始化语音导航
    private DraranoTTSController amapTTSController;

    public DraranoTTSController getAmapTTSController() {
        return amapTTSController;
    }

    /**
     * Obtained in init with this object registered as its listener; every calculate method and
     * onDestroy dereference it, so init must have run first.
     */
    private AMapNavi aMapNavi;
    /**
     * Created lazily by getInstance under a class-level lock.
     */
    private static CalculateRoute instance;

    /**
     * Route origin; when it is null, the calculate methods pass only the arr point.
     */
    private AMapLocation location = null;

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    /**
     * Coordinate strings for the arr point: index 0 is parsed as longitude and index 1 as
     * latitude, since NaviLatLng takes latitude first. It must be set before any calculate call,
     * because a null array or a non-numeric entry throws.
     */
    private String[] arr = null;

    public void setArr(String[] arr) {
        this.arr = arr;
    }

    public AMapNavi getaMapNavi() {
        return aMapNavi;
    }

    public static CalculateRoute getInstance() {
        // Checked once without the lock and again inside it, so two concurrent first calls still
        // create a single instance.
        if (instance == null) {
            synchronized (CalculateRoute.class) {
                if (instance == null) {
                    instance = new CalculateRoute();
                }
            }
        }
        return instance;
    }

    public void init(Context mContext) {
        // Each part is guarded by a null check, so repeated init calls neither add this listener
        // twice nor re-create the speech controller. Both objects get the application context
        // rather than the passed one.
        if (aMapNavi == null) {
            aMapNavi = AMapNavi.getInstance(mContext.getApplicationContext());
            aMapNavi.addAMapNaviListener(this);
        }
        if (amapTTSController == null) {
            amapTTSController = DraranoTTSController.getInstance(mContext.getApplicationContext());
            amapTTSController.init();
        }
    }

    /**
     * 进行路径规划
     */
    public void calculateDriveroute() {
        //arr中的坐标为目的地，location为出发位置
        NaviLatLng start = new NaviLatLng(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]));
        List<NaviLatLng> startList = new ArrayList<>();
        startList.add(start);
        List<NaviLatLng> endList = null;

        // Without an origin, the arr point list is the only coordinate list passed, with a null
        // second list and strategy 0. With an origin, the location list goes first and the arr
        // list second, with a null third list and strategy 0.
        if (location == null) {
            aMapNavi.calculateDriveRoute(startList, endList, 0);
        } else {
            NaviLatLng end = new NaviLatLng(location.getLatitude(), location.getLongitude());
            endList = new ArrayList<>();
            endList.add(end);
            aMapNavi.calculateDriveRoute(endList, startList, null, 0);
        }
    }


    /**
     * 进行路径规划
     */
    public void calculateFootRoute() {
        NaviLatLng start = new NaviLatLng(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]));
        // Same split as driving: the arr point alone when location is null, otherwise location
        // first and the arr point second.
        if (location == null) {
            aMapNavi.calculateWalkRoute(start);
        } else {
            NaviLatLng end = new NaviLatLng(location.getLatitude(), location.getLongitude());
            aMapNavi.calculateWalkRoute(end, start);
        }
    }


    /**
     * 进行路径规划
     */
    public void calculateRideRoute() {
        NaviLatLng start = new NaviLatLng(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]));
        // Mirrors calculateFootRoute, using the ride calls instead.
        if (location == null) {
            aMapNavi.calculateRideRoute(start);
        } else {
            NaviLatLng end = new NaviLatLng(location.getLatitude(), location.getLongitude());
            aMapNavi.calculateRideRoute(end, start);
        }
    }

    /**
     * Stops navigation before unregistering and destroying, then nulls both fields so a later init
     * builds fresh ones. Calling this before init, or twice in a row, throws NullPointerException
     * on aMapNavi.
     */
    public void onDestroy() {
        //结束导航
        aMapNavi.stopNavi();

        aMapNavi.removeAMapNaviListener(this);
        aMapNavi.destroy();
        aMapNavi = null;

        amapTTSController.stopSpeaking();
        amapTTSController.destroy();
        amapTTSController = null;

        location = null;
        arr = null;
    }


    @Override
    public void onInitNaviSuccess() {
        //初始化成功
        EventBus.getDefault().post(new RefreshMapEvent("1"));
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // The route ids from the SDK travel on the event to its subscribers.
        RefreshMapEvent refreshMapEvent = new RefreshMapEvent("3");
        refreshMapEvent.setInts(ints);
        EventBus.getDefault().post(refreshMapEvent);
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // The failure code i is not forwarded; subscribers only see "2".
        EventBus.getDefault().post(new RefreshMapEvent("2"));
    }


//  ————————————————————————语音导航———————————————————————————————————————————————-——————————————-

    @Override
    public void onGetNavigationText(String s) {
        // Relies on init having created the speech controller; without it this throws
        // NullPointerException.
        amapTTSController.onGetNavigationText(s);
    }


//    ——-————————-————以下为文档中其他方法——————————————————————————————————————————————



    @Override
    public void onGetNavigationText(int i, String s) {

    }


    /**
     * This callback and the ones below are left empty; they are present because AMapNaviListener
     * declares them.
     */
    @Override
    public void onInitNaviFailure() {


    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }


    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }


    @Override
    public void notifyParallelRoad(int i) {

    }


    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

}
