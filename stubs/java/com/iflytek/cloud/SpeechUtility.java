package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the iFlytek MSC SDK's global setup (createUtility with "appid=...,key=value").
 * No speech service is contacted: it keeps the parameters the app gave it.
 */
public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final Context mContext;
    private final HashMap<String, String> mParams = new HashMap<>();

    private SpeechUtility(Context context, String params) {
        mContext = context == null ? null : context.getApplicationContext();
        if (params != null) {
            for (String pair : params.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    mParams.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(context, params);
        return sUtility;
    }

    public static SpeechUtility getUtility() {
        return sUtility;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public boolean destroy() {
        if (sUtility == this) {
            sUtility = null;
        }
        return true;
    }
}
