/*
 * Keeps a per-user history of chosen locations, up to ten entries deep, with the base adapter
 * behaviour and an empty window helper. The save helper is built during the base constructor and
 * stored in saveController, which getSaveController returns as it is.
 */
package com.drarano.noticeking.controler.history;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.location.LocationHistoryBean;
import com.drarano.noticeking.bean.stack.LimitDeepStack;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.util.ArrayList;

public class LocationHistoryController extends BaseHistoryController {
    public static final String KEY_LOCATION_HISTORY = "key_location_history";
    /**
     * This field has no initializer, so the value set by createSaveContrller during the base
     * constructor is kept.
     */
    LocationSaveHistoryController saveController;

    @Override
    protected SaveController createSaveContrller() {
        saveController = new LocationSaveHistoryController();
        return saveController;
    }

    @Override
    protected WindowController createWindowController() {
        return new LocationHistoryWindowController();
    }

    @Override
    protected AdapterController createAdapterController() {
        return new LocationHistoryAdapterController();
    }

    @Override
    public LocationSaveHistoryController getSaveController() {
        return saveController;
    }

    public class LocationSaveHistoryController extends SaveController<LocationHistoryBean> {
        public LocationSaveHistoryController() {
            MAX_DEEP = 10;
            // The logged-in user's phone is appended to the key, so each account reads and writes
            // its own history.
            SAVE_KEY = KEY_LOCATION_HISTORY + LoginResponseUtil.getLoginResonse().getPhone();
        }

        /**
         * Every call is stored, with no check for empty values.
         */
        public void saveLocation(String area, String lan, String locationDetail, String noticeType) {
            LocationHistoryBean historyBean = new LocationHistoryBean();
            historyBean.setArea(area);
            historyBean.setLan(lan);
            historyBean.setLocationDetail(locationDetail);
            historyBean.setNoticeType(noticeType);
            saveToSp(historyBean);
        }

        @Override
        protected LimitDeepStack<LocationHistoryBean> fliterSameLocation(LocationHistoryBean historyBean, LimitDeepStack<LocationHistoryBean> locationHistoryBeanLimitDeepStack) {
            if (locationHistoryBeanLimitDeepStack == null) {
                return locationHistoryBeanLimitDeepStack;
            }
            LimitDeepStack<LocationHistoryBean> s1 = new LimitDeepStack<>(MAX_DEEP);
            for (LocationHistoryBean h2 : locationHistoryBeanLimitDeepStack) {
                if (h2.getLocationDetail().equals(historyBean.getLocationDetail())
                        && h2.getArea().equals(historyBean.getArea())) {
                    s1.remove(h2);
                } else {
                    s1.add(h2);
                }
            }
            s1.push(historyBean);
            return s1;
        }

        /**
         * Reads the stored stack directly instead of through getHistoryList, so no MAX_DEEP
         * trimming is applied. Returns the locationDetail values in index order, or an empty list
         * when nothing is stored.
         */
        public ArrayList<String> getLastLocationName() {
            LimitDeepStack<LocationHistoryBean> s1 = (LimitDeepStack<LocationHistoryBean>) ToolSharedPreference.getInstance(App.getInstance()).get(App.getContext(), SAVE_KEY);
            ArrayList<String> result = new ArrayList<>();
            if (s1 != null) {
                for (int i = 0; i < s1.size(); i++) {
                    result.add(s1.get(i).getLocationDetail());
                }
            }
            return result;

        }
    }

    private class LocationHistoryWindowController extends WindowController {

    }

    private class LocationHistoryAdapterController extends AdapterController {

    }
}
