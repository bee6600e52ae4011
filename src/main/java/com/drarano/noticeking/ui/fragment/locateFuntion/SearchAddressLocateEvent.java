/*
 * Wraps a single City set in the constructor; same shape as LocateEvent but a separate type.
 */
package com.drarano.noticeking.ui.fragment.locateFuntion;

import com.drarano.noticeking.ui.fragment.cityPick.model.City;

public class SearchAddressLocateEvent {
    private City mCity;

    public SearchAddressLocateEvent(City mCity) {
        this.mCity = mCity;
    }

    public City getCity() {
        return mCity;
    }
}
