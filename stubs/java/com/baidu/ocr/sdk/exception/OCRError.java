package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for the Baidu OCR SDK's error: a code and a message.
 */
public class OCRError extends Exception {
    /** 没有可用的 access token */
    public static final int ACCESS_TOKEN_INVALID = 110;
    /** 授权文件读取失败 */
    public static final int LICENSE_FILE_ERROR = 283501;
    /** 图片文件不存在或不是图片 */
    public static final int IMAGE_FORMAT_ERROR = 216201;
    /** 参数缺失 */
    public static final int PARAM_ERROR = 216100;

    private final int mErrorCode;

    public OCRError(int errorCode, String message) {
        super("[" + errorCode + "] " + message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
