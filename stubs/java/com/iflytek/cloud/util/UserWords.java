package com.iflytek.cloud.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in for the iFlytek MSC SDK's user word list: parses {"userword":[{"name":..,"words":[..]}]}
 * into named word groups.
 */
public class UserWords {
    private final LinkedHashMap<String, ArrayList<String>> mWords = new LinkedHashMap<>();

    public UserWords(String json) {
        try {
            JSONArray groups = new JSONObject(json).optJSONArray("userword");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject group = groups.optJSONObject(i);
                if (group == null) {
                    continue;
                }
                ArrayList<String> list = new ArrayList<>();
                JSONArray words = group.optJSONArray("words");
                for (int j = 0; words != null && j < words.length(); j++) {
                    list.add(words.optString(j));
                }
                mWords.put(group.optString("name"), list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有词组的名字
     */
    public ArrayList<String> getKeys() {
        return new ArrayList<>(mWords.keySet());
    }

    /**
     * 所有词组的词
     */
    public ArrayList<String> getWords() {
        ArrayList<String> all = new ArrayList<>();
        for (ArrayList<String> list : mWords.values()) {
            all.addAll(list);
        }
        return all;
    }

    public ArrayList<String> getWords(String key) {
        return mWords.get(key);
    }

    @Override
    public String toString() {
        try {
            JSONArray groups = new JSONArray();
            for (String key : mWords.keySet()) {
                JSONObject group = new JSONObject();
                group.put("name", key);
                group.put("words", new JSONArray(mWords.get(key)));
                groups.put(group);
            }
            return new JSONObject().put("userword", groups).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
