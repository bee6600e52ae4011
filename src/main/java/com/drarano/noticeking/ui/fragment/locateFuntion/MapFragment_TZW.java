/*
 * Map screen that hosts an AMap MapView and forwards its lifecycle to the view and to an optional
 * OnMapLifeListener. Location requests run through LocateManager. A fix with error code 0 goes to
 * OnLocationInfoListener and moves the camera at zoom 15, to the start location if one was set,
 * else to the fix; other codes show a toast, and the request is stopped either way. Finished
 * camera moves go to OnLocationChangeListener, and getCenterLatPoint reads the current camera
 * target. Listeners and the start location are plain fields, set before the events they serve.
 */
package com.drarano.noticeking.ui.fragment.locateFuntion;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

public class MapFragment_TZW extends BaseFragment {
    private static final String TAG = "MapFragment_TZW";
    private MapView mMapView;
    private AMap mAmap;
    private ImageView mIvMayLocation;
    /**
     * Point the camera prefers over the device fix; null means centre on the fix.
     */
    private LatLng startLoaction;

    private OnLocationInfoListener mOnLocationInfoListener;

    private OnLocationChangeListener mOnLocationChangeListener;

    private AMapLocationListener mapLocationListener;

    /**
     * Set through setOnMapLifeListener before initView to receive onCreate.
     */
    OnMapLifeListener mOnMapLifeListener;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initView(View mContaintView, Bundle savedInstanceState) {

        mMapView = (MapView) mContaintView.findViewById(R.id.map);
        // The MapView needs its lifecycle forwarded, beginning with onCreate and the saved state,
        // before getMap is used.
        mMapView.onCreate(savedInstanceState);

        mAmap = null;
        mAmap = mMapView.getMap();
        mIvMayLocation = (ImageView) mContaintView.findViewById(R.id.iv_my_location);
        mAmap.getUiSettings().setZoomControlsEnabled(false);

        // Fires after the map and button exist, so the listener can already use the map.
        if (mOnMapLifeListener != null) {
            mOnMapLifeListener.onCreate();
        }
    }

    @Override
    protected void loadDataOnce() {
        initListener();
    }

    private void initListener() {
        initLocation();
        mIvMayLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap runs a fresh request, replacing the stored listener and the map
                // callbacks.
                initLocation();
            }
        });
    }

    public void initLocation() {
        // A new listener per call; the field keeps only the latest, which onDestroy drops.
        mapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation == null) {
                    return;
                }
                String errMsg = getString(R.string.location_error) ;
                // Error code 0 is success; any other code only shows the toast.
                if (aMapLocation.getErrorCode() == 0) {
                    if (mOnLocationInfoListener != null) {
                        mOnLocationInfoListener.onLocationGet(aMapLocation);
                    }
                    String city = aMapLocation.getCity();

                    // A start location from setStartLocation wins, so the camera ignores the
                    // device position in that case.
                    if (startLoaction != null) {
                        moveCamerToPositon(startLoaction.latitude, startLoaction.longitude, 15);
                    } else {
                        moveCamerToPositon(aMapLocation.getLatitude(), aMapLocation.getLongitude(), 15);
                    }
                } else {
                    ToolToast.showToast(getActivity(), errMsg);
                }
                // Reached on success and failure alike, after any camera move.
                LocateManager.getInstance().destryLocate();
            }
        };
        LocateManager.getInstance().startLocate(mapLocationListener);
        mAmap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

            }
        });
        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Reported once a move finishes, with the final camera position; onCameraChange
                // above does nothing.
                if (mOnLocationChangeListener != null) {
                    mOnLocationChangeListener.onLocationChange(cameraPosition);
                }
            }
        });
    }

    /**
     * 移动相机
     *
     * @param targetLatitude
     * @param targetLongitude
     * @param zoom            地图等级，数值越大，地图越清楚
     */
    public void moveCamerToPositon(double targetLatitude, double targetLongitude, int zoom) {
        MontLog.d(TAG, "moveCamerToPositon: targetLatitude : targetLongitude ========================================" + targetLatitude + " : " + targetLongitude);
        // moveCamera jumps without animation; the location callback passes zoom 15.
        CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(
                new LatLng(targetLatitude, targetLongitude), zoom);
        mAmap.moveCamera(camera);
    }

    //获取当前中心点经纬度
    public com.amap.api.maps.model.LatLng getCenterLatPoint() {
        // The camera target is the map centre, which after a drag differs from the device fix.
        return mAmap.getCameraPosition().target;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView saves its state into the bundle that initView later hands back to onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is told before the MapView resumes; onPause and onDestroy keep the same
        // order.
        if (mOnMapLifeListener != null) {
            mOnMapLifeListener.OnResume();
        }
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOnMapLifeListener != null) {
            mOnMapLifeListener.onPause();
        }
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOnMapLifeListener != null) {
            mOnMapLifeListener.onDestroy();
        }
        if (mapLocationListener != null){
            mapLocationListener = null;
        }
        // Stops any request still running; the MapView is destroyed last.
        LocateManager.getInstance().destryLocate();
        mMapView.onDestroy();
    }

    public interface OnLocationInfoListener {
        void onLocationGet(AMapLocation aMapLocation);
    }

    public interface OnLocationChangeListener {
        void onLocationChange(CameraPosition cameraPosition);
    }

    /**
     * Each method is called from the fragment lifecycle method of the matching name.
     */
    public interface OnMapLifeListener {
        void OnResume();

        void onPause();

        void onDestroy();

        void onCreate();
    }

    public void setOnLocationInfoListener(OnLocationInfoListener listener) {
        mOnLocationInfoListener = listener;
    }

    public void setStartLocation(Double latitude, Double longitute) {
        // The boxed Double arguments are unboxed here, so a null throws NullPointerException; the
        // point takes effect on the next successful fix.
        startLoaction = new LatLng(latitude, longitute);
    }

    public void setOnLocationChangeListener(OnLocationChangeListener listener) {
        mOnLocationChangeListener = listener;
    }

    public void setOnMapLifeListener(OnMapLifeListener listener) {
        mOnMapLifeListener = listener;
    }

}
