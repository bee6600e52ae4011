package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's error object: a code and its description.
 */
public class SpeechError extends Exception {
    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
        mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mDescription;
    }

    /**
     * 描述文字，withCode 为 true 时带上错误码
     */
    public String getPlainDescription(boolean withCode) {
        return withCode ? mDescription + "(错误码:" + mErrorCode + ")" : mDescription;
    }
}
