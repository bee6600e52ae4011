/*
 * Holds one city entry for a city picker: a name, a second name form, a province, a pinyin string
 * and a code. getSection derives the index heading the city is grouped under from its pinyin, so
 * subclasses pick their group by what they store as pinyin.
 */
package com.drarano.noticeking.ui.fragment.cityPick.model;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class City {

    private String name;
    

    private String complexFontName;

    private String pinyin; // 拼音
    private String province; // 省份
    private String code; // citycdoe

    public City(String name, String complexFontName, String province, String pinyin, String code) {
        this.name = name;
        this.complexFontName = complexFontName;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    /**
     * Returns the upper-cased first letter when pinyin starts with a Latin letter, e.g. "beijing"
     * gives "B". When pinyin starts with 定, 热 or 熱 the whole pinyin is the heading, which lets
     * label-like pinyin form its own group. Empty, null or any other start gives "#".
     */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) return "#";
        String c = pinyin.substring(0, 1);
        Pattern reg = Pattern.compile("[a-zA-Z]");
        Matcher m = reg.matcher(c);
        if (m.matches()) {
            return c.toUpperCase();
        }
        else if (TextUtils.equals(c, "定") || TextUtils.equals(c, "热") || TextUtils.equals(c, "熱")) {
            return pinyin;
        }
        return "#";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComplexFontName() {
        // Never returns null: an unset value reads as an empty string.
        return complexFontName == null ? "" : complexFontName ;
    }

    public void setComplexFontName(String complexFontName) {
        this.complexFontName = complexFontName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
