/*
 * Shows a map fragment and, each time its camera position changes, turns the new centre into a
 * city by reverse geocoding, then searches points of interest within 200 metres of that point to
 * fill a list. Tapping a list entry returns its title, address, region names and a
 * "longitude,latitude" string through setResult, then closes. The search box opens
 * SearchAddressActivity, whose "latlng" result recentres the map. The listeners wired in initData
 * rely on the views and fragment made in initView, so initView must run first.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.location.ShowLocationBean;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.ShowLocationListAdapter;
import com.drarano.noticeking.ui.fragment.locateFuntion.MapFragment_TZW;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ShowLocationActivity extends BaseActivity {
    private static final String TAG = "ShowLocationActivity";
    /**
     * Extra key for the starting position, read as "longitude,latitude"; "116.39,39.9" gives lon
     * 116.39 and lat 39.9 when the map fragment is created.
     */
    public static final String INTENT_START_LAT_AND_LNG = "intent_start_lat_and_lng";

    private GeocodeSearch mGeocoderSearch;

    private RecyclerView mAddresslistView;
    private List<ShowLocationBean> mAddressList;
    private ShowLocationListAdapter mAddressListAdapter;
    private EditText mEditText;
    /**
     * Stays null when the caller sent no start position, and then the map is not moved on
     * creation.
     */
    private String mStartLatAndLng;

    private MapFragment_TZW mMapView;

    @Override
    protected int bindLayout() {
        return R.layout.activity_show_location;
    }

    @Override
    protected void initView() {

        // The fragment is kept in mMapView so later calls for location, camera moves and listeners
        // reach the same instance that the transaction puts into fl_container.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mMapView = new MapFragment_TZW();

        transaction.replace(R.id.fl_container, mMapView);

        transaction.commit();

        mAddresslistView = (RecyclerView) findViewById(R.id.address_listview);
        mAddresslistView.setLayoutManager(new LinearLayoutManager(this));
        mAddressList = new ArrayList<>();
        // The adapter is built around mAddressList, which the search callback clears and refills
        // in place before notifying.
        mAddressListAdapter = new ShowLocationListAdapter(mAddressList);
        mAddresslistView.setAdapter(mAddressListAdapter);
        mEditText = (EditText) findViewById(R.id.activity_search_address_et_search);
        mEditText.setTextColor(getResources().getColor(R.color.black));
        // Without focus, the field never opens the keyboard; its touch listener opens the search
        // screen instead.
        mEditText.setFocusable(false);


        // 105 must equal the requestCode in both annotated callbacks below, or PermissionGen would
        // route the result to neither.
        final int REQUEST_CODE_LOCATION = 105;
        PermissionGen.with(this)
                .addRequestCode(REQUEST_CODE_LOCATION)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to PermissionGen, which calls the method annotated for success
        // or failure with the matching code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 105)
    public void doSomethingLocation() {
        // Rechecks coarse location before starting location in the fragment; if the check fails, a
        // toast joins two string resources.
        List<String> permisList = new ArrayList<>();
        permisList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (ActivityUtil.hasPermission(this, permisList)) {
            mMapView.initLocation();
        } else {
            ToolToast.showToast(this, getString(R.string.permission_location_1) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 105)
    public void doFailSomethingLocation() {

        // On denial, opens the app's details screen along with a permission message.
        ActivityUtil.openAppDetails(getActivity(), getString(R.string.permission_location));
    }


    @Override
    protected void initData() {
        // handlerIntent must set mStartLatAndLng before the map's onCreate callback reads it, and
        // initPositionList must create mGeocoderSearch before any camera change uses it.
        handlerIntent();
        initPositionList();
        initListener();
    }

    private void initPositionList() {
        mGeocoderSearch = new GeocodeSearch(this);
        mGeocoderSearch.setOnGeocodeSearchListener(LnSearchListener);
    }


    private void handlerIntent() {
        Intent intent = getIntent();
        intent.getStringExtra("address");
        mStartLatAndLng = intent.getStringExtra(INTENT_START_LAT_AND_LNG);
    }

    private GeocodeSearch.OnGeocodeSearchListener LnSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int i) {
            // 1000 is the success code here. On success, a POI query with empty keyword and type,
            // scoped to the found city, is bounded to a 200 metre circle around the queried point.
            // On failure it only logs, and the list keeps its previous entries.
            if (i == 1000) {
                MontLog.d(TAG, result.getRegeocodeQuery().getPoint().toString() + ":"
                        + result.getRegeocodeAddress().getCity());
                String city = result.getRegeocodeAddress().getCity();
                PoiSearch.Query query = new PoiSearch.Query("", "", city);
                PoiSearch poiSearch = new PoiSearch(ShowLocationActivity.this, query);
                poiSearch.setOnPoiSearchListener(poiSearchListener);
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(result.getRegeocodeQuery().getPoint().getLatitude(),
                        result.getRegeocodeQuery().getPoint().getLongitude()), 200));
                poiSearch.searchPOIAsyn();
            } else {
                MontLog.d("ShowLocationActivity", "坐标换区行政信息失败");
            }

        }

        //根据名字查经纬度
        @Override
        public void onGeocodeSearched(GeocodeResult result, int i) {
            // Forward geocoding is never requested in this class, so this callback only logs.
            MontLog.d("ShowLocationActivity", result.getGeocodeQuery().getCity());
        }
    };


    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int errorCode) {
            // Only code 1000 replaces the list; any other code leaves the list and its visibility
            // unchanged.
            if (errorCode == 1000) {
                mAddressList.clear();
                // Clearing the selection together with the data keeps an old selected position
                // from marking an unrelated new entry.
                mAddressListAdapter.clearSelect();
                ArrayList<PoiItem> poiItems = poiResult.getPois();
                for (int i = 0; i < poiItems.size(); i++) {
                    PoiItem item = poiItems.get(i);
                    ShowLocationBean bean = new ShowLocationBean();
                    bean.setTitle(item.getTitle());
                    bean.setAddress(item.getSnippet());
                    bean.setLatPoint(item.getLatLonPoint());
                    bean.setProvince(item.getProvinceName());
                    bean.setCity(item.getCityName());
                    bean.setArea(item.getAdName());
                    mAddressList.add(bean);
                }
                mAddressListAdapter.notifyDataSetChanged();
                // The list becomes visible after the first successful search and is not hidden
                // again here.
                mAddresslistView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };


    private void initListener() {
        mAddresslistView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Reads the tapped entry from the adapter's data, which is the same list the POI
                // callback refills.
                ShowLocationBean bean = mAddressListAdapter.getData().get(position);
                if (null != bean) {
                    intent.putExtra("address", bean.getTitle());
                    intent.putExtra("detail", bean.getAddress());
                    intent.putExtra("province", bean.getProvince());
                    intent.putExtra("city", bean.getCity());
                    intent.putExtra("area", bean.getArea());
                }

                LatLonPoint latPoint = bean.getLatPoint();
                // Longitude comes first, so a point at lat 39.9, lon 116.39 is returned as
                // "116.39,39.9". This matches the order parsed from INTENT_START_LAT_AND_LNG.
                intent.putExtra("latlng", latPoint.getLongitude() + "," + latPoint.getLatitude());
                setResult(RESULT_OK, intent);
                finish();


            }
        });


        mMapView.setOnLocationInfoListener(new MapFragment_TZW.OnLocationInfoListener() {
            @Override
            public void onLocationGet(AMapLocation aMapLocation) {
            }
        });

        mMapView.setOnLocationChangeListener(new MapFragment_TZW.OnLocationChangeListener() {
            @Override
            public void onLocationChange(CameraPosition cameraPosition) {


                MontLog.d(TAG, "locaton change :" + cameraPosition.target.latitude + " : " + cameraPosition.target.longitude);
                LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                // Reverse-geocodes the camera target within 200 metres in the "autonavi"
                // coordinate system. The answer arrives asynchronously in
                // LnSearchListener.onRegeocodeSearched, which starts the POI search.
                RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
                mGeocoderSearch.getFromLocationAsyn(query);

            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_UP launches the search screen. Returning true for every action
                // consumes all touches, so the EditText itself never handles them.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_UP:

                        Intent intent = new Intent(mContext, SearchAddressActivity.class);
                        // Request code 256 is the one case handled in onActivityResult.
                        startActivityForResult(intent, 256);
                        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                        break;
                }
                return true;
            }
        });

        TextView tvCancel = (TextView) findViewById(R.id.activity_search_address_search_cancel);
        tvCancel.setText(mContext.getString(R.string.cancel));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        TextView tvCity = (TextView) findViewById(R.id.activity_search_address_search_city);
        // The city view is hidden, so its text and click handler take effect only if something
        // shows it again.
        tvCity.setVisibility(View.GONE);
        tvCity.setText(mContext.getString(R.string.cancel));
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMapView.setOnMapLifeListener(new MapFragment_TZW.OnMapLifeListener() {
            @Override
            public void onCreate() {
                // Runs when the map fragment reports creation. For "116.39,39.9", index 1 gives
                // lat 39.9 and index 0 gives lon 116.39. These set the start location and move the
                // camera at zoom 15.
                if (!TextUtils.isEmpty(mStartLatAndLng)) {
                    String[] splitHalf = mStartLatAndLng.split(",");
                    Double lat = Double.valueOf(splitHalf[1]);
                    Double lon = Double.valueOf(splitHalf[0]);
                    mMapView.setStartLocation(lat, lon);
                    mMapView.moveCamerToPositon(lat, lon, 15);
                }
            }

            @Override
            public void OnResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onDestroy() {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, or with any code other than RESULT_OK, are ignored.
        if (null != data && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256:
                    String latlng = data.getStringExtra("latlng");
                    if (TextUtils.isEmpty(latlng)) {
                        return;
                    }
                    String[] splitHalf = latlng.split(",");
                    // Here index 0 goes into lat and index 1 into lon. The call below passes them
                    // as (lon, lat), so "116.39,39.9" becomes moveCamerToPositon(39.9, 116.39,
                    // 15), the same argument order as the start-position call.
                    double lat = Double.valueOf(splitHalf[0]);
                    double lon = Double.valueOf(splitHalf[1]);
                    mMapView.moveCamerToPositon(lon, lat, 15);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * activity销毁时调用
     */
    @Override
    protected void destroy() {

    }

}
