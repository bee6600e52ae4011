/*
 * Checks, under Robolectric, that the location history's save controller lists saved location
 * names with the most recent save first.
 */
package com.drarano.noticeking.controler.history;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The saved locations that the voice assistant offers as tips. */
@RunWith(RobolectricTestRunner.class)
public class LocationHistoryControllerTest {

    /** 每个保存过的地点都列出，最新的在最前 */
    @Test
    public void lastLocationNamesListEverySavedPlaceNewestFirst() {
        LocationHistoryController.LocationSaveHistoryController save = new LocationHistoryController().getSaveController();
        save.saveLocation("北京", "", "会议室A", "1");
        save.saveLocation("上海", "", "会议室B", "1");
        // The third argument is the name that gets listed: saving 会议室A and then 会议室B gives [会议室B,
        // 会议室A].
        assertEquals(Arrays.asList("会议室B", "会议室A"), save.getLastLocationName());
    }
}
