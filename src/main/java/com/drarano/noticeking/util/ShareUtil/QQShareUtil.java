/*
 * Sends link and image shares to QQ or Qzone through one Tencent SDK instance built in the
 * constructor. Each share method fills a Bundle with the keys the SDK reads, sets cflag to 2 for
 * Qzone or 1 for QQ, and calls shareToQQ from the given Activity. Results arrive on the supplied
 * IUiListener.
 */
package com.drarano.noticeking.util.ShareUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.Validator;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * function:QQ分享
 * <p>
 */

public class QQShareUtil {
    private final String APP_ID = "YOUR_QQ_APP_ID";//平台申请到的APP_ID
    private Tencent api;
    private Context mContext;

    public QQShareUtil(Context context) {
        // Built once per helper; mContext is kept only to read the app name resource.
        api = Tencent.createInstance(APP_ID, context);
        mContext = context;
    }

    /**
     * 分享链接到QQ、QQ空间
     *
     * @param shareAc    分享的Activity
     * @param targetUrl  分享的链接地址(网页访问)
     * @param title      分享的标题
     * @param summary    分享的描述
     * @param isMomment  是否分享到空间
     * @param mUiListener 回调
     */
    public void webpageShare(Activity shareAc, String targetUrl, String title, String summary,
                             boolean isMomment, IUiListener mUiListener) {
        // Null or empty arguments fall back to a default link and the default title and
        // description strings, so the request never carries blank fields.
        if (targetUrl == null || "".equals(targetUrl)) {
            targetUrl = "http://www.share-default.example";
        }
        if (title == null || "".equals(title)) {
            title = shareAc.getString(R.string.share_default_title);
        }
        if (summary == null || "".equals(summary)) {
            summary = shareAc.getString(R.string.share_default_desc);
        }
        final Bundle params = new Bundle();
        // req_type 1 is used for this link share, and 5 for the image share below.
        params.putInt("req_type", 1);
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("appName", mContext.getResources().getString(R.string.app_name));
        if(isMomment){//分享空间
            params.putInt("cflag", 2);
        } else {
            params.putInt("cflag", 1);
        }
        api.shareToQQ(shareAc, params, mUiListener);
    }

    /**
     * 分享图片到QQ、QQ空间
     *
     * @param shareAc   分享的Activity
     * @param picPath   图片的路径
     * @param isMomment 是否分享到空间
     * @param listener  回调
     */
    public void imageShare(Activity shareAc, String picPath, boolean isMomment,
                           IUiListener listener) {
        // Only non-web paths are size-checked: a local file of 5*1024*1024 = 5,242,880 bytes or
        // more is reported to the listener as UiError -16 and the share stops; with a null
        // listener it stops silently.
        if (!Validator.isWebPage(picPath)) {//本地图片
            File file = new File(picPath);
            if(file.length() >= 5*1024*1024){
                if(listener!=null) listener.onError(new UiError(-16,"图片太大，请压缩到5M内再分享!",null));
                return;
            }
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("appName", mContext.getResources().getString(R.string.app_name));
        params.putString("imageLocalUrl", picPath);
        if (isMomment) {//分享空间
            params.putInt("cflag", 2);
        } else {
            params.putInt("cflag", 1);
        }
        api.shareToQQ(shareAc, params, listener);
    }
}
