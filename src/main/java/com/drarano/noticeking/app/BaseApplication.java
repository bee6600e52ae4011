/*
 * Static access to the App instance for the live module.
 */
package com.drarano.noticeking.app;

import com.drarano.noticeking.App;

/**
 * 直播模块使用的 Application 入口，即 App。
 */
public class BaseApplication {

    public static App getInstance() {
        return App.getInstance();
    }
}
