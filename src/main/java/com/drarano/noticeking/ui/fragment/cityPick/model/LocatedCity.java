/*
 * Marks the located city: its pinyin is the fixed label "定位城市". The label starts with 定, so
 * getSection returns it whole as the heading.
 */
package com.drarano.noticeking.ui.fragment.cityPick.model;

public class LocatedCity extends City {

    public LocatedCity() {
        this("", "","","");
    }

    public LocatedCity(String name, String complexFontName, String province, String code) {
        super(name, complexFontName, province, "定位城市", code);
    }

}
