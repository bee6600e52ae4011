/*
 * Holds the engine's server endpoints as fixed paths relative to the API base URL, plus the SDK
 * mode flag and the current environment. One eagerly created instance serves all callers, so an
 * mCurEnv set anywhere is seen everywhere. Each path method only returns its constant string and
 * builds nothing per call.
 */
package com.drarano.mnrtclib.config;

/**
 * 引擎服务端接口地址（相对 ApiManager.BASE_URL）与运行环境
 */
public class MNRequestConstants {

    /**
     * 运行环境：非正式环境下 VLog 总是输出日志
     */
    public enum ENV {
        ENV_DEBUG,
        ENV_TEST,
        ENV_RELEASE
    }

    /**
     * 以 SDK 方式使用（由 appId/appSecret 换取 AccessToken，不携带登录 token）
     */
    public static boolean IS_SDK = true;

    /**
     * Mutable and shared through the single instance; defaults to release.
     */
    public ENV mCurEnv = ENV.ENV_RELEASE;

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final MNRequestConstants instance = new MNRequestConstants();

    public static MNRequestConstants getInstance() {
        return instance;
    }

    private MNRequestConstants() {
    }

    //获取token
    public String getAccessToken() {
        // No leading slash, so Retrofit appends it to the base URL's path instead of replacing
        // that path.
        return "api/token/getAccessToken";
    }

    //获取验证码
    public String getVerificationCode() {
        return "api/user/getVerificationCode";
    }

    //获取用户信息
    public String getUserInfo() {
        return "api/user/getUserInfo";
    }

    //验证码登录
    public String login() {
        return "api/user/login";
    }

    //设置用户信息
    public String setUserInfo() {
        return "api/user/setUserInfo";
    }

    //子账号登录
    public String loginSub() {
        return "api/user/loginSub";
    }

    //公告
    public String notice() {
        return "api/system/notice";
    }

    /**
     * The room endpoints below share the api/room/ prefix; client open, update info and versions
     * use api/system/ instead.
     */
    public String CREATE_ROOM() {
        return "api/room/create";
    }

    public String EDIT_ROOM() {
        return "api/room/edit";
    }

    public String DELETE_ROOM() {
        return "api/room/delete";
    }

    public String ROOM_LIST() {
        return "api/room/list";
    }

    public String KICK_OUT() {
        return "api/room/kickOut";
    }

    public String GER_RECORDS() {
        return "api/room/records";
    }

    public String CLIENT_OPEN() {
        return "api/system/clientOpen";
    }

    public String GET_ROOM_KEY() {
        return "api/room/getRoomKey";
    }

    public String GET_UPDATE_INFO() {
        return "api/system/getUpdateInfo";
    }

    public String SMSInvitation() {
        return "api/room/smsInvitation";
    }

    public String GET_INFO() {
        return "api/room/getInfo";
    }

    public String GET_ROOM_SHARE_URL() {
        return "api/room/getShareUrl";
    }

    public String initiateCall() {
        return "api/room/initiateCall";
    }

    public String addVersion() {
        return "api/system/addVersion";
    }
}
