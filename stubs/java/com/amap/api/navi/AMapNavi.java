/*
 * Routes ignore roads and traffic, unlike the SDK's. For example, a 1000 m straight leg by car is
 * reported as 1000 m and round(1000 / 10) = 100 s.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap navigation SDK's navigator (AMapNavi); the routing engine is not rebuilt.
 * - getInstance reports onInitNaviSuccess to the listeners added by then (posted on the main thread);
 * - calculate*Route answers through the listeners with a straight-line route between the points the
 *   app gave (start, way points, end): its length is the great-circle distance and its time that
 *   length at a mode speed (drive 10 m/s, ride 4 m/s, walk 1.2 m/s). Without a start point the
 *   device's last known location (LocationManager) is used; without one either the answer is
 *   onCalculateRouteFailure(ERROR_NO_START_POINT). An empty destination gives ERROR_NO_END_POINT;
 * - startNavi(type) needs a planned route, reports onStartNavi(type) and speaks the route length
 *   through onGetNavigationText; stopNavi ends it; destroy drops listeners and the instance.
 */
public class AMapNavi {
    public static final int ERROR_NO_START_POINT = 3;
    public static final int ERROR_NO_END_POINT = 6;

    private static final double SPEED_DRIVE = 10.0;
    private static final double SPEED_RIDE = 4.0;
    private static final double SPEED_WALK = 1.2;

    private static AMapNavi sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> mListeners = new ArrayList<>();
    private AMapNaviPath mPath;
    private int mRouteId = 0;
    private boolean mNavigating = false;

    private AMapNavi(Context context) {
        mContext = context.getApplicationContext();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners()) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi(context);
        }
        return sInstance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        mListeners.remove(listener);
    }

    public AMapNaviPath getNaviPath() {
        return mPath;
    }

    /**
     * The strategy argument, which picks the SDK's route preference, is ignored here.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculate(null, to, wayPoints, SPEED_DRIVE);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculate(from, to, wayPoints, SPEED_DRIVE);
    }

    public boolean calculateWalkRoute(NaviLatLng to) {
        return calculate(null, single(to), null, SPEED_WALK);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(single(from), single(to), null, SPEED_WALK);
    }

    public boolean calculateRideRoute(NaviLatLng to) {
        return calculate(null, single(to), null, SPEED_RIDE);
    }

    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(single(from), single(to), null, SPEED_RIDE);
    }

    /**
     * Unlike the SDK, no location tracking or turn-by-turn guidance follows. Listeners get
     * onStartNavi and one line of text, and the navigation type is only passed on to them.
     */
    public boolean startNavi(final int naviType) {
        if (mPath == null) {
            return false;
        }
        mNavigating = true;
        final String text = "开始导航，全程约" + mPath.getAllLength() + "米";
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners()) {
                    listener.onStartNavi(naviType);
                    listener.onGetNavigationText(text);
                }
            }
        });
        return true;
    }

    /**
     * Only clears a flag, since the stub runs no guidance that could be halted.
     */
    public void stopNavi() {
        mNavigating = false;
    }

    public void destroy() {
        mNavigating = false;
        mListeners.clear();
        mPath = null;
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    private boolean calculate(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, double speed) {
        NaviLatLng start = from == null || from.isEmpty() ? lastKnownLocation() : from.get(0);
        final int error;
        if (to == null || to.isEmpty() || to.get(0) == null) {
            error = ERROR_NO_END_POINT;
        } else if (start == null) {
            error = ERROR_NO_START_POINT;
        } else {
            error = 0;
            List<NaviLatLng> points = new ArrayList<>();
            points.add(start);
            if (wayPoints != null) {
                points.addAll(wayPoints);
            }
            points.add(to.get(0));
            double length = 0;
            for (int i = 1; i < points.size(); i++) {
                length += distance(points.get(i - 1), points.get(i));
            }
            mPath = new AMapNaviPath(points, (int) Math.round(length), (int) Math.round(length / speed));
            mRouteId++;
        }
        final int[] routeIds = {mRouteId};
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners()) {
                    if (error == 0) {
                        listener.onCalculateRouteSuccess(routeIds);
                    } else {
                        listener.onCalculateRouteFailure(error);
                    }
                }
            }
        });
        return error == 0;
    }

    private NaviLatLng lastKnownLocation() {
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best == null ? null : new NaviLatLng(best.getLatitude(), best.getLongitude());
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 两点间的球面距离（米）
     */
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double r = 6371000;
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static List<NaviLatLng> single(NaviLatLng point) {
        List<NaviLatLng> list = new ArrayList<>();
        if (point != null) {
            list.add(point);
        }
        return list;
    }

    private List<AMapNaviListener> listeners() {
        return new ArrayList<>(mListeners);
    }
}
