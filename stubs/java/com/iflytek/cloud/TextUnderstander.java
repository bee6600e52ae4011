package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for the iFlytek MSC SDK's text understanding engine (TextUnderstander); the semantic
 * cloud is not rebuilt. understandText answers through the listener, on the main thread, with the
 * semantic JSON of "not understood": {"rc":4,"text":<the text>,"sessionIsEnd":true}. Empty text
 * answers with an error. Parameters are kept.
 */
public class TextUnderstander {
    /** rc 4：没有匹配的技能，未能理解 */
    private static final int RC_NOT_UNDERSTOOD = 4;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> mParams = new HashMap<>();
    private boolean mUnderstanding = false;
    private int mSession = 0;

    private TextUnderstander() {
    }

    public static TextUnderstander createTextUnderstander(Context context, final InitListener listener) {
        final TextUnderstander understander = new TextUnderstander();
        if (listener != null) {
            understander.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return understander;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public boolean isUnderstanding() {
        return mUnderstanding;
    }

    public int understandText(final String text, final TextUnderstanderListener listener) {
        if (mUnderstanding) {
            return ErrorCode.ERROR_ENGINE_BUSY;
        }
        mUnderstanding = true;
        final int session = ++mSession;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                mUnderstanding = false;
                if (text == null || text.length() == 0) {
                    listener.onError(new SpeechError(ErrorCode.ERROR_INVALID_DATA, "文本为空"));
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("rc", RC_NOT_UNDERSTOOD);
                    json.put("text", text);
                    json.put("sessionIsEnd", true);
                    listener.onResult(new UnderstanderResult(json.toString()));
                } catch (JSONException e) {
                    listener.onError(new SpeechError(ErrorCode.ERROR_INVALID_DATA, e.getMessage()));
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void cancel() {
        mSession++;
        mUnderstanding = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
