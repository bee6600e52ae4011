/*
 * Provides one shared iFlytek speech recognizer for dictation and sets its parameters.
 * getSpeechRecognizer reuses the recognizer the SDK already holds, or creates one with the
 * application context. setParam then clears all parameters and sets the engine, JSON results,
 * Chinese language, five-second silence limits, punctuation and a WAV recording path. Translation
 * parameters are added only when mTranslateEnable is true.
 */
package com.drarano.noticeking.util.XunfeiVoice;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.GlobalConstant;

@Deprecated
public class VoiceToTextHelper {
	private static final String TAG = "VoiceToTextHelper";
	private static VoiceToTextHelper mInstance;
	private Context mContext;
	/**
	 * Static, so all instances share one recognizer even though the constructor is public.
	 */
	private static SpeechRecognizer mMTts;    //讯飞语音识别实例
	private boolean mTranslateEnable = false;//听写：false，翻译：ture
	private String mEngineType = "cloud"; // cloud/local
	public VoiceToTextHelper() {
		mContext= App.getContext();
	}

	public static VoiceToTextHelper getInstance() {
		//如果指针为空就去new，保证引用的单一性
		if (mInstance == null ) {
			//首次new对象时加锁
			synchronized (VoiceToTextHelper.class) {
				//第二次检验
				if (mInstance == null ) {
					mInstance = new VoiceToTextHelper();
				}
			}
		}
		return mInstance;
	}

	  //初始化监听器
	  private InitListener mTtsInitListener = new InitListener() {
	        @Override
	        public void onInit(int code) {
	            Log.d(TAG, "InitListener init() code = " + code);
	            // A non-zero code means init failed; it is only logged through showTip.
	            if (code != 0) {
	            	showTip(App.getInstance().getString(R.string.ai_voice_to_text_init_fail));
	            }
	        }
	    };

	  public SpeechRecognizer getSpeechRecognizer(){
		  // mContext comes from App in the constructor; when it is null, this only prints a stack
		  // trace and execution continues.
		  if(mContext == null){
			  try {
				throw new Exception("VoiceToTextHelper should init first");
			  } catch (Exception e) {
				e.printStackTrace();
			  }
		  }
		  // Prefers the recognizer the SDK already holds and creates one only when none exists.
		  if(mMTts == null){
			  synchronized (VoiceToTextHelper.class) {
				  mMTts = SpeechRecognizer.getRecognizer();
				  if( null == mMTts ){
			        	mMTts = SpeechRecognizer.createRecognizer(mContext, mTtsInitListener);
			        }
			}
		  }

		  return mMTts;
	  }

	/**
	 * Clears every parameter first, so values set before this call are lost.
	 */
	public void setParam(SpeechRecognizer speechRecognizer){
		  // 清空参数
		  speechRecognizer.setParameter("params", null);
		  // 设置听写引擎
		  speechRecognizer.setParameter("engine_type", mEngineType);
		  // 设置返回结果格式
		  speechRecognizer.setParameter("result_type", "json");
		  speechRecognizer.setParameter("nlp_version", "3.0");
		  speechRecognizer.setParameter("asr_dwa", "1");
		  //同声传译开启
		  if (mTranslateEnable){
		    speechRecognizer.setParameter("asr_sch", "1");
		    speechRecognizer.setParameter("addcap", "translate");
		    speechRecognizer.setParameter("trssrc", "its");
		  }
		  String lag = "";
		  if (lag.equals("en_us")) {
		    // 设置语言
		    speechRecognizer.setParameter("language", "en_us");
		    speechRecognizer.setParameter("accent", null);

		    if (mTranslateEnable){
		      speechRecognizer.setParameter("orilang", "en");
		      speechRecognizer.setParameter("translang", "cn");
		    }
		  } else {
		    // 设置语言区域
		    speechRecognizer.setParameter("language", "zh_cn");
		    speechRecognizer.setParameter("accent", "");

		    if (mTranslateEnable){
		      speechRecognizer.setParameter("orilang", "cn");
		      speechRecognizer.setParameter("translang", "en");
		    }
		  }
		  // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		  speechRecognizer.setParameter("vad_bos", "5000");
		  // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		  speechRecognizer.setParameter("vad_eos", "5000");
		  // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		  speechRecognizer.setParameter("asr_ptt", "1");
		  // 设置音频保存格式和路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		  speechRecognizer.setParameter("audio_format","wav");
		  // The file name is appended directly to MscPath, so that path must end with a separator.
		  speechRecognizer.setParameter("asr_audio_path", GlobalConstant.Config.MscPath+"iat.wav");
	  }

	  public boolean isTranslateEnable() {
		return mTranslateEnable;
	  }

	private void showTip(String content) {
			Log.d(TAG, "showTip: "+content);
	  }
}
