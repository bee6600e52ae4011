package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK's access token bean.
 */
public class AccessToken {
    private final String mAccessToken;
    private final long mExpiresTime;

    public AccessToken(String accessToken, long expiresTime) {
        mAccessToken = accessToken;
        mExpiresTime = expiresTime;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() > mExpiresTime;
    }
}
