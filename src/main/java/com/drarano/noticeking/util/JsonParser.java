/*
 * Extracts plain text from JSON results: dictation results become the concatenated words, and
 * translation results give one field of trans_result.
 */
package com.drarano.noticeking.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写返回的 json 结果
 */
public class JsonParser {

    private static final String TAG = "JsonParser";

    /**
     * 听写结果：把 ws 数组里每个词的第一个候选 cw[0].w 依次拼起来
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.optJSONArray("ws");
            // No ws array means no words, so an empty string is returned rather than null.
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).optJSONArray("cw");
                if (items != null && items.length() > 0) {
                    // Only the first candidate of each word is used: ws
                    // [{cw:[{w:"a"}]},{cw:[{w:"b"},{w:"c"}]}] gives "ab". A word entry that is not
                    // an object throws, and the text gathered so far is still returned.
                    ret.append(items.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            MontLog.e(TAG, "parseIatResult: " + e.getMessage());
        }
        return ret.toString();
    }

    /**
     * 翻译结果：trans_result 里 key（src 原文 / dst 译文）的值，没有时为 null
     */
    public static String parseTransResult(String json, String key) {
        try {
            JSONObject resultJson = new JSONObject(json);
            JSONObject transResult = resultJson.optJSONObject("trans_result");
            // The result is also null when trans_result is present but is not an object, such as
            // an array.
            if (transResult == null) {
                return null;
            }
            return transResult.optString(key, null);
        } catch (JSONException e) {
            MontLog.e(TAG, "parseTransResult: " + e.getMessage());
            return null;
        }
    }
}
