/*
 * Application subclass whose onCreate sets up the local database, push, text recognition, skins,
 * foreground tracking and the UI language in a fixed order. It keeps itself in a static field for
 * global access. The OkHttpManager and the video cache proxy are built on first request. The
 * personal info is held in memory, with the last LitePal row as a fallback.
 */
package com.drarano.noticeking;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.danikula.videocache.HttpProxyCacheServer;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.util.BaiduOCR.InitOCR;
import com.drarano.noticeking.util.Foreground;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.MultiLanguageUtil;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

import cn.feng.skin.manager.loader.SkinManager;
import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口（清单里的 Application）。启动时初始化数据库、推送、识图、皮肤和界面语言。
 */
public class App extends Application {

    private static final String TAG = "App";

    /**
     * 界面语言：1 简体中文，2 繁体中文（见 MultiLanguageUtil）
     */
    public static int LANGUAGE_TYPE = 1;

    private static App instance;

    private OkHttpManager okHttpManager;

    /**
     * 个人信息（主页查询后设置）
     */
    private QueryPersonalInfoResponse infoResponse;

    /**
     * 视频边下边播的本地代理
     */
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything later in onCreate can already reach the app through getInstance
        // or getContext.
        instance = this;
        // 代码里用 Uri.fromFile 把文件交给其他应用（打开、分享、安装），不检查 file:// 的暴露
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // 数据库
        LitePal.initialize(this);
        // 推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // 识图
        InitOCR.initAccessTokenWithAkSk();
        // 皮肤：恢复上次选择的皮肤
        SkinManager.getInstance().init(this);
        // init has to run before load.
        SkinManager.getInstance().load();
        // 前后台
        Foreground.init(this);
        // 语言
        MultiLanguageUtil.getInstance().setConfiguration(this);
        // Read only after setConfiguration has applied the saved language.
        LANGUAGE_TYPE = MultiLanguageUtil.getInstance().getLanguageType();
        MontLog.i(TAG, "onCreate LANGUAGE_TYPE:" + LANGUAGE_TYPE);
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public OkHttpManager getOkHttpManager() {
        // Built on the first call rather than in onCreate, then reused for the life of the
        // process.
        if (okHttpManager == null) {
            okHttpManager = new OkHttpManager(this);
        }
        return okHttpManager;
    }

    /**
     * 个人信息；还没有查询过时取上次保存的，都没有时为空对象
     */
    public QueryPersonalInfoResponse getInfoResponse() {
        if (infoResponse == null) {
            infoResponse = DataSupport.findLast(QueryPersonalInfoResponse.class);
            // The empty fallback is not stored. Until something is set, each call queries the
            // database again and returns a new empty object.
            if (infoResponse == null) {
                return new QueryPersonalInfoResponse();
            }
        }
        return infoResponse;
    }

    public void setInfoResponse(QueryPersonalInfoResponse infoResponse) {
        this.infoResponse = infoResponse;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // Accepts any Context because it goes through the application context. The proxy is
        // created once and then reused.
        App app = (App) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
