/*
 * Shows a destination on an AMap view with a travel-mode switcher and the route time, and hands
 * off to the navigation screen. Destination data (arr, LatLng, POI) comes from the
 * MapLocationActivity fields. With a destination, onCreate places a labelled marker and passes the
 * coordinates to the shared CalculateRoute singleton; otherwise it starts a one-shot location fix.
 * Route results arrive as RefreshMapEvent posts, which onRefreshMap turns into a drawn path and
 * time. The switcher keeps the current mode in the header and the two other modes in two tappable
 * slots, and each tap swaps one slot with the header.
 */
package com.drarano.noticeking.ui.activity.notice.map;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;
import com.drarano.noticeking.R;
import com.drarano.noticeking.event.RefreshMapEvent;
import com.drarano.noticeking.util.AMapUtil;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.CalculateRoute;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看地图
 */
public class MapActivity extends MapLocationActivity implements View.OnClickListener
{

    private static final String TAG = "MapActivity";
    private ImageView iv_type;
    private TextView tv_type;
    private TextView tv_date;
    private ImageView iv_type_1;
    private TextView tv_type_1;
    private ImageView iv_type_2;
    private TextView tv_type_2;
    private MapView mMapView;
    private AMap aMap;

    //类型 1、驾车 2、步行 3、骑行
    private String type = "1";
    /**
     * Mode shown in the header before a tap. The tapped slot takes this mode, and then oldType is
     * set to the new type.
     */
    private String oldType = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.linear_back);
        ll_back.setOnClickListener(this);

        LinearLayout ll_right = (LinearLayout) findViewById(R.id.linear_right);
        ll_right.setOnClickListener(this);

        ImageView iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_location.setOnClickListener(this);

        iv_type = (ImageView)findViewById(R.id.map_activity_iv_type);
        tv_type = (TextView) findViewById(R.id.map_activity_tv_type);
        tv_date = (TextView) findViewById(R.id.map_activity_tv_time);

        iv_type_1 = (ImageView)findViewById(R.id.map_activity_iv_type_1);
        tv_type_1 = (TextView) findViewById(R.id.map_activity_tv_type_1);
        iv_type_2 = (ImageView)findViewById(R.id.map_activity_iv_type_2);
        tv_type_2 = (TextView) findViewById(R.id.map_activity_tv_type_2);

        LinearLayout ll_type_1 = (LinearLayout)findViewById(R.id.map_activity_ll_type_1);
        ll_type_1.setOnClickListener(this);
        LinearLayout ll_type_2 = (LinearLayout)findViewById(R.id.map_activity_ll_type_2);
        ll_type_2.setOnClickListener(this);

        mMapView = (MapView)findViewById(R.id.map);
        // Called before initMap, which reads the map object from this view.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();

        // Gives the shared route calculator this activity before any route request; onDestroy
        // releases it again.
        CalculateRoute.getInstance().init(this);

        // Request code 105 ties this request to the @PermissionSuccess and @PermissionFail methods
        // below, which are reached through onRequestPermissionsResult.
        PermissionGen.with(this)
                .addRequestCode(105)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request();


        // arr is filled only when the latlng extra held a comma, in longitude-then-latitude order.
        // For example, "116.4,39.9" places the marker at latitude 39.9 and longitude 116.4.
        // Without a destination, the screen asks for the user's own position instead.
        if(arr != null){
            addMarkersToMap(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]), POI);
            CalculateRoute.getInstance().setArr(arr);//计算路线
        }else {
            initLocation();
        }

    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(double lat, double lng) {
        aMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.defaultMarker())
                .draggable(false));

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15));
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(double lat, double lng , String POI) {
        // Builds the marker icon from the road_marker_contents layout with the place name as its
        // title, then centres the camera there at zoom 15. Names over 20 characters are cut to 19
        // characters plus "...", so a 25-character name shows only its first 19. A null name
        // leaves the title blank.
        try {
            View view = View.inflate(this,R.layout.road_marker_contents,null);
            TextView textView = (TextView) view.findViewById(R.id.title);
            String title = "";
            if (POI != null){
                if(POI.length()>20){
                    POI = POI.substring(0,19);
                    title = POI+"...";
                }else {
                    title = POI;
                }
                textView.setText(title);
            }else {
                textView.setText("");
            }

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(bitmapDescriptor)
                    .draggable(false));

            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15));
        }catch (Exception e){

        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {

        // Configures the map only on the first call. Setting this activity as the location source
        // means fixes from MapLocationActivity's client reach the map through the listener passed
        // to activate.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
            aMap.setMyLocationType(2);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放按钮
            aMap.getUiSettings().setZoomGesturesEnabled(true);//设置多点缩放
            aMap.getUiSettings().setScrollGesturesEnabled(true);//设置滑动
            aMap.setTrafficEnabled(true);// 显示实时交通状况
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
            myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形的填充颜色
            myLocationStyle.strokeWidth(0f);
            aMap.setMyLocationStyle(myLocationStyle);
        }
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class has stopped and destroyed the location client. The fields are
        // then nulled, and CalculateRoute is told to release its state.
        mMapView.onDestroy();
        mMapView = null;
        aMap = null;
        CalculateRoute.getInstance().onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected int bindLayout()
    {
        return R.layout.map_activity;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.linear_back://返回
                finish();
                break;
            case R.id.linear_right:

                // The navigation screen needs a destination; without one, a toast is shown and
                // nothing starts.
                if (TextUtils.isEmpty(LatLng)) {
                    ToolToast.showToast(MapActivity.this, getString(R.string.noaddress));
                    return;
                }
                // MapNaviViewActivity reads these three extras in MapLocationActivity.initData.
                Intent intent = new Intent(MapActivity.this,MapNaviViewActivity.class);
                intent.putExtra("latlng",LatLng);
                intent.putExtra("POI",POI);
                // type here is this class's own field, which hides the inherited one read from the
                // intent. So the mode sent is the one picked on this screen, which starts at
                // driving.
                intent.putExtra("calculateroutetype",type);//1、车，2、步行，3、骑行
                startActivity(intent);
                break;
            case R.id.map_activity_ll_type_1:
                // Both slots share this guard, because a mode change needs a destination to route
                // to.
                if (TextUtils.isEmpty(LatLng)) {
                    ToolToast.showToast(MapActivity.this, getString(R.string.noaddress));
                    return;
                }

                // The dialog stays up until onRefreshMap receives a failure or success event.
                showProgressDialog();
                // The slot's own label decides the new mode. Example: the header shows car and
                // slot 1 shows walk. Tapping slot 1 sets type to "2", switches the header to walk
                // and starts a walking route.
                if(tv_type_1.getText().toString().equals(getString(R.string.car))){
                    type = "1";

                    iv_type.setImageResource(R.drawable.icon_map_car);
                    tv_type.setText(getString(R.string.car));

                    //车
                    CalculateRoute.getInstance().calculateDriveroute();

                }else if(tv_type_1.getText().toString().equals(getString(R.string.walk))){
                    type = "2";

                    iv_type.setImageResource(R.drawable.icon_map_walk);
                    tv_type.setText(getString(R.string.walk));

                    //走路
                    CalculateRoute.getInstance().calculateFootRoute();

                }else if(tv_type_1.getText().toString().equals(getString(R.string.ride))){
                    type = "3";

                    iv_type.setImageResource(R.drawable.icon_map_ride);
                    tv_type.setText(getString(R.string.ride));

                    //骑行
                    CalculateRoute.getInstance().calculateRideRoute();

                }

                // The tapped slot then takes the previous header mode, so in the example slot 1
                // now shows car. oldType is updated last, so the next tap swaps against walk.
                if(oldType.equals("1")){
                    iv_type_1.setImageResource(R.drawable.icon_map_car);
                    tv_type_1.setText(getString(R.string.car));
                }else if(oldType.equals("2")){
                    iv_type_1.setImageResource(R.drawable.icon_map_walk);
                    tv_type_1.setText(getString(R.string.walk));
                }else if(oldType.equals("3")){
                    iv_type_1.setImageResource(R.drawable.icon_map_ride);
                    tv_type_1.setText(getString(R.string.ride));
                }

                oldType = type;

                break;
            case R.id.map_activity_ll_type_2:
                if (TextUtils.isEmpty(LatLng)) {
                    ToolToast.showToast(MapActivity.this, getString(R.string.noaddress));
                    return;
                }

                showProgressDialog();
                // Same swap as the first slot, applied to the second slot's label and icon.
                if(tv_type_2.getText().toString().equals(getString(R.string.car))){
                    type = "1";

                    iv_type.setImageResource(R.drawable.icon_map_car);
                    tv_type.setText(getString(R.string.car));

                    //车
                    CalculateRoute.getInstance().calculateDriveroute();

                }else if(tv_type_2.getText().toString().equals(getString(R.string.walk))){
                    type = "2";

                    iv_type.setImageResource(R.drawable.icon_map_walk);
                    tv_type.setText(getString(R.string.walk));

                    //走路
                    CalculateRoute.getInstance().calculateFootRoute();

                }else if(tv_type_2.getText().toString().equals(getString(R.string.ride))){
                    type = "3";

                    iv_type.setImageResource(R.drawable.icon_map_ride);
                    tv_type.setText(getString(R.string.ride));

                    //骑行
                    CalculateRoute.getInstance().calculateRideRoute();

                }

                if(oldType.equals("1")){
                    iv_type_2.setImageResource(R.drawable.icon_map_car);
                    tv_type_2.setText(getString(R.string.car));
                }else if(oldType.equals("2")){
                    iv_type_2.setImageResource(R.drawable.icon_map_walk);
                    tv_type_2.setText(getString(R.string.walk));
                }else if(oldType.equals("3")){
                    iv_type_2.setImageResource(R.drawable.icon_map_ride);
                    tv_type_2.setText(getString(R.string.ride));
                }

                oldType = type;

                break;
            case R.id.iv_location://地图复位
                ToolToast.showToast(this,getString(R.string.locationing));
                // Starts a new one-shot fix, which passes the position to the map's location layer
                // and to CalculateRoute.
                initLocation();
                break;

        }
    }

    /**
     * Event type "1" asks for a new driving route, "2" reports a failed calculation and "3" a
     * successful one with an int array. It runs on the main thread because it touches views and
     * the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMap(RefreshMapEvent event) {
        if(event.getType().equals("1")){

            // Without destination coordinates there is nothing to route to, so the request is
            // dropped and no dialog is shown.
            if(arr == null){
                return;
            }

            showProgressDialog();
            CalculateRoute.getInstance().calculateDriveroute();

        }else if(event.getType().equals("2")){

            // The toast shows only when a destination exists; the dialog is hidden either way.
            if (!TextUtils.isEmpty(LatLng)) {
                ToolToast.showToast(MapActivity.this, getString(R.string.roult_fail));
            }
            hideProgressDialog();

        }else if(event.getType().equals("3")){

            hideProgressDialog();

            onCalculateRouteSuccess(event.getInts());

        }

    }

    /**
     * 路线计算成功，在地图上显示路线及耗时
     */
    public void onCalculateRouteSuccess(int[] ints) {

        // Clearing removes the earlier route overlay and the destination marker, so the marker is
        // added again at the end.
        aMap.clear();

        // The path comes from the navigator held by CalculateRoute. When there is no path, the
        // method returns and the map stays cleared.
        AMapNaviPath path = CalculateRoute.getInstance().getaMapNavi().getNaviPath();

        if (path == null) {
            return;
        }
        RouteOverLay routeOverLay = new RouteOverLay(aMap, null, getApplicationContext());
        routeOverLay.setAMapNaviPath(path);
        routeOverLay.addToMap();

        // The route's total time from the path is formatted by AMapUtil for the time label.
        String strTime = AMapUtil.getFriendlyTime(path.getAllTime());
        tv_date.setText(strTime);
        // Re-adds the destination marker removed by clear, which also moves the camera back to it
        // at zoom 15.
        addMarkersToMap(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]), POI);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Hands the results to PermissionGen, which calls the annotated method for request code
        // 105.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 105)
    public void doSomethingLocation() {
        List<String> permission = new ArrayList<>();
        permission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Success is checked again against the actual permission state, and a refusal toast is
        // shown if location is still not granted.
        if(!ActivityUtil.hasPermission(this,permission)){
            ToolToast.showToast(this,getString(R.string.permission_location_1)+getString(R.string.permission_refuse));

        }
    }

    @PermissionFail(requestCode = 105)
    public void doFailSomethingLocation() {

        // Calls ActivityUtil.openAppDetails with the location-permission text when the request is
        // refused.
        ActivityUtil.openAppDetails(this,getString(R.string.permission_location) );

    }
}
