package cn.feng.skin.manager.config;

import android.content.Context;

/**
 * Stand-in for the skin loader's SkinConfig: remembers (in shared preferences) the path of the skin
 * file in use, or {@link #DEFAULT_SKIN} for the app's own colours.
 */
public class SkinConfig {

    public static final String DEFAULT_SKIN = "cn_feng_skin_default";
    private static final String PREF_NAME = "cn_feng_skin_config";
    private static final String KEY_SKIN_PATH = "skin_custom_path";

    public static String getCustomSkinPath(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_SKIN_PATH, DEFAULT_SKIN);
    }

    public static void saveSkinPath(Context context, String path) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_SKIN_PATH, path).apply();
    }
}
