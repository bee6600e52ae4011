/*
 * Serializes any object to a JSON string through one shared Gson instance.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.utils;

import com.google.gson.Gson;

/**
 * 对象转JSON字符串，用于组装socket消息的 data 字段
 */
public class GsonUtil {

    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson gson = new Gson();

    public static String createGsonString(Object object) {
        return gson.toJson(object);
    }
}
