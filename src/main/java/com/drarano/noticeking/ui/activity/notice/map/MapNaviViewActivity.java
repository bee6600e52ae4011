/*
 * Navigation screen that plans a route to the intent's destination and then starts navigating,
 * using the mode in the inherited type. onCreate sets up the AMapNaviView, starts a location fix
 * and asks CalculateRoute for a drive, walk or ride route. The outcome arrives as a
 * RefreshMapEvent: success starts navigation, and failure only hides the dialog. Lifecycle calls
 * are forwarded to the navi view.
 */
package com.drarano.noticeking.ui.activity.notice.map;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.drarano.noticeking.R;
import com.drarano.noticeking.event.RefreshMapEvent;
import com.drarano.noticeking.util.CalculateRoute;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 路线规划
 */
public class MapNaviViewActivity extends MapLocationActivity implements AMapNaviViewListener {

    private static final String TAG = "MapNaviViewActivity";

    private AMapNaviView mAMapNaviView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);//设置导航界面的监听接口

        AMapNaviViewOptions singleOptions = new AMapNaviViewOptions();
        singleOptions.setTilt(0);//设置地图俯仰角
        mAMapNaviView.setViewOptions(singleOptions);

        // Starts a location fix whose result is passed to CalculateRoute.
        initLocation();
    
        showProgressDialog();

        // type is the inherited field, so it holds the intent's mode or "1". Any other value
        // leaves the dialog showing with no route requested.
        if(type.equals("1")){

            CalculateRoute.getInstance().calculateDriveroute();

        }else if(type.equals("2")){

            CalculateRoute.getInstance().calculateFootRoute();

        }else if(type.equals("3")){

            CalculateRoute.getInstance().calculateRideRoute();

        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Stops navigation on the shared navigator when this screen is destroyed.
        CalculateRoute.getInstance().getaMapNavi().stopNavi();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected int bindLayout() {
        return R.layout.mapnaviview_activity;
    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    /**
     * Cancelling navigation closes the screen.
     */
    @Override
    public void onNaviCancel() {
        finish();

    }

    @Override
    public boolean onNaviBackClick() {
        return false;

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMap(RefreshMapEvent event) {
        // Type "1" events are ignored here. A failed route only hides the dialog and leaves the
        // screen open without navigation.
        if(event.getType().equals("2")){
            hideProgressDialog();

        }else if(event.getType().equals("3")){
            hideProgressDialog();

            // Navigation starts only after a successful route event, so the navigator has a path
            // to follow.
            CalculateRoute.getInstance().getaMapNavi().startNavi(1);

        }

    }

}
