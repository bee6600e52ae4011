package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Stand-in for the QQ open SDK's entry point (Tencent: createInstance, shareToQQ,
 * onActivityResultData). The QQ open platform is not rebuilt; sharing hands the content to the QQ
 * app with a plain ACTION_SEND when QQ is installed:
 * - no QQ app installed → listener.onError(UiError(ERROR_QQ_NOT_INSTALLED, ...)) on the main thread;
 * - otherwise the QQ app is started for a result (REQUEST_QQ_SHARE, or REQUEST_QZONE_SHARE for
 *   cflag 2), and onActivityResultData turns RESULT_OK into onComplete(extras) and anything else into
 *   onCancel.
 * Bundle keys read: req_type (1 link, 5 image), title, summary, targetUrl, imageLocalUrl, cflag.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private Tencent(String appId, Context context) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (!isQQInstalled(activity)) {
            postError(listener, new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", null));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        if (params.getInt("req_type") == 5) {
            String image = params.getString("imageLocalUrl");
            intent.setType("image/*");
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image.startsWith("http") ? Uri.parse(image) : Uri.fromFile(new File(image)));
            }
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
            intent.putExtra(Intent.EXTRA_TEXT, params.getString("title") + "\n" + params.getString("summary")
                    + "\n" + params.getString("targetUrl"));
        }
        int request = params.getInt("cflag") == 2 ? REQUEST_QZONE_SHARE : REQUEST_QQ_SHARE;
        try {
            activity.startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            postError(listener, new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", e.getMessage()));
        }
    }

    /**
     * 处理 QQ 返回的结果；不是分享请求时返回 false
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null || data.getExtras() == null ? new Bundle() : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }

    private static void postError(final IUiListener listener, final UiError error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
