/*
 * Builds a single shared HTTP client stack and wraps each server operation as a method that sends
 * an asynchronous POST. The constructor wires the stack in order: OkHttp client, then Retrofit on
 * top of it, then the ApiService proxy from Retrofit. Most operations start from getBaseInfo(),
 * which holds the access token (and the login token outside SDK mode), add their own fields, and
 * serialize the map to a JSON body through getReqBody(). setUserInfo sends a multipart form
 * instead. Every call is enqueued with a BaseResponseBody, which turns the reply into the caller's
 * callback using the given bean class.
 */
package com.drarano.mnrtclib.utils.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarano.mnrtclib.MNRTCEngine;
import com.drarano.mnrtclib.bean.net.BaseBean;
import com.drarano.mnrtclib.bean.net.NAccessTokenInfo;
import com.drarano.mnrtclib.bean.net.NInitiateCall;
import com.drarano.mnrtclib.bean.net.NLogin;
import com.drarano.mnrtclib.bean.net.NNotice;
import com.drarano.mnrtclib.bean.net.NRecordInfo;
import com.drarano.mnrtclib.bean.net.NRoomCreate;
import com.drarano.mnrtclib.bean.net.NRoomDelete;
import com.drarano.mnrtclib.bean.net.NRoomInfo;
import com.drarano.mnrtclib.bean.net.NRoomKey;
import com.drarano.mnrtclib.bean.net.NRoomKick;
import com.drarano.mnrtclib.bean.net.NRoomList;
import com.drarano.mnrtclib.bean.net.NRoomShareUrl;
import com.drarano.mnrtclib.bean.net.NUpdateInfo;
import com.drarano.mnrtclib.bean.net.NUserInfo;
import com.drarano.mnrtclib.bean.net.NVerificationCode;
import com.drarano.mnrtclib.callback.BaseCallBack;
import com.drarano.mnrtclib.callback.MNGetTokenCallBack;
import com.drarano.mnrtclib.callback.MNLoginCodeCallBack;
import com.drarano.mnrtclib.callback.MNRecordInfoCallBack;
import com.drarano.mnrtclib.callback.MNRoomCreateCallBack;
import com.drarano.mnrtclib.callback.MNRoomDeleteCallBack;
import com.drarano.mnrtclib.callback.MNRoomEditCallBack;
import com.drarano.mnrtclib.callback.MNRoomInfoCallBack;
import com.drarano.mnrtclib.callback.MNRoomKeyCallBack;
import com.drarano.mnrtclib.callback.MNRoomKickCallBack;
import com.drarano.mnrtclib.callback.MNRoomListCallBack;
import com.drarano.mnrtclib.callback.MNRoomShareUrlCallBack;
import com.drarano.mnrtclib.callback.MNUpdateInfoCallBack;
import com.drarano.mnrtclib.callback.retrofit.ApiService;
import com.drarano.mnrtclib.config.MNRequestConstants;
import com.drarano.mnrtclib.utils.CommonUtils;
import com.drarano.mnrtclib.utils.MD5Util;
import com.drarano.mnrtclib.utils.SpUtils;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Retrofit;

public class ApiManager {

    //api地址
    public static final String BASE_URL = System.getProperty("noticeking.server", "https://api.example"); // 设置了 noticeking.server 时指向替身服务器

    /**
     * Assigned by initApiService() during construction; each request method goes through
     * getApiService(), which returns this field.
     */
    public ApiService mApiService;

    public OkHttpClient mOkHttpClient;

    public Retrofit mRetrofit;

    //连接超时时长
    public static final int CONNECT_TIME_OUT = 15;

    //读取超时时长
    public static final int READ_TIME_OUT = 15;

    /**
     * 获取单例
     */
    public static ApiManager getInstance() {
        // Holder is only loaded on the first call here, so the instance is built lazily, and JVM
        // class initialization ensures it is built once even when threads race.
        return ApiManager.Holder.instance;
    }

    private static class Holder {
        /**
         * If construction throws here (for example from the TLS setup), class initialization fails
         * and every later getInstance() call fails too.
         */
        public static ApiManager instance = new ApiManager();
    }

    private ApiManager() {
        // Order matters: initRetrofit() reads mOkHttpClient and initApiService() reads mRetrofit,
        // so any reordering passes null into the builders.
        initOkHttp();
        initRetrofit();
        initApiService();
    }




    /**
     * 初始化OkHttpClient
     */
    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        // The write timeout reuses READ_TIME_OUT, so connect, read and write each allow 15
        // seconds.
        builder.writeTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        //失败重连
        builder.retryOnConnectionFailure(true);
        //https 证书与主机名校验
        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory());
        // Both values come from the platform defaults in SSLSocketClient, so server certificates
        // are checked against the system trust store.
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        //打印信息（不打印请求体，避免令牌和密码进入日志）
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("okNet", true);
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        builder.addInterceptor(interceptor);
        //创建OkHttpClient
        mOkHttpClient = builder.build();
    }

    /**
     * 初始化Retrofit
     */
    private void initRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL);
        builder.client(mOkHttpClient);
        // baseUrl(String) parses BASE_URL here, so a malformed noticeking.server value throws
        // during construction; the URL is read once and later property changes have no effect.
        mRetrofit = builder.build();
    }

    /**
     * 初始化ApiService
     */
    private void initApiService() {
        // Only request(body, url) and uploadFile(parts, url) are used; in both, the url argument
        // is an endpoint taken from MNRequestConstants.
        mApiService = mRetrofit.create(ApiService.class);
    }


    /**
     * 使用系统默认的证书与主机名校验
     */
    public static class SSLSocketClient {
        public static SSLSocketFactory getSSLSocketFactory() {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is presented; trust comes from
                // getTrustManager().
                sslContext.init(null, getTrustManager(), new SecureRandom());
                return sslContext.getSocketFactory();
            } catch (Exception e) {
                // Checked JCA exceptions are rethrown unchecked, so a TLS setup failure stops the
                // singleton from being created.
                throw new RuntimeException(e);
            }
        }

        public static TrustManager[] getTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the factory load the platform's default trusted CA
                // certificates.
                factory.init((KeyStore) null);
                return factory.getTrustManagers();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static HostnameVerifier getHostnameVerifier() {
            return HttpsURLConnection.getDefaultHostnameVerifier();
        }
    }

    //获取token
    public void getAccessToken(String appId, String appSecret, MNGetTokenCallBack callBack) {
        // Upper-cased signing-certificate digest of the host app, sent as app_sign next to
        // bundle_id so that the request is tied to this app package.
        String appSign = MD5Util.getSignMd5Str(MNRTCEngine.mContext).toUpperCase();
        String pkgName = MNRTCEngine.mContext.getPackageName();
        String createTime = CommonUtils.getCreateTime();
        // Two-level signature: the appSecret bytes are hashed, "#" and createTime are appended,
        // and the result is hashed again. For createTime "T" the outer input is "<hash of
        // secret>#T", so the same createTime must also be sent as create_time.
        String sign = MD5Util.encryptionMD5((MD5Util.encryptionMD5(appSecret.getBytes()) + "#" + createTime).getBytes());
        HashMap hashMap = getBaseInfo();
        hashMap.put("app_id", appId);
        hashMap.put("app_sign", appSign);
        hashMap.put("sign", sign);
        hashMap.put("bundle_id", pkgName);
        hashMap.put("type", "2");
        hashMap.put("create_time", createTime);
        // enqueue runs the call off the caller's thread; this method returns at once and the
        // result arrives only through callBack.
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().getAccessToken()).
                enqueue(new BaseResponseBody(callBack, NAccessTokenInfo.class));
    }


    //获取验证码
    public void getVerificationCode(String phoneNumber, BaseCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        // phoneNumber uses a camelCase key, unlike the snake_case keys used elsewhere; the server
        // field names must match exactly.
        hashMap.put("phoneNumber", phoneNumber);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().getVerificationCode()).
                enqueue(new BaseResponseBody(callBack, NVerificationCode.class));
    }

    //获取用户信息
    public void getUserInfo(String userId, BaseCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("user_id", userId);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().getUserInfo()).
                enqueue(new BaseResponseBody(callBack, NUserInfo.class));
    }

    //登录
    public void login(String userId, String verificationCode, MNLoginCodeCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("user_id", userId);
        hashMap.put("verification_code", verificationCode);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().login()).
                enqueue(new BaseResponseBody(callBack, NLogin.class));
    }

    //设置用户信息
    public void setUserInfo(String userId, String loginToken, String headImgPath, String userName, BaseCallBack callBack) {
        // Unlike the JSON requests, this form does not use getBaseInfo(), so AccessToken is added
        // by hand and loginToken comes from the argument rather than from stored preferences.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", userId);
        builder.addFormDataPart("AccessToken",MNRTCEngine.mToken);
        builder.addFormDataPart("loginToken", loginToken);
        builder.addFormDataPart("user_name", userName);
        // The avatar part is only added for a non-empty path, so a profile can be updated without
        // uploading a file.
        if (!TextUtils.isEmpty(headImgPath)) {
            File file = new File(headImgPath);
            // The file is only read when the body is written during the call; a missing file fails
            // the call then and reaches BaseResponseBody.onFailure instead of throwing here.
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), fileBody);
        }

        MultipartBody multipartBody = builder.build();
        // The parts are taken out of the built form and passed as a list, so uploadFile receives
        // each field as its own part.
        List<MultipartBody.Part> parts = multipartBody.parts();
        getApiService().uploadFile(parts, MNRequestConstants.getInstance().setUserInfo()).
                enqueue(new BaseResponseBody(callBack, NUserInfo.class));
    }

    //服务端子账号登录
    public void loginSub(String userId, String password, BaseCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        // The userId argument is sent under the user_name key.
        hashMap.put("user_name", userId);
        hashMap.put("password", password);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().loginSub()).
                enqueue(new BaseResponseBody(callBack, NLogin.class));
    }

    //获取公告
    public void notice(BaseCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().notice()).
                enqueue(new BaseResponseBody(callBack, NNotice.class));
    }

    //创建房间
    public void createRoom(String roomName, String userId, String roomUserSum, boolean isNeedKey, MNRoomCreateCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("room_name", roomName);
        hashMap.put("user_id", userId);
        hashMap.put("room_user_sum", roomUserSum);
        // The flag is inverted: isNeedKey true sends p2p "0", false sends "1".
        hashMap.put("p2p", isNeedKey ? "0" : "1");
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().CREATE_ROOM()).
                enqueue(new BaseResponseBody(callBack, NRoomCreate.class));
    }

    //房间编辑
    public void editRoom(String roomId, String roomName, String userId, MNRoomEditCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("room_name", roomName);
        hashMap.put("user_id", userId);
        hashMap.put("room_id", roomId);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().EDIT_ROOM()).
                enqueue(new BaseResponseBody(callBack, BaseBean.class));
    }

    //房间删除
    public void deleteRoom(String roomId, String userId, MNRoomDeleteCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("room_id", roomId);
        hashMap.put("user_id", userId);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().DELETE_ROOM()).
                enqueue(new BaseResponseBody(callBack, NRoomDelete.class));
    }

    //获取房间列表
    public void getRoomList(String pageNo, String pageSize, String userId, MNRoomListCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("page_index", pageNo);
        hashMap.put("page_size", pageSize);
        hashMap.put("user_id", userId);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().ROOM_LIST()).
                enqueue(new BaseResponseBody(callBack, NRoomList.class));
    }

    //房间成员踢出
    public void kickOut(String roomId, String userId, String kickUserId, MNRoomKickCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("room_id", roomId);
        hashMap.put("user_id", userId);
        hashMap.put("out_user_id", kickUserId);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().KICK_OUT()).
                enqueue(new BaseResponseBody(callBack, NRoomKick.class));
    }

    //获取呼叫记录
    public void getRecordDatas(String userId, MNRecordInfoCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("user_id", userId);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().GER_RECORDS()).
                enqueue(new BaseResponseBody(callBack, NRecordInfo.class));
    }

    //系统参数
    public void clientOpen(BaseCallBack callBack) {
        // A new formatter is created on each call; the time is sent as text such as "yyyy-MM-dd
        // HH:mm:ss" in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());

        HashMap hashMap = getBaseInfo();
        hashMap.put("time", simpleDateFormat.format(date));
        // type "2" is the same constant that getAccessToken sends.
        hashMap.put("type", "2");
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().CLIENT_OPEN()).
                enqueue(new BaseResponseBody(callBack, NUpdateInfo.class));
    }

    //获取房间的key
    public void getRoomKey(String roomId, String userId, String loginToken, String userInfo, MNRoomKeyCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("user_id", userId);
        // The login token travels under the "password" key for this endpoint.
        hashMap.put("password", loginToken);
        // userInfo is passed through CommonUtils.encodeBase64 before sending, so the server gets
        // the encoded text and not the raw string.
        hashMap.put("userData", CommonUtils.encodeBase64(userInfo));
        hashMap.put("room_id", roomId);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().GET_ROOM_KEY()).
                enqueue(new BaseResponseBody(callBack, NRoomKey.class));
    }

    //检查更新
    public void getUpdateVersion(MNUpdateInfoCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        // Concatenating with "" turns the numeric version code into a String so the map serializes
        // it as a JSON string.
        hashMap.put("version_code", "" + CommonUtils.getAppVersionCode(MNRTCEngine.getAppConext()));
        hashMap.put("pv", "android");
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().GET_UPDATE_INFO()).
                enqueue(new BaseResponseBody(callBack, NUpdateInfo.class));
    }

    //SMS 邀请加入
    public void SMSInvitation(String userId, String phoneNumber, String roomId, BaseCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("user_id", userId);
        hashMap.put("room_id", roomId);
        hashMap.put("phoneNumber", phoneNumber);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().SMSInvitation()).
                enqueue(new BaseResponseBody(callBack, BaseBean.class));
    }

    //邀请码路由 获取房间信息
    public void getRoomInfo(String roomId, MNRoomInfoCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("room_id", roomId);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().GET_INFO()).
                enqueue(new BaseResponseBody(callBack, NRoomInfo.class));
    }

    //获取房间分享连接
    public void getShareUrl(String roomId, MNRoomShareUrlCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("room_id", roomId);
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().GET_ROOM_SHARE_URL()).
                enqueue(new BaseResponseBody(callBack, NRoomShareUrl.class));
    }


    //发起系统电话
    public void initiateCall(String userId, String roomName, boolean isNeedKey, String phoneNumber, String verificationCode, BaseCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("user_id", userId);
        hashMap.put("room_name", roomName);
        // Room size follows the key flag: isNeedKey true gives room_user_sum "2" with p2p "0",
        // false gives "4" with p2p "1".
        hashMap.put("room_user_sum", isNeedKey ? "2" : "4");
        hashMap.put("phoneNumber", phoneNumber);
        // The verificationCode argument is sent under the "password" key.
        hashMap.put("password", verificationCode);
        hashMap.put("p2p", isNeedKey ? "0" : "1");
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().initiateCall()).
                enqueue(new BaseResponseBody(callBack, NInitiateCall.class));
    }


    //添加版本更新
    public void addVersion(String versionCode, String status, String variableDescribe, String filePath, BaseCallBack callBack) {
        HashMap hashMap = getBaseInfo();
        hashMap.put("version_code", versionCode);
        hashMap.put("force_update", status);
        hashMap.put("tips", variableDescribe);
        hashMap.put("url", filePath);
        hashMap.put("pv", "android");
        getApiService().request(getReqBody(hashMap), MNRequestConstants.getInstance().addVersion()).
                enqueue(new BaseResponseBody(callBack, NUpdateInfo.class));
    }

    /**
     * Returns a new map on each call, so one request's fields never leak into another. Callers add
     * their own keys afterwards and can overwrite these defaults.
     */
    private HashMap getBaseInfo() {
        HashMap hashMap = new HashMap();

        // Reads MNRTCEngine.mToken at call time, so requests made before a token is obtained carry
        // whatever value it holds then.
        hashMap.put("AccessToken", MNRTCEngine.mToken);
        if(!MNRequestConstants.IS_SDK) {
            // Outside SDK mode the stored login token is read from preferences under
            // "login_token", with "" when nothing has been saved yet.
            hashMap.put("loginToken", SpUtils.getString(MNRTCEngine.mContext, "login_token", ""));
        }
        return hashMap;
    }

    // 以下为通用方法
    public static String bodyToString(final RequestBody request) {
        // Writes the body into an in-memory okio Buffer and decodes it as UTF-8. A null body gives
        // "" and an IOException gives the marker text "did not work".
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    public ApiService getApiService() {
        return mApiService;
    }

    public RequestBody getReqBody(HashMap<String, String> map) {
        // Gson turns the flat map into a single JSON object, for example
        // {"AccessToken":"…","room_id":"7"}, sent with a UTF-8 JSON content type.
        String json = new Gson().toJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

}
