package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's dictation result: the result JSON as a string.
 */
public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
