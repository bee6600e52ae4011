package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's understanding result: the semantic JSON as a string.
 */
public class UnderstanderResult {
    private final String mResult;

    public UnderstanderResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }

    /** 0: no special objects (file descriptors) in the result. */
    public int describeContents() {
        return 0;
    }
}
