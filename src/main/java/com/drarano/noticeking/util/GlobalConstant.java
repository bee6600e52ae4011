/*
 * Holds app-wide constants: version and device strings read once when the class loads, local
 * directory paths, template placeholders with their type names, the system message account name,
 * and format strings for H5 page URLs. The static fields are computed at class initialisation, so
 * App's context must already be available when this class is first touched.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.drarano.noticeking.App;

/**
 * 全局常量：版本与设备信息、本地目录、模板占位符、H5 地址
 */
public class GlobalConstant {

    /**
     * 当前 app 版本号（versionName）
     */
    public static final String APPCURVERSION = getAppVersion();
    /**
     * 当前设备型号
     */
    public static final String CURRENTDEVICEMODEL = Build.MODEL;
    /**
     * 系统版本
     */
    public static final String PHONEVERSION = Build.VERSION.RELEASE;

    /**
     * 应用自己的二维码（名片码、签到码）加解密用的密钥：生成与识别都读这里
     */
    public static final String QR_CODE_KEY = "NoticeKingQrCode";

    /**
     * Reads the versionName of this app's own package. Any failure, such as the context not being
     * set yet, gives an empty string instead of breaking class loading.
     */
    private static String getAppVersion() {
        try {
            Context context = App.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本地目录，都以 "/" 结尾
     */
    public static class Config {
        /**
         * Every other directory is built by appending to this base, which is why each one ends
         * with "/" and can take a file name directly.
         */
        public static final String BasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/noticeking/";
        /** 下载、导出的文件 */
        public static final String FilePath = BasePath + "file/";
        /** 图片缓存 */
        public static final String ImagePath = BasePath + "image/";
        /** 语音识别的录音 */
        public static final String MscPath = BasePath + "msc/";
        /** 皮肤包 */
        public static final String SkinPath = BasePath + "skin/";
    }

    /**
     * 模板中可填写的参数：占位符（如 "{日期}"）与其类型名称（如 "日期"）
     */
    public static class Notice {
        /**
         * Each braced placeholder pairs with the bare type name below it; for example, DATE is
         * DATE1 wrapped in braces.
         */
        public static final String DATE = "{日期}";
        public static final String TIME = "{时间}";
        public static final String NUM = "{数值}";
        public static final String TEXT = "{文本}";
        public static final String DATE1 = "日期";
        public static final String TIME1 = "时间";
        public static final String NUM1 = "数值";
        public static final String TEXT1 = "文本";
    }

    /**
     * 系统消息账号
     */
    public static class systemManager {
        public static final String NAME = "系统消息";
    }

    /**
     * H5 页面地址
     */
    public static class WEBVIEWURL {
        /**
         * 贺卡/海报页：模板地址、内容、用户名、日期、开始时间、头像
         */
        public static final String CARDURL = "%s?content=%s&name=%s&date=%s&starttime=%s&icon=%s";
        /**
         * 通知预览页：页面、组织者、时间、直播、地点、标题、联系人
         */
        public static final String CREATENOTICEPREURL = ConfigIP.H5_SERVICE
                + "h5/%s?name=%s&time=%s&live=%s&location=%s&title=%s&contact=%s";
    }
}
