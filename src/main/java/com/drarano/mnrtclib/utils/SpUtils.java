package com.drarano.mnrtclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 实现 SharedPreferences 的封装
 */
public class SpUtils {
    /**
     * This instance is shared by all calls. lazyInit sets it once from the first Context it gets,
     * and later contexts are ignored.
     */
    public static SharedPreferences msp;

    /**
     * 存 String 对象
     *
     * @param context
     * @param key     key
     * @param value   要存储的值
     */
    public static void saveString(Context context, String key, String value) {
        lazyInit(context);
        // commit() writes synchronously and blocks the caller until the write finishes; its result
        // is ignored. Each save opens its own editor, so successive saves are separate writes.
        msp.edit().putString(key, value).commit();
    }

    /**
     * 存 StringSet 对象
     *
     * @param context
     * @param key     key
     * @param value   要存储的值
     */
    public static void saveStringSet(Context context, String key, Set<String> value) {
        lazyInit(context);
        msp.edit().putStringSet(key, value).commit();
    }

    /**
     * 取 String 对象
     *
     * @param context
     * @param key     key
     * @param def     默认值
     */
    public static String getString(Context context, String key, String def) {
        lazyInit(context);
        return msp.getString(key, def);
    }

    /**
     * 取 StringSet 对象
     *
     * @param context
     * @param key     key
     * @param def     默认值
     */
    public static Set<String> getStringSet(Context context, String key, Set<String> def) {
        lazyInit(context);
        return msp.getStringSet(key, def);
    }

    /**
     * 存 boolean 值
     *
     * @param context
     * @param key     key
     * @param value   要存储的值
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        lazyInit(context);
        msp.edit().putBoolean(key, value).commit();
    }

    /**
     * 取 boolean 值
     *
     * @param context
     * @param key     key
     * @param def     默认值
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        lazyInit(context);
        return msp.getBoolean(key, def);
    }

    /**
     * 存 int 值
     *
     * @param context
     * @param key     key
     * @param value   要存储的值
     */
    public static void saveInt(Context context, String key, int value) {
        lazyInit(context);
        msp.edit().putInt(key, value).commit();
    }

    public static void saveFloat(Context context, String key, float value) {
        lazyInit(context);
        msp.edit().putFloat(key, value).commit();
    }

    /**
     * 取 int 值
     *
     * @param context
     * @param key     key
     * @param def     默认值
     */
    public static int getInt(Context context, String key, int def) {
        lazyInit(context);
        return msp.getInt(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        lazyInit(context);
        return msp.getLong(key, def);
    }

    public static float getFloat(Context context, String key, float def) {
        lazyInit(context);
        return msp.getFloat(key, def);
    }

    /**
     * Despite its name, def is the value that gets stored, not a default.
     */
    public static void saveLong(Context context, String key, long def) {
        lazyInit(context);
        msp.edit().putLong(key, def).commit();
    }

    /**
     * 清除 自定义key 值
     *
     * @param context
     * @param key     自定义key
     */
    public static void clearAboutKey(Context context, String key) {
        lazyInit(context);
        msp.edit().remove(key).commit();
    }

    /**
     * 清除所有 存储的 key value
     *
     * @param context
     */
    public static void clearAll(Context context) {
        lazyInit(context);
        // This removes every key in the mnrtc_sp store, including keys written by any other code
        // using the same name.
        msp.edit().clear().commit();
    }

    /**
     * 延迟加载 SharedPreferences 对象
     */
    public static synchronized void lazyInit(Context context) {
        if (msp == null) {
            msp = context.getSharedPreferences("mnrtc_sp", Context.MODE_PRIVATE);
        }
    }
}
