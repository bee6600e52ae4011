/*
 * Gets a Baidu OCR SDK access token in one of three ways: from a license file, by default, or with
 * a key pair. Success is recorded in a shared static flag that checkTokenStatus reports. Each init
 * call is asynchronous, so the flag turns true only when the SDK calls onResult; errors are only
 * printed and leave the flag as it was. Only the key-pair path stores the token string. onDestroy
 * releases the SDK instance got from the application context.
 */
package com.drarano.noticeking.util.BaiduOCR;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.drarano.noticeking.App;

public class InitOCR {

    /**
     * 以license文件方式初始化
     */
    public static void initAccessTokenLicenseFile() {
        OCR.getInstance(App.getContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败
                error.printStackTrace();
            }
        }, "aip.license", App.getContext());
    }

    /**
     * This stays empty unless initAccessTokenWithAkSk succeeds.
     */
    public static String token = "";
    /**
     * Nothing here sets this back to false, so after one success it stays true, even after
     * onDestroy.
     */
    private static boolean hasGotToken = false;
    public static boolean checkTokenStatus() {
        return hasGotToken;
    }

    public static void initAccessToken() {
        OCR.getInstance(App.getContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;
            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }

        }, App.getContext());
    }

    /**
     * 以ak，sk方式初始化
     */
    public static void initAccessTokenWithAkSk() {
        OCR.getInstance(App.getContext()).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                 token = accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, App.getContext(), "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    /**
     * 释放OCR资源
     */
    public static void onDestroy() {
        OCR.getInstance(App.getContext()).release();
    }

}
