/*
 * Parses with Gson the JSON that H5 pages send to the app, into JsReturnBean and NoticeJs,
 * checking that the bean fields match the keys the pages use. A key missing from params comes back
 * null. syncType arrives as a string and the caller must turn it into a number itself.
 */
package com.drarano.noticeking.bean.jsbean;

import com.drarano.noticeking.bean.NoticeJs;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JsReturnBeanTest {

    /** H5 页面经 android4JsMethod / jsTONoticeDataForApp 传来的 JSON 按页面的字段名读出 */
    @Test
    public void parsesTheMessagesThePagesSend() {
        JsReturnBean map = new Gson().fromJson(
                "{\"method\":\"Open_Map\",\"params\":{\"lot_lat\":\"113.9,22.5\",\"address\":\"深圳湾\"}}", JsReturnBean.class);
        assertEquals("Open_Map", map.getMethod());
        assertEquals("113.9,22.5", map.getParams().getLot_lat());
        assertEquals("深圳湾", map.getParams().getAddress());
        // The map message carries no status key, so Gson leaves that field null.
        assertNull(map.getParams().getStatus());

        JsReturnBean join = new Gson().fromJson("{\"method\":\"Participate_in\",\"params\":{\"status\":\"2\"}}", JsReturnBean.class);
        assertEquals("2", join.getParams().getStatus());

        NoticeJs notice = new Gson().fromJson("{\"noticeid\":\"N1\",\"noticetype\":\"1\",\"h5url\":\"h5/a.html\","
                + "\"content\":\"c\",\"title\":\"t\",\"syncType\":\"3\"}", NoticeJs.class);
        assertEquals("N1", notice.getNoticeid());
        assertEquals("1", notice.getNoticetype());
        assertEquals(3, Integer.parseInt(notice.getSyncType()));
    }
}
