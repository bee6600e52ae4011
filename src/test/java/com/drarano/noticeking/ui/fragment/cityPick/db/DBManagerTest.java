/*
 * Reads the city table through DBManager under a plain Application. One test checks that
 * getAllCities returns more than 30 entries in non-decreasing pinyin order, with every field of
 * one known city. The other checks searchCity across simplified names, traditional names and
 * pinyin prefixes, including case folding and keywords that must match nothing.
 */
package com.drarano.noticeking.ui.fragment.cityPick.db;

import android.app.Application;

import com.drarano.noticeking.ui.fragment.cityPick.model.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerTest {

    /** 城市库从 assets 的城市表建成，全部城市按拼音排序，分组字母随之有序 */
    @Test
    public void allCitiesComeFromTheAssetSortedByPinyin() {
        List<City> cities = new DBManager(RuntimeEnvironment.getApplication()).getAllCities();

        assertTrue(cities.size() > 30);
        for (int i = 1; i < cities.size(); i++) {
            // String.compareTo compares by character code, so equal neighbours pass and the order
            // is not locale-based.
            assertTrue(cities.get(i - 1).getPinyin().compareTo(cities.get(i).getPinyin()) <= 0);
        }
        City first = cities.get(0);
        // The smallest pinyin starts with a, so the first city falls in section A.
        assertEquals("A", first.getSection());
        City guangzhou = find(cities, "广州");
        assertEquals("廣州", guangzhou.getComplexFontName());
        assertEquals("广东", guangzhou.getProvince());
        assertEquals("101280101", guangzhou.getCode());
    }

    /** 搜索匹配简体名、繁体名（包含）和拼音（开头，不分大小写）；引号等字符只作为值 */
    @Test
    public void searchMatchesNamesAndPinyinPrefix() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());

        List<City> bySimplified = db.searchCity("州");
        // At least five results, and each must contain the character; the match can fall anywhere
        // in the name.
        assertTrue(bySimplified.size() >= 5);
        for (City city : bySimplified) {
            assertTrue(city.getName().contains("州"));
        }
        assertEquals("深圳", db.searchCity("深").get(0).getName());
        // A traditional-character keyword finds the city by its traditional name, and the result
        // reports the simplified name.
        assertEquals("厦门", db.searchCity("廈門").get(0).getName());

        // Upper-case keyword against pinyin that the loop below expects to start with lower-case
        // "sh", so matching ignores case.
        List<City> byPinyin = db.searchCity("SH");
        assertFalse(byPinyin.isEmpty());
        for (City city : byPinyin) {
            assertTrue(city.getPinyin().startsWith("sh"));
        }
        // 拼音只按开头匹配：“zhou” 不会匹配 “guangzhou”
        assertTrue(db.searchCity("zhou").isEmpty());
        // Quote characters in the keyword are taken literally as part of the search text, so no
        // city matches.
        assertTrue(db.searchCity("北京' OR '1'='1").isEmpty());
    }

    /**
     * Linear search by simplified name; a missing city fails the test with its name in the
     * message.
     */
    private static City find(List<City> cities, String name) {
        for (City city : cities) {
            if (name.equals(city.getName())) {
                return city;
            }
        }
        throw new AssertionError("no city " + name);
    }
}
