package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the iFlytek AIUI SDK's agent (AIUIAgent); the AIUI cloud is not rebuilt. Each command
 * the app sends is answered through its listener on the main thread, the way the app reads it:
 * - CMD_START / RESET / RESET_WAKEUP → EVENT_STATE READY; CMD_STOP → IDLE; CMD_WAKEUP → EVENT_WAKEUP
 *   and EVENT_STATE WORKING;
 * - CMD_WRITE of "data_type=text" → EVENT_RESULT, sub "nlp", whose intent is "not understood":
 *   {"rc":4,"text":<the text>,"sessionIsEnd":true}; the texts are kept as the dialog history
 *   (CMD_CLEAN_DIALOG_HISTORY clears it);
 * - CMD_START_RECORD → EVENT_START_RECORD; CMD_STOP_WRITE / CMD_STOP_RECORD end the audio with the last
 *   "iat" result ({"text":{"sn":1,"ls":true,"pgs":"apd","ws":[]}}: no microphone audio is captured
 *   and no words are recognised), CMD_STOP_RECORD also gives EVENT_STOP_RECORD;
 * - CMD_SET_PARAMS merges the JSON into the kept parameters; CMD_SYNC and CMD_QUERY_SYNC_STATUS
 *   answer with EVENT_CMD_RETURN (arg1 = the command, arg2 = 0, data: sync_dtype, sid, result);
 * - CMD_TTS START plays the text out in time (EVENT_TTS START, then COMPLETE), PAUSE / RESUME /
 *   CANCEL answer with their EVENT_TTS.
 */
public class AIUIAgent {
    private static final String TAG = "AIUIAgent";
    private static final long TTS_MS_PER_CHAR = 200;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AIUIListener mListener;
    private JSONObject mParams;
    private final List<String> mDialogHistory = new ArrayList<>();
    private int mState = AIUIConstant.STATE_IDLE;
    private boolean mRecording = false;
    private boolean mAudioResultSent = false;
    private int mTtsSession = 0;
    private boolean mDestroyed = false;

    private AIUIAgent(String params, AIUIListener listener) {
        mListener = listener;
        try {
            mParams = new JSONObject(params == null || params.trim().isEmpty() ? "{}" : params);
        } catch (JSONException e) {
            Log.e(TAG, "params are not JSON, kept empty", e);
            mParams = new JSONObject();
        }
    }

    /**
     * The context argument is not used by this stub, unlike the real SDK agent, which is set up
     * from the application context it is given.
     */
    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        return new AIUIAgent(params, listener);
    }

    public void sendMessage(AIUIMessage message) {
        if (mDestroyed || message == null) {
            return;
        }
        switch (message.msgType) {
            case AIUIConstant.CMD_START:
            case AIUIConstant.CMD_RESET:
            case AIUIConstant.CMD_RESET_WAKEUP:
                setState(AIUIConstant.STATE_READY);
                break;
            case AIUIConstant.CMD_STOP:
                mRecording = false;
                setState(AIUIConstant.STATE_IDLE);
                break;
            case AIUIConstant.CMD_WAKEUP:
                post(AIUIConstant.EVENT_WAKEUP, 0, 0, "", null);
                setState(AIUIConstant.STATE_WORKING);
                break;
            case AIUIConstant.CMD_WRITE:
                if (message.params != null && message.params.contains("data_type=text")) {
                    understandText(new String(message.data == null ? new byte[0] : message.data));
                }
                break;
            case AIUIConstant.CMD_START_RECORD:
                if (!mRecording) {
                    mRecording = true;
                    mAudioResultSent = false;
                    post(AIUIConstant.EVENT_START_RECORD, 0, 0, "", null);
                }
                break;
            case AIUIConstant.CMD_STOP_WRITE:
                if (mRecording && !mAudioResultSent) {
                    sendAudioResult();
                }
                break;
            case AIUIConstant.CMD_STOP_RECORD:
                if (mRecording) {
                    if (!mAudioResultSent) {
                        sendAudioResult();
                    }
                    mRecording = false;
                    post(AIUIConstant.EVENT_STOP_RECORD, 0, 0, "", null);
                }
                break;
            case AIUIConstant.CMD_SET_PARAMS:
                mergeParams(message.params);
                break;
            case AIUIConstant.CMD_CLEAN_DIALOG_HISTORY:
                mDialogHistory.clear();
                break;
            case AIUIConstant.CMD_SYNC:
            case AIUIConstant.CMD_QUERY_SYNC_STATUS:
                Bundle data = new Bundle();
                data.putInt("sync_dtype", message.arg1);
                data.putString("sid", "sid" + UUID.randomUUID().toString().replace("-", ""));
                // The sync answer is a fixed status 0 and nothing is uploaded, whereas the real
                // SDK sends the data to the AIUI cloud and reports the actual outcome in this
                // event.
                data.putString("result", "{\"status\":0}");
                post(AIUIConstant.EVENT_CMD_RETURN, message.msgType, 0, "", data);
                break;
            case AIUIConstant.CMD_TTS:
                tts(message);
                break;
            default:
                // 其余命令（如 CMD_RESULT_VALIDATION_ACK）只回一个命令返回事件
                post(AIUIConstant.EVENT_CMD_RETURN, message.msgType, 0, "", null);
                break;
        }
    }

    public void destroy() {
        mTtsSession++;
        mRecording = false;
        mState = AIUIConstant.STATE_IDLE;
        mDestroyed = true;
    }

    private void setState(int state) {
        mState = state;
        post(AIUIConstant.EVENT_STATE, state, 0, "", null);
    }

    private void mergeParams(String params) {
        if (params == null) {
            return;
        }
        try {
            JSONObject update = new JSONObject(params);
            Iterator<String> keys = update.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mParams.put(key, update.get(key));
            }
        } catch (JSONException e) {
            post(AIUIConstant.EVENT_ERROR, 10106, 0, "{\"error\":\"invalid params\"}", null);
        }
    }

    private void understandText(String text) {
        mDialogHistory.add(text);
        try {
            JSONObject intent = new JSONObject();
            intent.put("rc", 4);
            intent.put("text", text);
            intent.put("sessionIsEnd", true);
            postResult("nlp", new JSONObject().put("intent", intent));
        } catch (JSONException e) {
            Log.e(TAG, "nlp result", e);
        }
    }

    private void sendAudioResult() {
        mAudioResultSent = true;
        try {
            JSONObject text = new JSONObject();
            text.put("sn", 1);
            text.put("ls", true);
            text.put("bg", 0);
            text.put("ed", 0);
            text.put("pgs", "apd");
            text.put("ws", new JSONArray());
            postResult("iat", new JSONObject().put("text", text));
        } catch (JSONException e) {
            Log.e(TAG, "iat result", e);
        }
    }

    /**
     * 结果事件：info 描述内容（sub、cnt_id、编码和格式），data 里以 cnt_id 为键放内容字节
     */
    private void postResult(String sub, JSONObject content) throws JSONException {
        JSONObject params = new JSONObject().put("sub", sub);
        JSONObject cnt = new JSONObject().put("cnt_id", "0").put("dte", "utf8").put("dtf", "json");
        JSONObject item = new JSONObject().put("params", params).put("content", new JSONArray().put(cnt));
        String info = new JSONObject().put("data", new JSONArray().put(item)).toString();
        Bundle data = new Bundle();
        data.putByteArray("0", content.toString().getBytes(Charset.forName("UTF-8")));
        post(AIUIConstant.EVENT_RESULT, 0, 0, info, data);
    }

    private void tts(AIUIMessage message) {
        switch (message.arg1) {
            case AIUIConstant.START:
                // No speech is synthesised or played here, unlike the real SDK; only the START and
                // COMPLETE events are timed, at 200 ms per character and at least one character,
                // so a 10-character text completes after 2000 ms.
                final int session = ++mTtsSession;
                int length = message.data == null ? 0 : new String(message.data, Charset.forName("UTF-8")).length();
                post(AIUIConstant.EVENT_TTS, AIUIConstant.START, 0, "", null);
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (session == mTtsSession && !mDestroyed) {
                            deliver(new AIUIEvent(AIUIConstant.EVENT_TTS, AIUIConstant.COMPLETE, 0, "", null));
                        }
                    }
                }, Math.max(1, length) * TTS_MS_PER_CHAR);
                break;
            case AIUIConstant.CANCEL:
                mTtsSession++;
                post(AIUIConstant.EVENT_TTS, AIUIConstant.CANCEL, 0, "", null);
                break;
            case AIUIConstant.PAUSE:
            case AIUIConstant.RESUME:
                post(AIUIConstant.EVENT_TTS, message.arg1, 0, "", null);
                break;
            default:
                break;
        }
    }

    private void post(int eventType, int arg1, int arg2, String info, Bundle data) {
        final AIUIEvent event = new AIUIEvent(eventType, arg1, arg2, info, data);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    deliver(event);
                }
            }
        });
    }

    private void deliver(AIUIEvent event) {
        if (mListener != null) {
            mListener.onEvent(event);
        }
    }
}
