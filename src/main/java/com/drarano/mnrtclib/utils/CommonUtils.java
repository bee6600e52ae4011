/*
 * Static helpers shared across the library: string joining and validation, Base64 encoding and
 * decoding, click debouncing, cached screen sizes, unit conversion, EditText input filters,
 * clipboard access, version lookup and device-model checks. Helpers without a Context parameter
 * get one through getContext, which asks MNRTCEngine for the application context. Debounce
 * timestamps and screen sizes live in public static fields, so every caller shares them and the
 * first computed size is kept for the life of the process.
 */
package com.drarano.mnrtclib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.drarano.mnrtclib.MNRTCEngine;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App级别的通用工具
 *
 */
public class CommonUtils {
    //手机号码验证
    public static final String REGEX_MOBILE_EXACT = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$";
    /**
     * Time in milliseconds of the last click accepted by isFastDoubleClick; resetFastClick sets it
     * back to 0, so the next click is always accepted.
     */
    public static long lastClickTime;
    /**
     * Separate timestamp for isFastDoubleClickLong, which resetFastClick does not touch.
     */
    public static long lastClickTime_long;
    /**
     * Cached screen sizes in pixels; 0 means not yet computed, and the first non-zero value is
     * returned on every later call.
     */
    public static int longDimen;
    public static int shortDimen;
    public static int longDimen_real;
    public static int shortDimen_real;

    /**
     * Resource, clipboard and density helpers that take no Context parameter get one here.
     */
    public static Context getContext() {
        return MNRTCEngine.getAppConext();
    }

    /**
     * 将字符串去除首尾空白后进行 base64 编码（不换行）
     *
     * @param plainToken
     * @return
     */
    public static String encodeBase64(String plainToken) {
        // Trims before encoding and uses NO_WRAP so the output has no line breaks; for example "
        // ab " becomes "ab" and encodes to "YWI=". The input bytes come from the platform default
        // charset, and a null argument throws NullPointerException.
        try {
            String base64Json = new String(Base64.encode(plainToken.trim().getBytes(), Base64.NO_WRAP), "UTF-8");
            return base64Json;
        } catch (UnsupportedEncodingException e) {
            // Only reached if the named charset is unsupported; callers then get null rather than
            // an empty string.
            return null;
        }
    }


    /**
     * 将传递过来的ArrayList号码处理成字符串，以#分割
     *
     * @param ids@return
     */
    public static String listPhonesToString(ArrayList<String> ids) {
        // Puts "#" between items and none at the ends, so ["a", "b", "c"] gives "a#b#c"; a null or
        // empty list gives "".
        String _ids = "";
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                _ids += ((i == 0) ? "" : "#") + ids.get(i);
            }
        }
        return _ids;
    }

    /**
     * 将传递过来的ArrayList号码处理成字符串，顿号分隔
     *
     * @param ids@return
     */
    public static String listPhonesToString2(ArrayList<String> ids) {
        // Same join as listPhonesToString but with the Chinese enumeration comma as separator, so
        // ["a", "b"] gives "a、b".
        String _ids = "";
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                _ids += ((i == 0) ? "" : "、") + ids.get(i);
            }
        }
        return _ids;
    }

    /**
     * 是否为 快速双击事件
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        // A repeat within 600 ms counts as a double click and leaves lastClickTime unchanged, so
        // the window runs from the last accepted click: clicks at 1000, 1400 and 1700 ms return
        // false, true, false. An interval of 0 or less, as in the same millisecond or after a
        // clock change, counts as a normal click.
        if (0 < interval && interval < 600) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 是否为 快速双击事件（OPPO 和小米手机间隔为 2.5s）
     *
     * @return
     */
    public static boolean isFastDoubleClickLong() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime_long;
        long max_limite_time = 600;
        // The 2500 ms window applies whenever either model check matches; both checks log the
        // model and use substring matching.
        if (isOPPO() || isMI()) {//OPPO 或者 小米手机 间隔 2.5s
            max_limite_time = 2500;
        }
        if (0 < interval && interval < max_limite_time) {
            return true;
        }
        lastClickTime_long = now;
        return false;
    }

    /**
     * 获得屏幕长边长度
     *
     * @return 屏幕长边长度 像素值
     */
    public static int getScreenLonggerDimen() {
        // Keeps the larger of height and width from the app resources' metrics, so the orientation
        // at the first call does not matter; on a square screen the width is kept.
        if (longDimen == 0) {
            //获取屏幕宽高
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            if (height > width) {
                longDimen = height;
            } else {
                longDimen = width;
            }
        }
        return longDimen;
    }


    /**
     * 获得屏幕长边长度---真实宽高值
     *
     * @return 屏幕长边长度 像素值
     */
    public static int getScreenLonggerDimen_real(Context context) {
        // Queries the default display through the given context's WindowManager instead of the app
        // resources; once a value is cached, later calls ignore the context argument.
        if (longDimen_real == 0) {
            //获取屏幕宽高
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            if (height > width) {
                longDimen_real = height;
            } else {
                longDimen_real = width;
            }

            // A fixed 144-pixel correction for one model string is added to the long side only;
            // getScreenShorterDimen_real makes no such adjustment.
            if (Build.MODEL.equals("SM-G9500")) {//SM-G9500 获取的高度补偿 144 像素
                longDimen_real += 144;
            }
        }
        return longDimen_real;
    }


    /**
     * 获得屏幕短边长度
     *
     * @return 屏幕短边长度 像素值
     */
    public static int getScreenShorterDimen() {
        if (shortDimen == 0) {
            //获取屏幕宽高
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            // Mirror of getScreenLonggerDimen: the smaller side is cached, and height is chosen
            // when the two are equal.
            if (height > width) {
                shortDimen = width;
            } else {
                shortDimen = height;
            }
        }
        return shortDimen;
    }

    /**
     * 获得屏幕短边长度---真实宽高值
     *
     * @return 屏幕短边长度 像素值
     */
    public static int getScreenShorterDimen_real(Context context) {
        if (shortDimen_real == 0) {
            //获取屏幕宽高
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            if (height > width) {
                shortDimen_real = width;
            } else {
                shortDimen_real = height;
            }
        }
        return shortDimen_real;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale and time zone and formats
     * the long as epoch milliseconds; an invalid pattern throws IllegalArgumentException.
     */
    public static String getFormatTime(long l, String format) {
        SimpleDateFormat simdf = new SimpleDateFormat(format);
        return simdf.format(l);
    }

    public static void resetFastClick() {
        lastClickTime = 0;
    }

    /**
     * 创建时间
     *
     * @return 时间戳，yyyyMMddHHmmss
     */
    public static String getCreateTime() {
        // Yields 14 digits: four for the year and two each for month, day, hour, minute and
        // second.
        return getFormatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    public static boolean isMobileExact(String number) {
        return isMatch(REGEX_MOBILE_EXACT, number);
    }

    public static boolean isMatch(String regex, String str) {
        // Pattern.matches requires the whole string to match; null, empty or literal "null" input
        // is rejected before the regex runs.
        return !isNullString(str) && Pattern.matches(regex, str);
    }

    /**
     * 判断字符串是否为 null、空 或者为"null"
     *
     * @param str 传入的字符串
     * @return 是否为空 或 null
     */
    public static boolean isNullString(@Nullable String str) {
        // The literal text "null" also counts as empty, so a value built by concatenating a null
        // reference is treated the same as a missing one.
        return str == null || str.length() == 0 || "null".equals(str);
    }


    /**
     * 功能：判断字符串是否为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character backwards and stops at the first non-digit; an empty
        // string passes, a null one throws NullPointerException, and Character.isDigit also
        // accepts non-ASCII Unicode digits.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否手机号码
     *
     * @param mobile
     * @return true 是手机号码 false 不是
     */
    public static boolean isMobile(String mobile) {
        boolean isMobile = false;

        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        //判断手机号合法性  "[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9中的一个，"\\d{9}"代表后面是0～9的数字，有9位。
        if (mobile.matches("[1][3456789]\\d{9}") || mobile.matches("[8][0][0][8][0][0]\\d{5}")) {// 800800开头
            isMobile = true;
        }
        return isMobile;
    }

    /**
     * 是否有可用网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the active network is consulted, and isAvailable is used rather than a
            // connected check; a null context or no active network gives false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * 功能：判断是否全数字或者字母
     *
     * @param CheckStr
     * @param isHaveChinese 是否可以含有汉字
     * @return
     */
    public static boolean checkTextLegal(String CheckStr, boolean isHaveChinese) {
        // 只验证数字、字母、汉字
        Pattern p = Pattern.compile("[a-zA-Z0-9]+$");
        // matches() already anchors both ends of the first pattern; the second also allows the CJK
        // range U+4E00 to U+9FA5. Both need at least one character, so an empty string gives
        // false.
        if (isHaveChinese) {
            p = Pattern.compile("^[a-zA-Z0-9\u4E00-\u9FA5]+$");
        }
        Matcher m = p.matcher(CheckStr);
        return m.matches();
    }


    /**
     * dip转换成像素值
     *
     * @param dpValue dip值
     * @return 像素值 int类型
     */
    public static int dip2px(float dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp转换成px
     *
     * @param spValue sp里面的值
     * @return px
     */
    public static int sp2px(float spValue) {
        // Same rounding as dip2px, but scaledDensity follows the user's font-size setting.
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }


    //禁止输入空格
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // Returning "" drops the inserted text and null keeps it; only an insertion that
                // is exactly one space is dropped, so pasted text that contains spaces gets
                // through.
                if (charSequence.equals(" ")){
                    return "";
                }
                return null;
            }
        };

        // setFilters replaces every filter already on the EditText, including any length limit.
        editText.setFilters(new InputFilter[]{filter});
    }


    //禁止输入特殊字符和空格
    public static void setEditTextInhibitInputSpeChat(EditText editText) {

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                Matcher matcher = pattern.matcher(source.toString());
                // One matching character anywhere in the inserted text rejects the whole
                // insertion, not just that character; the set covers both ASCII and full-width
                // punctuation.
                if (matcher.find()) {
                    return "";
                }
                if (source.equals(" ")){
                    return "";
                }
                return null;
            }
        };

        editText.setFilters(new InputFilter[]{filter});
    }


    /**
     * 复制到剪贴板
     *
     * @param content: 复制的内容
     */
    public static void copyToClip(String content) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context
                .CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
    }

    //清空剪贴板内容
    public static void clearClip() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context
                .CLIPBOARD_SERVICE);
        // Clearing works by replacing the primary clip with one whose label and text are null.
        ClipData clip = ClipData.newPlainText(null, null);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 粘贴剪贴板的内容
     */
    public static String pasteFromClip() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context
                .CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboard.getPrimaryClip();
        String pasteString = "";
        // Only the first item's text is read; no clip, no items, or an item without text gives "".
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            CharSequence text = primaryClip.getItemAt(0).getText();
            if (!TextUtils.isEmpty(text)) {
                pasteString = text.toString();
            }
        }
        return pasteString;
    }

    /**
     * 获取软件版本名
     */
    public static String getAppVersionName(Context context) {
        PackageManager pm;
        String versionName = "";
        if (context != null) {
            pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi;
                try {
                    // Looks up this package's own info with no flags; a failed lookup is printed
                    // and leaves the result as "", while a null versionName is returned as null.
                    pi = pm.getPackageInfo(context.getPackageName(), 0);
                    if (pi != null) {
                        versionName = pi.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return versionName;
    }

    //获取软件版本号
    public static int getAppVersionCode(Context context) {
        PackageManager pm;
        // -1 means no version code was found: null context, no PackageManager or a failed lookup.
        int versionCode = -1;
        if (context != null) {
            pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi;
                try {
                    pi = pm.getPackageInfo(context.getPackageName(), 0);
                    if (pi != null) {
                        versionCode = pi.versionCode;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return versionCode;
    }

    //弹出键盘
    public static void showInput(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        // showSoftInput acts on the focused view, so the EditText is made focusable and focused
        // first; flag 0 asks for the keyboard without forcing it.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 开启输入法，其中0表示非强制开启键盘
        imm.showSoftInput(et, 0);
    }

    //是否是oppo
    public static boolean isOPPO() {
        Log.i("haha", "android.os.Build.MODEL=" + Build.MODEL);
        // Substring match on Build.MODEL, so any model name containing this text matches; each
        // model check here also logs the model on every call.
        if (Build.MODEL.contains("OPPO")) {
            return true;
        }
        return false;
    }

    public static boolean isSM_N95() {
        Log.i("haha", "android.os.Build.MODEL=" + Build.MODEL);
        // Exact string comparison, as in the other single-model checks, unlike the substring
        // checks in isOPPO and isMI.
        if ("SM-N9500".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static boolean isSM_8870() {
        Log.i("haha", "android.os.Build.MODEL=" + Build.MODEL);
        if ("SM-G8870".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }


    public static boolean isMI() {
        Log.i("haha", "android.os.Build.MODEL=" + Build.MODEL);
        // Case-sensitive substring match: any model string containing the two capital letters MI
        // anywhere matches.
        if (Build.MODEL.contains("MI")) {
            return true;
        }
        return false;
    }


    public static boolean isHuaWei_Mata10() {
        Log.i("haha", "android.os.Build.MODEL=" + Build.MODEL);
        if ("ALP-AL00".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static boolean isHuaWei_P30() {
        Log.i("haha", "android.os.Build.MODEL=" + Build.MODEL);
        if ("ELE-AL00".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    //是否是 OPPO R11s
    public static boolean isOPPO_R11s() {
        Log.i("haha", "android.os.Build.MODEL=" + Build.MODEL);
        if ("OPPO R11s".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }


    /**
     * base64 解码，失败或为空时返回空字符串
     *
     * @param token
     * @return
     */
    public static String decodeBase64(String token) {
        // A null token also returns "" here, since TextUtils.isEmpty covers null.
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        try {
            // Base64.DEFAULT accepts line breaks in the input. UnsupportedEncodingException and
            // IllegalArgumentException, which Base64.decode throws for malformed input, both
            // give "".
            byte[] decodedBytes = Base64.decode(token.getBytes(), Base64.DEFAULT);
            // A String built with a named charset replaces malformed UTF-8 sequences instead of
            // throwing, so decoded bytes that are not valid UTF-8 still produce a string.
            String decodedToken = new String(decodedBytes, "UTF-8");
            VLog.i("Licode token decoded");
            return decodedToken;
        } catch (UnsupportedEncodingException e) {
            VLog.i("Failed to decode token: " + e.getMessage());
            return "";
        } catch (IllegalArgumentException e) {
            VLog.i("Failed to decode token: " + e.getMessage());
            return "";
        }
    }

}
