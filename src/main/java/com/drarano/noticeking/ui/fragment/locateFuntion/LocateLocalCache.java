/*
 * Persists one city name in shared preferences under KEY_CITY and reads it back, falling back to
 * the constructor's default when nothing is stored. The shared instance is created lazily by
 * getInstance.
 */
package com.drarano.noticeking.ui.fragment.locateFuntion;

import com.drarano.noticeking.App;
import com.drarano.noticeking.util.ToolSharedPreference;

public class LocateLocalCache {

    private static final String KEY_CITY = "city";

    private static LocateLocalCache singleton;

    private String mDefaultCity = null;

    private ToolSharedPreference mPreference;

    public LocateLocalCache() {
        mPreference = new ToolSharedPreference(App.getInstance());
        mDefaultCity = "北京";
    }

    public static LocateLocalCache getInstance() {
        // Double-checked: the lock is taken only while the instance is still missing.
        if (singleton == null) {
            synchronized (LocateLocalCache.class) {
                if (singleton == null) {
                    singleton = new LocateLocalCache();
                }
            }
        }
        return singleton;
    }

    public void save(String city) {
        mPreference.saveStringData(KEY_CITY, city);
    }

    public String get() {
        return mPreference.getStringData(KEY_CITY, mDefaultCity);
    }
}
