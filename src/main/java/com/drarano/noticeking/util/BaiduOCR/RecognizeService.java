/*
 * Wraps three Baidu OCR SDK requests: general text with word locations, high-accuracy basic text,
 * and business cards. Each request is built for one image file and sent through OCR.getInstance.
 * Results come back through OnResultListener callbacks, not as return values, and only the JSON
 * string is passed on to the ServiceListener. On error, the message is logged and handed to that
 * same onResult, so a listener always gets exactly one string per call.
 */
package com.drarano.noticeking.util.BaiduOCR;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.drarano.noticeking.util.MontLog;

import java.io.File;

/**
 * 文字识别：把图片文件交给 OCR，识别结果（JSON 字符串）回调给 ServiceListener；
 * 识别失败时回调错误信息，调用方解析失败即按“未识别”处理。
 */
public class RecognizeService {

    private static final String TAG = "RecognizeService";

    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * 通用文字识别（含位置信息）
     */
    public static void recGeneral(Context ctx, String filePath, final ServiceListener listener) {
        GeneralParams param = new GeneralParams();
        // Asks the service to detect image orientation, return vertex coordinates for each result,
        // and use the small granularity setting.
        param.setDetectDirection(true);
        param.setVertexesLocation(true);
        param.setRecognizeGranularity(GeneralParams.GRANULARITY_SMALL);
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeGeneral(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // getJsonRes hands over the raw JSON text and leaves parsing to the listener.
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                MontLog.e(TAG, "recGeneral " + error.getMessage());
                // Error text goes to the success callback, so the listener must cope with input
                // that is not JSON.
                listener.onResult(error.getMessage());
            }
        });
    }

    /**
     * 高精度文字识别
     */
    public static void recAccurateBasic(Context ctx, String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        // Only orientation detection is set; this request carries no location options.
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeAccurateBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                MontLog.e(TAG, "recAccurateBasic " + error.getMessage());
                listener.onResult(error.getMessage());
            }
        });
    }

    /**
     * 名片识别
     */
    public static void recBusinessCard(Context ctx, String filePath, final ServiceListener listener) {
        // Business cards use the plain request params with just the image file.
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        // The result type differs from the other two requests, but the listener still receives
        // only its JSON string.
        OCR.getInstance(ctx).recognizeBusinessCard(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                MontLog.e(TAG, "recBusinessCard " + error.getMessage());
                listener.onResult(error.getMessage());
            }
        });
    }
}
