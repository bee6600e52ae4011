/*
 * Holds the base addresses that the app's network code builds requests from, as mutable public
 * static strings. The field initializers run first. The static block then overwrites them with the
 * set for the environment chosen by CUR_ENVIRONMENT. Last, when the noticeking.server system
 * property is present, it points every address at that one server. at() applies the same
 * redirection to full addresses kept elsewhere in the code.
 */
package com.drarano.noticeking.util;

public class ConfigIP {

    /**
     * The derived addresses below are concatenated from URL once, at class initialization, so a
     * later change to URL does not reach them. That is why every branch of the static block
     * recomputes them right after setting URL.
     */
    public static String URL = "http://203.0.113.1:8500/";
    public static String AUTH_URL = URL+"auth/v1/";// 各种认证请求
    public static String CONTACT_URL = URL+"sabk/v1/";// 联系人请求
    /**
     * 富信业务 请求
     */
    public static String BUSIENSS_URL_RICH = URL + "rms/v1/";
    public static String BUSINESS_URL = URL + "bus/v1/";
    public static String VIDEO_URL = URL+"video/v1/";
    public static String VOICE_URL = URL+"voice/v1/";// 语音服务器请求
    /**
     * Only the customer branch and the noticeking.server override reassign this field; under the
     * pre-release, release and test environments it keeps this initializer value.
     */
    public static String VOICE_NOTICE_URL = "http://203.0.113.2:8048/voicenotice/v1/";
    public static String RECHARGE_URL = "http://203.0.113.3:8400/tzwp/";// 充值界面请求
    // H5服务
    public static String H5_SERVICE = "http://test.example:9200/";
    public static String UPLOADFILE = "http://203.0.113.4:9100/tzwc/"; // 上传文件

    public static String H5_SCHEDULE = "http://203.0.113.5:6801";

    /** 设置 noticeking.server 时的替身服务器地址（未设置为 null） */
    private static String SERVER;

    /**
     *接口环境
     */
    private static final int CustomerInterface=0; //定制化环境
    private static final int PreReleaseInterface=1;// 预上线环境
    private static final int ReleaseInterface=2;// 正式环境
    private static final int TestInterface=3; // 测试环境

    /**
     * 默认设置正式环境
     */
    private static final int CUR_ENVIRONMENT=ReleaseInterface;//当前环境


    static {
        // CUR_ENVIRONMENT is a compile-time constant set to ReleaseInterface, so only the release
        // branch runs; selecting another environment means changing that constant and rebuilding.
        switch (CUR_ENVIRONMENT){
            case CustomerInterface:
                /** 定制化环境 **/
                URL = "http://203.0.113.1:8500/";
                AUTH_URL = URL + "auth/v1/";
                CONTACT_URL = URL + "sabk/v1/";
                BUSIENSS_URL_RICH = URL + "rms/v1/";
                BUSINESS_URL = URL + "bus/v1/";
                VIDEO_URL = URL + "video/v1/";
                VOICE_URL = URL + "voice/v1/";
                VOICE_NOTICE_URL = "http://203.0.113.2:8048/voicenotice/v1/";
                RECHARGE_URL = "http://10.10.202.50:8322/tzwm/";
                H5_SERVICE = "http://10.10.202.231:8201/";
                UPLOADFILE = "http://10.10.202.131:9100/tzwc/";
                H5_SCHEDULE = "http://203.0.113.2:8001";
                break;
            case PreReleaseInterface:
                URL = "http://203.0.113.3:8300/";
                AUTH_URL = URL + "auth/v1/";
                CONTACT_URL = URL + "sabk/v1/";
                BUSIENSS_URL_RICH = URL + "rms/v1/";
                BUSINESS_URL = URL + "bus/v1/";
                VIDEO_URL = URL + "video/v1/";
                VOICE_URL = URL + "voice/v1/";
                RECHARGE_URL = "http://203.0.113.3:8400/tzwp/";
                H5_SERVICE = "http://203.0.113.3:9200/";
                UPLOADFILE = "http://203.0.113.3:9100/tzwc/";
                H5_SCHEDULE = "http://203.0.113.5:6801";
                break;
            case ReleaseInterface:
                /** 正式环境 **/
                URL = "http://service.example:9649/";
                AUTH_URL = URL + "auth/v1/";
                CONTACT_URL = URL + "sabk/v1/";
                BUSIENSS_URL_RICH = URL + "rms/v1/";
                BUSINESS_URL = URL + "bus/v1/";
                VIDEO_URL = URL + "video/v1/";
                VOICE_URL = URL + "voice/v1/";
                RECHARGE_URL = "http://pay.example:9639/tzwp/";
                H5_SERVICE = "http://h.example/";
                UPLOADFILE = "http://con.example:9600/tzwc/"; // 上传文件
                H5_SCHEDULE = "http://web.example:9645";
                break;
            case TestInterface:
                URL = "http://203.0.113.6:9649/";
                AUTH_URL = URL + "auth/v1/";
                CONTACT_URL = URL + "sabk/v1/";
                BUSIENSS_URL_RICH = URL + "rms/v1/";
                BUSINESS_URL = URL + "bus/v1/";
                VIDEO_URL = URL + "video/v1/";
                VOICE_URL = URL + "voice/v1/";
                RECHARGE_URL = "http://203.0.113.6:9639/tzwp/";// 充值界面请求
                H5_SERVICE = "http://203.0.113.6:9610/"; // h5服务
                UPLOADFILE = "http://203.0.113.6:9600/tzwc/"; // 上传文件

                H5_SCHEDULE = "http://web.example:9645";
                break;

        }
        // 系统属性 noticeking.server（如 http://127.0.0.1:PORT/）指向本地替身服务器 stubs/server，替换上面的地址
        String server = SERVER = System.getProperty("noticeking.server");
        if (server != null) {
            // Every address, including those that normally live on separate hosts, is rebased onto
            // the one server while keeping its own path suffix; H5_SERVICE becomes the server root
            // itself.
            URL = server; AUTH_URL = URL + "auth/v1/"; CONTACT_URL = URL + "sabk/v1/"; BUSIENSS_URL_RICH = URL + "rms/v1/"; BUSINESS_URL = URL + "bus/v1/";
            VIDEO_URL = URL + "video/v1/"; VOICE_URL = URL + "voice/v1/"; VOICE_NOTICE_URL = URL + "voicenotice/v1/"; RECHARGE_URL = URL + "tzwp/";
            H5_SERVICE = URL; UPLOADFILE = URL + "tzwc/"; H5_SCHEDULE = URL + "schedule";
        }
    }

    /** 代码里写死的其他主机（对象存储、帮助文件、直播调度）：设置了 noticeking.server 时换成替身服务器，路径不变（中文等按 URL 编码） */
    public static String at(String address) {
        return SERVER == null ? address : SERVER + android.net.Uri.encode(address.replaceFirst("^\\w+://[^/]*/?", ""), "/?&=%:@+,;");
    }

}
