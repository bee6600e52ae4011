package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the iFlytek MSC SDK's speech synthesiser (SpeechSynthesizer); no voice is produced.
 * Parameters are kept. startSpeaking plays the text out in time through the listener, on the main
 * thread: onSpeakBegin, onBufferProgress, onSpeakProgress per character (at a pace set by the "speed"
 * parameter, 0-100, default 50), then onCompleted(null). stopSpeaking ends it without onCompleted.
 */
public class SpeechSynthesizer {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> mParams = new HashMap<>();
    private int mSession = 0;

    private SpeechSynthesizer() {
    }

    /**
     * The context is ignored by this stub, whereas the real SDK uses it to set up the synthesis
     * engine.
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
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

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        final int session = ++mSession;
        final int length = text == null ? 0 : text.length();
        // 语速 50 时每字 250 毫秒，语速越大越快
        int speed = 50;
        try {
            speed = Integer.parseInt(mParams.get(SpeechConstant.SPEED));
        } catch (Exception ignored) {
        }
        final long perChar = Math.max(50, 250 * 50 / Math.max(1, speed));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession || listener == null) {
                    return;
                }
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, length, null);
            }
        });
        for (int i = 1; i <= Math.max(1, length); i++) {
            final int pos = Math.min(i, length);
            final boolean last = i >= length;
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (session != mSession) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSpeakProgress(length == 0 ? 100 : pos * 100 / length, Math.max(0, pos - 1), pos);
                    }
                    if (last) {
                        if (listener != null) {
                            listener.onCompleted(null);
                        }
                    }
                }
            }, perChar * i);
        }
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        mSession++;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
