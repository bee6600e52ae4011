/*
 * Base activity for the map screens. It reads the destination and route mode from the launch
 * intent and supplies one-shot location fixes. As the AMap LocationSource, it forwards each
 * successful fix to the map through the listener from activate, and to the CalculateRoute
 * singleton. Subclasses override bindLayout and add the map views.
 */
package com.drarano.noticeking.ui.activity.notice.map;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.CalculateRoute;

public class MapLocationActivity extends BaseActivity implements LocationSource {

        private static final String TAG = "MapLocationActivity";
        private OnLocationChangedListener listener;
        private AMapLocationClient mLocationClient;

    /**
     * Destination split from the latlng extra, longitude first and latitude second; it is null
     * when the extra is empty or has no comma.
     */
    protected String[] arr = null;//经纬度
    protected String LatLng = "";//经纬度
    protected String POI = null;//地址名字
    /**
     * Route mode from the launch intent, "1" when the extra is absent. A subclass that declares
     * its own type field does not read this one.
     */
    protected String type = "1";//类型 1、驾车 2、步行 3、骑行


    @Override
    protected int bindLayout() {
        return 0;
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        LatLng = getIntent().getStringExtra("latlng");
        // Example: "116.4,39.9" gives arr {"116.4", "39.9"}, while "116.4" leaves arr null and
        // LatLng keeps the text.
        if(!TextUtils.isEmpty(LatLng)){
            if(LatLng.contains(",")){
                arr = LatLng.split(",");
            }

        }

        POI = getIntent().getStringExtra("POI");
        type = getIntent().getStringExtra("calculateroutetype");
        if(type == null){
            type = "1";
        }

    }


        /**
         * Creates the high-accuracy, single-shot client only once and then reuses it. Each call
         * starts one new fix, so repeated calls ask again rather than tracking continuously.
         */
        protected void initLocation() {
            if(mLocationClient == null){
                mLocationClient = new AMapLocationClient(this);
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
                //设置定位参数
                mLocationOption.setOnceLocation(true);//设置为单次定位
                mLocationClient.setLocationOption(mLocationOption);
                //设置定位监听，定位成功后回调
                mLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        if (amapLocation != null) {
                            // Only error code 0 is forwarded. listener comes from activate(), and
                            // is skipped if the map has not activated this source yet.
                            if (amapLocation.getErrorCode() == 0) {
                                if (listener != null) {
                                    listener.onLocationChanged(amapLocation);
                                }

                                // The route calculator gets every successful fix, even before the
                                // map has activated this source.
                                CalculateRoute.getInstance().setLocation(amapLocation);

                            }

                        }
                    }
                });

            }

            mLocationClient.startLocation();



        }


        @Override
        public void activate(OnLocationChangedListener listener) {
            // Keeping the map's listener lets fixes be drawn on its location layer; deactivate
            // leaves it in place.
            this.listener = listener;

        }

        @Override
        public void deactivate() {

        }



        @Override
        protected void onDestroy() {
            super.onDestroy();

            // The client exists only if initLocation ran. Both references are cleared after the
            // client is stopped and destroyed.
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
            mLocationClient = null;
            this.listener = null;
        }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}
