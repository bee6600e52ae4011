package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.ResponseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Stand-in for the Baidu OCR SDK's entry point (OCR); the OCR cloud is not rebuilt.
 * Initialisation: initAccessToken reads the credential file from the app's assets ("aip.license" by
 * default) and fails with an OCRError when it is missing or empty; initAccessTokenWithAkSk needs a
 * non-empty key pair. Neither checks the credentials against any server (there is none here): the
 * token handed back is a local session id, valid for 30 days, that only lets recognition run.
 * Recognition (general, accurate, business card) checks the token and the image file the app hands
 * over (it must exist and decode as an image) and then answers with a result that carries NO words:
 * {"log_id":..,"words_result_num":0,"words_result":[]} ({"words_result":{"NAME":[],...}} for a
 * business card) — the app's normal "nothing recognised" path. Errors: OCRError 110 without a token,
 * 216201 for a missing or undecodable image. Callbacks arrive on the main thread.
 */
public class OCR {
    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000;
    private static final String[] CARD_FIELDS = {"ADDR", "FAX", "MOBILE", "NAME", "PC", "URL", "TEL", "COMPANY", "TITLE", "EMAIL"};

    private static OCR sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AccessToken mAccessToken;

    private OCR(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR(context);
        }
        return sInstance;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        initAccessToken(listener, "aip.license", context);
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, final String licenseFile, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] content = null;
                try (InputStream in = context.getAssets().open(licenseFile)) {
                    content = new byte[in.available()];
                    int read = in.read(content);
                    if (read <= 0) {
                        content = null;
                    }
                } catch (IOException e) {
                    content = null;
                }
                if (content == null) {
                    deliverError(listener, new OCRError(OCRError.LICENSE_FILE_ERROR, "授权文件读取失败: " + licenseFile));
                } else {
                    deliverToken(listener);
                }
            }
        }).start();
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            deliverError(listener, new OCRError(OCRError.PARAM_ERROR, "ak/sk 为空"));
            return;
        }
        deliverToken(listener);
    }

    public void release() {
        mAccessToken = null;
        synchronized (OCR.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /**
     * This stub reads only the image file and the direction flag from params; the service also
     * applies options such as the language type.
     */
    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognizeText(params, listener);
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognizeText(params, listener);
    }

    public void recognizeBusinessCard(final OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OCRError error = check(params.getImageFile());
                if (error != null) {
                    deliverError(listener, error);
                    return;
                }
                try {
                    JSONObject fields = new JSONObject();
                    for (String field : CARD_FIELDS) {
                        fields.put(field, new JSONArray());
                    }
                    OcrResponseResult result = new OcrResponseResult();
                    fill(result, new JSONObject().put("words_result_num", 0).put("words_result", fields));
                    deliver(listener, result);
                } catch (JSONException e) {
                    deliverError(listener, new OCRError(OCRError.PARAM_ERROR, e.getMessage()));
                }
            }
        }).start();
    }

    private void recognizeText(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OCRError error = check(params.getImageFile());
                if (error != null) {
                    deliverError(listener, error);
                    return;
                }
                try {
                    GeneralResult result = new GeneralResult();
                    JSONObject json = new JSONObject();
                    if (params.isDetectDirection()) {
                        // This stub always reports direction 0, whereas the service reports the
                        // orientation it detects in the image.
                        result.setDirection(0);
                        json.put("direction", 0);
                    }
                    json.put("words_result_num", 0);
                    json.put("words_result", new JSONArray());
                    fill(result, json);
                    deliver(listener, result);
                } catch (JSONException e) {
                    deliverError(listener, new OCRError(OCRError.PARAM_ERROR, e.getMessage()));
                }
            }
        }).start();
    }

    private OCRError check(File image) {
        if (mAccessToken == null || mAccessToken.hasExpired()) {
            return new OCRError(OCRError.ACCESS_TOKEN_INVALID, "Access token invalid or no longer valid");
        }
        if (image == null || !image.isFile()) {
            return new OCRError(OCRError.IMAGE_FORMAT_ERROR, "image file not found");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new OCRError(OCRError.IMAGE_FORMAT_ERROR, "image format error");
        }
        return null;
    }

    private void fill(ResponseResult result, JSONObject json) throws JSONException {
        // Here log_id is just the current time in milliseconds, not a request id issued by the
        // service, so two results made in the same millisecond carry the same log_id.
        long logId = System.currentTimeMillis();
        json.put("log_id", logId);
        result.setJsonRes(json.toString());
    }

    private void deliverToken(OnResultListener<AccessToken> listener) {
        mAccessToken = new AccessToken("local." + UUID.randomUUID().toString().replace("-", ""),
                System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        deliver(listener, mAccessToken);
    }

    private <T> void deliver(final OnResultListener<T> listener, final T result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private void deliverError(final OnResultListener<?> listener, final OCRError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
