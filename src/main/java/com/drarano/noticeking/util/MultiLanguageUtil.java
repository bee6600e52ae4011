/*
 * Keeps the app's Chinese variant as an int in SharedPreferences and turns it into a Locale for
 * the app's resources. readLanguageType is the single place the choice is read: a stored 1 or 2
 * wins, and anything else falls back to the system locale. attachBaseContext builds a new
 * configured Context for an Activity. setConfiguration instead changes the given resources in
 * place and the JVM default locale. updateLanguage must save before it applies, because
 * setConfiguration rereads the stored value.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.drarano.noticeking.App;

import java.util.Locale;

/**
 * 多语言：1 简体中文，2 繁体中文。选择保存在 SharedPreferences，
 * 没有选择过时跟随系统（系统为繁体时用 2，否则 1）。
 */
public class MultiLanguageUtil {

    private static final String TAG = "MultiLanguageUtil";

    /** 简体中文 */
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 1;
    /** 繁体中文 */
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 2;

    private static final String SP_NAME = "language_setting";
    private static final String KEY_LANGUAGE_TYPE = "language_type";

    private static MultiLanguageUtil instance;

    private MultiLanguageUtil() {
    }

    public static synchronized MultiLanguageUtil getInstance() {
        if (instance == null) {
            instance = new MultiLanguageUtil();
        }
        return instance;
    }

    /**
     * 给 Activity 的 base context 换上所选语言
     */
    public static Context attachBaseContext(Context context) {
        // Copies the current configuration so the original resources stay untouched; the returned
        // context must be passed on as the Activity's base context.
        Locale locale = getLocale(readLanguageType(context));
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        return context.createConfigurationContext(configuration);
    }

    /**
     * 把所选语言设置到 context 的资源上
     */
    public void setConfiguration(Context context) {
        if (context == null) {
            return;
        }
        Locale locale = getLocale(readLanguageType(context));
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.setLocale(locale);
        // From API 24 the locale list is what resources resolve against, so it is replaced too,
        // not only the primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        // Also changes the process-wide default locale, so Locale-dependent formatting elsewhere
        // follows the chosen language.
        Locale.setDefault(locale);
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 切换语言（1中文,2繁体），保存并应用到应用的资源
     */
    public void updateLanguage(int languageType) {
        Context context = App.getContext();
        // The save has to come before setConfiguration, which reads the type back from the same
        // preference file.
        new ToolSharedPreference(context, SP_NAME).saveIntData(KEY_LANGUAGE_TYPE, languageType);
        setConfiguration(context);
        MontLog.i(TAG, "updateLanguage:" + languageType);
    }

    /**
     * 当前语言类型：1 简体，2 繁体
     */
    public int getLanguageType() {
        return readLanguageType(App.getContext());
    }

    /**
     * 当前语言的名称
     */
    public String getLanguageName(Context context) {
        return readLanguageType(context) == LANGUAGE_CHINESE_TRADITIONAL ? "繁體中文" : "简体中文";
    }

    private static int readLanguageType(Context context) {
        // 0 marks "never chosen"; any stored value other than 1 or 2 is treated the same way and
        // resolved from the system locale.
        int type = new ToolSharedPreference(context, SP_NAME).getIntData(KEY_LANGUAGE_TYPE, 0);
        if (type == LANGUAGE_CHINESE_SIMPLIFIED || type == LANGUAGE_CHINESE_TRADITIONAL) {
            return type;
        }
        return isSystemTraditional() ? LANGUAGE_CHINESE_TRADITIONAL : LANGUAGE_CHINESE_SIMPLIFIED;
    }

    private static boolean isSystemTraditional() {
        // Reads the device locale, not the app's, so an earlier setConfiguration call does not
        // affect it. For example, zh-HK gives 2, while zh-CN or en-US gives 1.
        Locale system = Resources.getSystem().getConfiguration().locale;
        String country = system.getCountry();
        return "zh".equals(system.getLanguage())
                && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(system.getScript()));
    }

    private static Locale getLocale(int languageType) {
        return languageType == LANGUAGE_CHINESE_TRADITIONAL ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
    }
}
