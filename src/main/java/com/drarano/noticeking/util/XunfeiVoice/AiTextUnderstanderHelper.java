/*
 * Sends text to the iFlytek text understander and hands the parsed JSON result to a caller's
 * listener. It also cuts a name out of a response text, taking the part between two marker
 * strings. One lazily created instance holds one understander, built with the application context.
 * A new request is dropped while that understander is still busy, so callers can ask
 * isTextUnderstanderWorking first. refresh cancels the current work and puts a new instance in
 * place.
 */
package com.drarano.noticeking.util.XunfeiVoice;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.drarano.noticeking.App;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.VoiceElementBean;

import java.util.List;

/**
 * 理解文本语义
 */
@Deprecated
public class AiTextUnderstanderHelper {
    private static final String TAG = "AiTextUnderstanderHelper";
    private static AiTextUnderstanderHelper mInstance;
    /**
     * The one understander that every request shares; its isUnderstanding state decides whether a
     * new request is sent.
     */
    private final TextUnderstander mTextUnderstander;
    private Context mContext;
    private final Gson mGson;

    public interface TrimedInfoListener {
        void returnTrimedInfo(AnserBean serBean);

        void setLimitContactList(List<SearchRecvObjectBean> contactList);

        void onError(SpeechError error);
    }

    public static void init(Context context) {
    }

    private AiTextUnderstanderHelper() {

        mContext=App.getContext();

        //接口初始化变量
        mTextUnderstander = TextUnderstander
                .createTextUnderstander(mContext, null);

        mGson = new Gson();
    }

    /**
     * Creates the instance on the first call under a class lock; later calls return the stored one
     * until refresh replaces it.
     */
    public static AiTextUnderstanderHelper getInstance() {
        //如果指针为空就去new，保证引用的单一性
        if (mInstance == null) {
            //首次new对象时加锁
            synchronized (AiTextUnderstanderHelper.class) {
                //第二次检验
                if (mInstance == null) {
                    mInstance = new AiTextUnderstanderHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sets Chinese as the language and starts understanding; if an earlier request is still
     * running the text is dropped and the listener is never called.
     */
    public void sendTextToXunfei(String result, TrimedInfoListener trimedInfoListener) {
        TextUnderstanderListener understanderListener = new TextUnderstanderListener() {
            @Override
            public void onResult(UnderstanderResult understanderResult) {
                understanderResult.describeContents();
                String res = understanderResult.getResultString();
                // The raw JSON result string is mapped onto AnserBean with Gson and passed on
                // unchanged.
                AnserBean serBean = mGson.fromJson(res, AnserBean.class);

                trimedInfoListener.returnTrimedInfo(serBean);
            }

            @Override
            public void onError(SpeechError speechError) {
                trimedInfoListener.onError(speechError);
            }
        };

        mTextUnderstander.setParameter("language", "zh_cn");
        if (!mTextUnderstander.isUnderstanding()) {
            mTextUnderstander.understandText(result, understanderListener);
        }
    }


    /**
     * 从textUnderstander解析到的json内容中截取接受对象字符串
     *
     * @param voiceElementBean
     * @param responseText
     * @return
     */
    public String trimNameStringFromText(VoiceElementBean voiceElementBean, String responseText) {
        String toString = "";

        // The name runs from the end of beforeName to the start of afterName; e.g. text "call Li
        // Lei now" with beforeName "call " gives begin 5, and afterName " now" gives end 11, so
        // the result is "Li Lei".
        int begin = 0;
        int end = responseText.length();

        String beforeName = voiceElementBean.getBeforeName().getValue();
        String afterName = voiceElementBean.getAfterName().getValue();

        if (beforeName != null) {
            begin = responseText.indexOf(beforeName) + beforeName.length();
        }

        // Without an afterName, end stays at length, so the name runs to the end of the text.
        if (afterName != null) {
            end = responseText.indexOf(afterName);
        }

        // Keeps substring in range: an afterName that is absent (end -1) or lies before the end of
        // beforeName, an empty text, or a begin past the last index all leave the result empty.
        if (begin <= end && end <= responseText.length() && begin <= responseText.length() - 1) {

            toString = responseText.substring(begin, end);
            MontLog.d(TAG, "returnTrimedInfo: " + toString);
        }

        return toString;
    }

    public boolean isTextUnderstanderWorking() {
        return mTextUnderstander.isUnderstanding();
    }

    /**
     * Cancels running work and stores a fresh instance with its own understander; references
     * obtained earlier still point to the old instance.
     */
    public void refresh(){
        mTextUnderstander.cancel();
        mInstance=new AiTextUnderstanderHelper();

    }

}
