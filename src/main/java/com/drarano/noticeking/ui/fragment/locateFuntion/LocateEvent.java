/*
 * Carries one City, fixed at construction and read back through getCity.
 */
package com.drarano.noticeking.ui.fragment.locateFuntion;

import com.drarano.noticeking.ui.fragment.cityPick.model.City;

public class LocateEvent {
    private City mCity;

    public LocateEvent(City mCity) {
        this.mCity = mCity;
    }

    public City getCity() {
        return mCity;
    }
}
