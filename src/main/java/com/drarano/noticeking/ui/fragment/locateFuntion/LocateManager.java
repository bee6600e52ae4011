/*
 * Lazily created singleton that holds at most one AMap location client. startLocate destroys any
 * previous client, then builds a new one on the application context configured for a single
 * high-accuracy fix with address, so the earlier listener receives no further results.
 * destryLocate stops and destroys the current client. Both methods synchronize on the instance, so
 * a start and a destroy from different threads do not interleave.
 */
package com.drarano.noticeking.ui.fragment.locateFuntion;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drarano.noticeking.App;
import com.drarano.noticeking.util.MontLog;

/**
 * 定位管理：用高德定位客户端做一次定位，结果交给调用方的监听；
 * 同一时间只有一个定位客户端，再次 startLocate 会先释放上一个，destryLocate 释放它
 */
public class LocateManager {

    private static final String TAG = "LocateManager";

    private static LocateManager singleton;

    private AMapLocationClient mLocationClient;

    private LocateManager() {
    }

    public static LocateManager getInstance() {
        if (singleton == null) {
            synchronized (LocateManager.class) {
                if (singleton == null) {
                    singleton = new LocateManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 开始定位（单次、高精度、带地址），结果回调给 listener
     */
    public synchronized void startLocate(AMapLocationListener listener) {
        // Releasing first keeps only one client alive, and the old listener goes away with it.
        destryLocate();
        MontLog.i(TAG, "startLocate");
        // The application context keeps the client from holding a reference to an Activity.
        mLocationClient = new AMapLocationClient(App.getInstance().getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix; the client object stays allocated until destryLocate or the next
        // startLocate releases it.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    /**
     * 停止定位并释放定位客户端
     */
    public synchronized void destryLocate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // Clearing the field makes a repeated destryLocate a no-op.
            mLocationClient = null;
        }
    }
}
