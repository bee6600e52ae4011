package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Stand-in for the iFlytek MSC SDK's dictation engine (SpeechRecognizer); the cloud recogniser is
 * not rebuilt. What it does:
 * - parameters are kept (setParameter("params", null) clears them all);
 * - startListening records the microphone (16 kHz mono PCM) on a worker thread, reports the volume,
 *   and applies vad_bos / vad_eos (ms): no voice within vad_bos gives error 10118, silence for vad_eos
 *   after voice ends the session like stopListening;
 * - at the end it writes the recording to asr_audio_path (wav or pcm after audio_format) and answers
 *   with one last result in the dictation JSON shape ({"sn":1,"ls":true,"ws":[...]}, plus "pgs":"apd"
 *   when dwa=wpgs). No speech is turned into words here, so "ws" is empty;
 * - updateLexicon checks that the word list is JSON and answers through the listener.
 * Every callback arrives on the main thread.
 */
public class SpeechRecognizer {
    private static final String TAG = "SpeechRecognizer";
    private static final int SAMPLE_RATE = 16000;
    /** 音量高于此值视为有声音 */
    private static final int VOICE_LEVEL = 3;

    private static SpeechRecognizer sRecognizer;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> mParams = new HashMap<>();
    private final HashMap<String, String> mLexicons = new HashMap<>();
    private volatile boolean mListening = false;
    private volatile boolean mStopRequested = false;
    private Thread mRecordThread;
    private volatile int mSession = 0;

    private SpeechRecognizer(Context context) {
        mContext = context;
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        sRecognizer = new SpeechRecognizer(context);
        if (listener != null) {
            sRecognizer.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return sRecognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return sRecognizer;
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

    public boolean isListening() {
        return mListening;
    }

    public int startListening(final RecognizerListener listener) {
        if (mListening) {
            return ErrorCode.ERROR_ENGINE_BUSY;
        }
        mListening = true;
        mStopRequested = false;
        final int session = ++mSession;
        final long vadBos = paramLong(SpeechConstant.VAD_BOS, 5000);
        final long vadEos = paramLong(SpeechConstant.VAD_EOS, 1800);
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(session, listener, vadBos, vadEos);
            }
        }, TAG);
        mRecordThread.start();
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        mStopRequested = true;
    }

    public void cancel() {
        // 取消：结束录音，不再回调
        mSession++;
        mStopRequested = true;
        mListening = false;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (sRecognizer == this) {
                sRecognizer = null;
            }
        }
        return true;
    }

    public int updateLexicon(final String lexiconName, String lexiconContent, final LexiconListener listener) {
        SpeechError error = null;
        try {
            // Only the JSON shape is checked and the word list is kept in memory, whereas the real
            // SDK uploads the lexicon to the iFlytek cloud before answering.
            new JSONObject(lexiconContent == null ? "" : lexiconContent);
            mLexicons.put(lexiconName, lexiconContent);
        } catch (JSONException e) {
            error = new SpeechError(ErrorCode.ERROR_INVALID_DATA, "词表格式不正确");
        }
        final SpeechError result = error;
        if (listener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLexiconUpdated(lexiconName, result);
                }
            });
        }
        return result == null ? ErrorCode.SUCCESS : result.getErrorCode();
    }

    private void record(int session, RecognizerListener listener, long vadBos, long vadEos) {
        AudioRecord recorder = null;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            int size = Math.max(minSize, SAMPLE_RATE / 10 * 2);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            recorder.startRecording();
        } catch (Exception e) {
            Log.e(TAG, "record start failed", e);
            if (recorder != null) {
                recorder.release();
            }
            finish(session, listener, null, new SpeechError(ErrorCode.ERROR_AUDIO_RECORD, "录音失败，请检查录音权限"), false);
            return;
        }
        post(session, listener, new Callback() {
            @Override
            public void call(RecognizerListener l) {
                l.onBeginOfSpeech();
            }
        });
        long start = System.currentTimeMillis();
        long lastVoice = 0;
        boolean heardVoice = false;
        SpeechError error = null;
        byte[] buffer = new byte[SAMPLE_RATE / 10 * 2];
        while (!mStopRequested && session == mSession) {
            int read = recorder.read(buffer, 0, buffer.length);
            if (read <= 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
                read = 0;
            }
            pcm.write(buffer, 0, read);
            final int volume = volumeOf(buffer, read);
            final byte[] chunk = new byte[read];
            System.arraycopy(buffer, 0, chunk, 0, read);
            post(session, listener, new Callback() {
                @Override
                public void call(RecognizerListener l) {
                    l.onVolumeChanged(volume, chunk);
                }
            });
            long now = System.currentTimeMillis();
            if (volume > VOICE_LEVEL) {
                heardVoice = true;
                lastVoice = now;
            } else if (!heardVoice && now - start > vadBos) {
                error = new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦");
                break;
            } else if (heardVoice && now - lastVoice > vadEos) {
                break;
            }
        }
        recorder.stop();
        recorder.release();
        if (session != mSession) {
            return;
        }
        if (error == null) {
            saveAudio(pcm.toByteArray());
        }
        finish(session, listener, error == null ? buildResult() : null, error, true);
    }

    private void finish(int session, RecognizerListener listener, final String result, final SpeechError error,
                        final boolean speechEnded) {
        mListening = false;
        post(session, listener, new Callback() {
            @Override
            public void call(RecognizerListener l) {
                if (speechEnded) {
                    l.onEndOfSpeech();
                }
                if (error != null) {
                    l.onError(error);
                } else {
                    l.onResult(new RecognizerResult(result), true);
                }
            }
        });
    }

    /**
     * 听写结果 JSON：sn 序号、ls 是否最后一片、ws 词列表（本替身不识别文字，词列表为空）
     */
    private String buildResult() {
        try {
            JSONObject json = new JSONObject();
            json.put("sn", 1);
            json.put("ls", true);
            json.put("bg", 0);
            json.put("ed", 0);
            if ("wpgs".equals(mParams.get(SpeechConstant.DWA))) {
                json.put("pgs", "apd");
            }
            json.put("ws", new org.json.JSONArray());
            return json.toString();
        } catch (JSONException e) {
            return "{\"sn\":1,\"ls\":true,\"ws\":[]}";
        }
    }

    private void saveAudio(byte[] pcm) {
        String path = mParams.get(SpeechConstant.ASR_AUDIO_PATH);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if ("wav".equalsIgnoreCase(mParams.get(SpeechConstant.AUDIO_FORMAT))) {
                out.write(wavHeader(pcm.length));
            }
            out.write(pcm);
        } catch (IOException e) {
            Log.e(TAG, "save audio failed: " + path, e);
        }
    }

    private static byte[] wavHeader(int dataLength) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[44];
        writeString(h, 0, "RIFF");
        writeInt(h, 4, 36 + dataLength);
        writeString(h, 8, "WAVE");
        writeString(h, 12, "fmt ");
        writeInt(h, 16, 16);
        h[20] = 1;                 // PCM
        h[22] = 1;                 // mono
        writeInt(h, 24, SAMPLE_RATE);
        writeInt(h, 28, byteRate);
        h[32] = 2;                 // block align
        h[34] = 16;                // bits per sample
        writeString(h, 36, "data");
        writeInt(h, 40, dataLength);
        return h;
    }

    private static void writeString(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    /**
     * 0..30 的音量，由 16 位 PCM 的均方根换算
     */
    private static int volumeOf(byte[] data, int length) {
        if (length < 2) {
            return 0;
        }
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        return (int) Math.min(30, rms * 30 / 8000);
    }

    private long paramLong(String key, long def) {
        try {
            return Long.parseLong(mParams.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    private interface Callback {
        void call(RecognizerListener l);
    }

    private void post(final int session, final RecognizerListener listener, final Callback callback) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session == mSession) {
                    callback.call(listener);
                }
            }
        });
    }
}
