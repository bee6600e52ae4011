package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's text understanding callback.
 */
public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
