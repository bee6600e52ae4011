/*
 * Turns AIUI error codes into a message from string resources and logs every code. Only the two
 * timeout codes and the not-woken code get a message, and all three share the timeout string. The
 * authorisation, recording and all other codes are only logged and return an empty string.
 */
package com.drarano.noticeking.util.XunfeiVoice.AiUiAgent;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.MontLog;

public class AiuiErrorManager {
    private static final String TAG = "AiuiErrorManager";

     /**
     * 错误码翻译方法
     * @param errorCode 错误码
     */
    public static String handlerErrorCode( int errorCode) {
        // Stays empty for any code that has no message, so callers should treat "" as nothing to
        // show.
        String result = "";
        switch (errorCode) {
            case 10120:
                MontLog.e(TAG, "等待结果超时" + errorCode);
                result = App.getInstance().getString(R.string.ai_error_out_time);
                break;
            case 10146:
                MontLog.e(TAG, "语义结果超时" + errorCode);
                result = App.getInstance().getString(R.string.ai_error_out_time);
                break;
            case 11200:
                MontLog.e(TAG, "功能未授权或授权已过期。" + errorCode);
                break;
            case 20006:
                MontLog.e(TAG, "录音失败" + errorCode);
                break;
            case 21022:
                MontLog.e(TAG, "aiui没唤醒" + errorCode);
                result = App.getInstance().getString(R.string.ai_error_out_time);;
                break;
            default:
                MontLog.e(TAG, "" + errorCode);
                break;
        }
        return result;
    }

}
