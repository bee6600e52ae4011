/*
 * Marks a city as a hot city by passing the app's hot_city string as its pinyin. City.getSection
 * uses that whole string as the heading only if it starts with 定, 热 or 熱, and gives "#" otherwise.
 */
package com.drarano.noticeking.ui.fragment.cityPick.model;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;

public class HotCity extends City {

    /**
     * Needs App.getInstance() to be available, since the string lookup runs in the constructor.
     */
    public HotCity() {
        this("", "", "", "");
    }

    public HotCity(String name, String complexFontName, String province, String code) {
        super(name, complexFontName, province, App.getInstance().getString(R.string.hot_city), code);
        App.getInstance().getString(R.string.hot_city);
    }


}
