/*
 * Base for API classes: its constructor fills a Gson instance, the application Context and the
 * app-wide OkHttpManager, so subclasses can build and send requests without further setup.
 */
package com.drarano.noticeking.business;

import android.content.Context;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.network.okhttp.OkHttpManager;

public class BaseApi2 {
    protected Gson gson = null;
    protected OkHttpManager okHttpManager = null;
    protected Context mContext = null;

    public BaseApi2() {
        this.gson = new Gson();
        this.mContext = App.getContext();
        this.okHttpManager = ((App) App.getContext().getApplicationContext()).getOkHttpManager();
    }

}
