/*
 * Wraps a cloud speech recognizer in a keyboard-style view that records speech, animates a wave
 * from the input volume, and streams the text it recognizes to a host listener. Inflating the
 * layout creates and configures the recognizer. The bottom button's current label acts as the
 * state, so a press either starts listening or stops it. Recognizer callbacks update the label,
 * stop the wave and forward events. A one-second timer ends a session after about a minute. The
 * host should call destory when done, to release the recognizer and cancel the timer.
 */
package com.drarano.noticeking.ui.view.keyboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.view.SiriWaveView;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.JsonParser;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音输入键盘界面
 *
 */

public class VoiceKeyboard extends LinearLayout {


    /**
     * Root of the inflated layout; because it is inflated with attachToRoot true, it is this view
     * itself.
     */
    private View mRootView;

    /**
     * Clickable bottom area; its press handler reads mTvBottomText to decide whether to start or
     * stop recording.
     */
    private View mBotteomButton;

    private TextView mTvBottomText;
    private View mTvTitle;



    /**
     * Receives speech lifecycle callbacks and the accumulated recognized text; each call checks
     * for null first, so it is optional.
     */
    OnVoiceToTextListener mOnVoiceToTextListener;

    OnCloseClickListener mOnnCloseClickListener;

    OnFiishSpeakOnclcikListener mOnFiishSpeakOnclcikListener;

    private Context mContext;

    /**
     * Recognizer instance, replaced by a new one on each startVoice; it stays null if creation
     * fails, and every use checks for that.
     */
    private SpeechRecognizer mIat;

    private static final String TAG = "VoiceKeyboard";

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Passed as the engine_type parameter in setParam.
     */
    private String mEngineType = "cloud";
    // 函数调用返回值
    private int ret = 0;

    // 是否开启翻译
    private boolean mTranslateEnable = false;
    private SiriWaveView mWaveView;

    private Thread mTimeThread;

    private int time;

    /**
     * Set when speech ends or recording is stopped.
     */
    private boolean isFinished = false;

    TimerTask task;

    /**
     * Created at construction but only given a task in startVoice, which first cancels it and
     * replaces it with a fresh Timer, because a cancelled Timer cannot schedule again.
     */
    Timer timer=new Timer();

    /**
     * Seconds left in the countdown; startVoice resets it to 60 before scheduling, so this initial
     * value is never used by a task.
     */
    int timeNum = 3;

    public VoiceKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VoiceKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflation and the wave lookup must come first, because initView, initData and initListener
     * all read views from mRootView.
     */
    public void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = inflater.inflate(R.layout.view_voice_keyboard, this, true);
        mWaveView = (SiriWaveView) mRootView.findViewById(R.id.waveform_view);
        mWaveView.setWaveHeight(0);
        mTvTitle = mRootView.findViewById(R.id.tv_title);

        initView(context, mRootView);
        initData(context, mRootView);
        initListener(context, mRootView);
    }

    private void initView(Context context, View view) {
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnnCloseClickListener!=null){
                    mOnnCloseClickListener.onCloseClcik();
                }

            }
        });


        mTvBottomText = (TextView) view.findViewById(R.id.tv_bottom_text);

        mBotteomButton = view.findViewById(R.id.fl_bottom_button);


    }

    private void initData(Context context, View view) {
        initSpeekRecongizer();

    }

    private void initListener(Context context, View view) {

        mBotteomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as state: it is set to speak_over while listening and to
                // speak_again after an error, end of speech or the last result. A label matching
                // none of the three strings makes a press do nothing.
                if (mTvBottomText.getText().equals(App.getInstance().getString(R.string.continue_speak))) {
                    startVoice();
                } else if (mTvBottomText.getText().equals(App.getInstance().getString(R.string.speak_over))) {
                    // Stops recording before notifying the finish listener, so the host reacts
                    // after the recognizer and timer are already stopped.
                    stopVoice();
                    if (mOnFiishSpeakOnclcikListener != null) {
                        mOnFiishSpeakOnclcikListener.onClick();
                    }

                } else if (mTvBottomText.getText().equals(App.getInstance().getString(R.string.speak_again))) {
                    startVoice();

                }
            }
        });

    }

    /**
     * When the recognizer is created, its parameters are applied and the previous results are
     * cleared. When creation returns null, only a toast is shown and later calls skip the
     * recognizer.
     */
    private void initSpeekRecongizer() {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);

        if (null != mIat) {
            // 设置参数
            setParam(mIat);
            // 清空结果
            mIatResults.clear();
        } else {
            ToolToast.showToast(mContext, App.getInstance().getString(R.string.voice_init_error));
        }

    }


    /**
     * 初始化监听。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            MontLog.i(TAG, "SpeechRecognizer init() code = " + code);
            // A nonzero init code is reported and the wave is stopped; the recognizer field itself
            // is left as it was.
            if (code != 0) {
                MontLog.e(TAG, "SpeechRecognizer init() code = " + code);
                ToolToast.showToast(mContext, App.getInstance().getString(R.string.voice_init_error) + code);
                waveStop();
            }
        }
    };

    /**
     * 参数设置
     *
     * @param mIat 要设置参数的识别对象
     */
    private void setParam(SpeechRecognizer mIat) {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // Results are handled by printResult, which reads the pgs and rg fields of each result.
        mIat.setParameter("dwa", "wpgs");

        String lag = "";// 用户filed 传递特定语言

        // These translation parameters apply only when mTranslateEnable is true; onResult then
        // sends results to printTransResult instead of printResult.
        if (mTranslateEnable) {
            mIat.setParameter("asr_sch", "1");
            mIat.setParameter("addcap", "translate");
            mIat.setParameter("trssrc", "its");
        }

        if ("".equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
            // 设置语言区域
            mIat.setParameter("accent", null);

            if (mTranslateEnable) {
                mIat.setParameter("orilang", "en");
                mIat.setParameter("translang", "cn");
            }
        } else {
            // 设置语言

            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);

            if (mTranslateEnable) {
                mIat.setParameter("orilang", "cn");
                mIat.setParameter("translang", "en");
            }
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos","5000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "5000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // The recording is saved as a WAV file under the configured path, which is one reason
        // checkPermission also asks for storage access.
        mIat.setParameter("asr_audio_path", GlobalConstant.Config.MscPath + "iat.wav");
    }


    /**
     * Merges one partial result into mIatResults, keyed by its sn field, then hands the full
     * joined text to the listener.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        String pgs = null;
        String rg = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");//结果序号
            pgs = resultJson.optString("pgs");//是否替换前面的结果
            rg = resultJson.optString("rg");//替换范围
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A pgs of rpl removes an earlier range of results before the new one is stored.
        if(pgs.equals("rpl")){
            // rg arrives as a bracketed pair; for example "[2,3]" is stripped to "2,3" and split,
            // giving from 2 and to 3.
            String rgArray[] = rg.replace("[","").replace("]","").split(",");
            int from = Integer.parseInt(rgArray[0]);
            int to = Integer.parseInt(rgArray[1]);
            // The loop is inclusive of both ends, so with from 2 and to 3 the keys "2" and "3" are
            // removed.
            for(int i =from ; i<=to;i++){
                mIatResults.remove("" + i);
            }
        }

        // In the LinkedHashMap, a new sn is added at the end, while a repeated sn replaces its
        // text but keeps its original position.
        mIatResults.put(sn, text);

        // The text is rebuilt from all stored segments in insertion order each time, so textResult
        // always gets the complete text so far rather than only the newest piece.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        if (mOnVoiceToTextListener != null) {
            mOnVoiceToTextListener.textResult(resultBuffer);
        }
    }

    /**
     * 识别监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入

            if (mOnVoiceToTextListener != null) {
                mOnVoiceToTextListener.onBeginOfSpeech();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Tips：
            // 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
            if (mTranslateEnable && error.getErrorCode() == 14002) {
                ToolToast.showToast(mContext, error.getPlainDescription(true)
                        + "\n" + App.getInstance().getString(R.string.voice_translateEnable_sure));
            }
            // Error 10118 shows the error description; every other error shows the plain
            // description instead.
            if (error.getErrorCode() == 10118) {
                //没有音频输入时
                ToolToast.showToast(mContext, error.getErrorDescription());
            } else {
                ToolToast.showToast(mContext, error.getPlainDescription(true));
            }
            MontLog.e(TAG, "RecognizerListener onError:" + error.getErrorDescription());
            waveStop();

            // Resetting the label to speak_again means the next button press starts a new session.
            mTvBottomText.setText(R.string.speak_again);
            if (mOnVoiceToTextListener != null) {
                mOnVoiceToTextListener.onErrorOfSpeech();//此处将语音错误信息返回页面中
            }

        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            ToolToast.showToast(mContext, App.getInstance().getString(R.string.voice_finish));
            // Reaching the end point shows a toast, stops the wave, resets the label and notifies
            // the host; results can still arrive later through onResult.
            isFinished = true;
            MontLog.e(TAG, "RecognizerListener onEndOfSpeech:");
            waveStop();

            mTvBottomText.setText(R.string.speak_again);
            if (mOnVoiceToTextListener != null) {
                mOnVoiceToTextListener.onEndOfSpeech();
            }

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.i(TAG, results.getResultString());
            if (mTranslateEnable) {
                printTransResult(results);
            } else {
                printResult(results);
            }

            // Only the last result resets the label and stops the wave; earlier partial results
            // leave the session running.
            if (isLast) {
                MontLog.e(TAG, "onResult atLast");
                mTvBottomText.setText(R.string.speak_again);
                waveStop();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // 此处如果不乘以一个系数的话，动画效果波纹幅度太小
            mWaveView.setWaveHeight(volume * 20);

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            MontLog.d(TAG, "eventType" + eventType);

            // Only event type 22003 is forwarded, as onStopOfSpeech; all other events are just
            // logged.
            if (22003 == eventType) {
                if (mOnVoiceToTextListener != null) {
                    mOnVoiceToTextListener.onStopOfSpeech();
                }
            }
        }
    };


    private void printTransResult(RecognizerResult results) {
        String trans = JsonParser.parseTransResult(results.getResultString(), "dst");
        String oris = JsonParser.parseTransResult(results.getResultString(), "src");

        // Both the translated text (dst) and the source text (src) must be present; if either is
        // empty, an error toast is shown. Both branches stop the wave.
        if (TextUtils.isEmpty(trans) || TextUtils.isEmpty(oris)) {
            ToolToast.showToast(mContext, App.getInstance().getString(R.string.voice_translateEnable_error));
            waveStop();
        } else {
            ToolToast.showToast(mContext, App.getInstance().getString(R.string.voice_oldlag) + "\n"
                    + oris + "\n" + App.getInstance().getString(R.string.voice_newlag) + "\n" + trans);
            waveStop();
        }
    }

    /**
     * Returns true only when write storage, read storage and record audio are all granted.
     * Otherwise it asks for all three under request code 102 and returns false at once, so the
     * user's answer arrives later through the activity.
     */
    public static boolean checkPermission(Activity activity) {
        boolean per1 = (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean per2 = (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean per3 = (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);


        if (!per1 || !per2 || !per3) {

            PermissionGen.with(activity)
                    .addRequestCode(102)
                    .permissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .request();

            return false;
        } else {
            return true;
        }

    }


    public void startVoice(){
        // Only the wave animation depends on the record permission; the timer and listening below
        // start whether or not it is granted.
        if (  ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED){
            try {
                mWaveView.startAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //计时器
        timeNum=60;
        // Any earlier countdown is cancelled first, so repeated starts never leave two timers
        // running.
        if(task!=null){
            task.cancel();
        }
        if(timer!=null){
            timer.cancel();
        }
        timer = new Timer();
      task = new TimerTask() {
            @Override
            public void run() {
                // The first tick runs one second after scheduling, with timeNum at 60. It reaches
                // 0 on the 61st tick, so recording stops about 61 seconds after start.
                if (timeNum <= 0) {
                    stopVoice();
                    cancel();//这个可以停掉任务，但是不停timer
                }
                timeNum--;
            }
        };
        timer.schedule(task, 1000, 1000);

        // post runs the label change on the view's UI thread.
        mTvBottomText.post(new Runnable() {
            @Override
            public void run() {
                mTvBottomText.setText(R.string.speak_over);
            }
        });
        mIatResults.clear();
        // A new recognizer is created and configured for each session, after the old results are
        // cleared.
        initSpeekRecongizer();
        if (mIat != null) {
            // 不显示听写对话框
            ret = mIat.startListening(mRecognizerListener);
            // A nonzero return code from startListening is shown in a toast and stops the wave;
            // zero shows the start toast.
            if (ret != 0) {
                ToolToast.showToast(mContext, App.getInstance().getString(R.string.voice_error) + ret);
                waveStop();
            } else {
                ToolToast.showToast(mContext, App.getInstance().getString(R.string.voice_start));
            }
        }
    }

    /**
     * Stops the wave and asks the recognizer to stop listening only if it is listening, then
     * cancels the countdown. Results already captured can still arrive through onResult.
     */
    public void stopVoice() {
        waveStop();
        isFinished = true;
        if (mIat != null && mIat.isListening()) {
            mIat.stopListening();
        }
        if(task!=null){
            task.cancel();
        }
        if(timer!=null){
            timer.cancel();
        }

    }

    /**
     * Exceptions from the wave view are caught here, so callers inside recognizer callbacks and
     * the timer keep running.
     */
    private void waveStop() {
        try {
            mWaveView.setWaveHeight(0);
            mWaveView.stopAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels any session and destroys the recognizer, then stops the wave and timer; the
     * recognizer field is not cleared afterwards.
     */
    public void destory(){
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        waveStop();
        if(task!=null){
            task.cancel();
        }
        if(timer!=null){
            timer.cancel();
        }

    }


    /**
     * Fired by the close icon; its absence makes the icon do nothing.
     */
    public interface OnCloseClickListener {
        void onCloseClcik();
    }

    /**
     * Fired after the speak_over press has stopped recording.
     */
    public interface OnFiishSpeakOnclcikListener {
        void onClick();
    }

    /**
     * Lets the host follow the session; textResult always gets the full text so far rather than a
     * delta.
     */
    public interface OnVoiceToTextListener {

        //语音识别开始说话时调用
        void onBeginOfSpeech();

        //语音识别结束时调用
        void onEndOfSpeech();

        //语音识别停止说话时调用
        void onStopOfSpeech();

        //语音识别出错时调用
        void onErrorOfSpeech();

        //语音返回识别结果
        void textResult(StringBuffer resultBuffer);
    }

    public void setOnnCloseClickListener(OnCloseClickListener onnCloseClickListener) {
        mOnnCloseClickListener = onnCloseClickListener;
    }


    public void setOnVoiceToTextListener(OnVoiceToTextListener onVoiceToTextListener) {
        mOnVoiceToTextListener = onVoiceToTextListener;
    }

    public void setOnFiishSpeakOnclcikListener(OnFiishSpeakOnclcikListener onFiishSpeakOnclcikListener) {
        mOnFiishSpeakOnclcikListener = onFiishSpeakOnclcikListener;
    }
}
