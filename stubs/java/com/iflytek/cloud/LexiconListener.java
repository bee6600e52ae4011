package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's lexicon upload callback; error is null on success.
 */
public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
